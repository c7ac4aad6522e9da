/*
 * Stand-in for SmartRefreshLayout 1.x (not served by a registry): the refresh layout's interface,
 * only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();

    boolean autoRefresh();

    boolean isRefreshing();
}
