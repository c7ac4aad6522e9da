package com.dalletor.base.quickweb;

import com.dalletor.base.view.web.MyWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The quick-web pages kept open in floating windows, each with the WebView that shows it. */
public final class QuickWebManager {
    private static final QuickWebManager INSTANCE = new QuickWebManager();
    private final List<QuickWebEntity> cacheQuickWebList = new ArrayList<>();
    private final Map<QuickWebEntity, MyWebView> webViews = new ConcurrentHashMap<>();

    private QuickWebManager() {
    }

    public static QuickWebManager getInstance() {
        return INSTANCE;
    }

    /** The WebView a floating window holds for this page, or null. */
    public MyWebView getBindWebViewFromQuickWeb(QuickWebEntity entity) {
        return entity == null ? null : webViews.get(entity);
    }

    public List<QuickWebEntity> getCacheQuickWebList() {
        return cacheQuickWebList;
    }

    /** Takes the page's new name into the kept entry. */
    public void updataTitle(QuickWebEntity entity) {
        int i = cacheQuickWebList.indexOf(entity);
        if (i >= 0) {
            cacheQuickWebList.get(i).setQaName(entity.getQaName());
        }
    }

    /** Keeps the page with the WebView that shows it. */
    void bind(QuickWebEntity entity, MyWebView webView) {
        if (!cacheQuickWebList.contains(entity)) {
            cacheQuickWebList.add(entity);
        }
        webViews.put(entity, webView);
    }
}
