package com.dalletor.base.quickweb;

import android.view.View;

import com.dalletor.base.view.web.MyWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The quick-web pages kept open in floating windows, each with the WebView that shows it and its window. */
public final class QuickWebManager {
    private static final QuickWebManager INSTANCE = new QuickWebManager();
    /**
     * One entry per address, in the order pages were first floated.
     */
    private final List<QuickWebEntity> cacheQuickWebList = new ArrayList<>();
    /**
     * Keyed by address (see QuickWebEntity.equals), so a renamed entry still finds its WebView.
     */
    private final Map<QuickWebEntity, MyWebView> webViews = new ConcurrentHashMap<>();
    private final Map<QuickWebEntity, View> windows = new ConcurrentHashMap<>();

    private QuickWebManager() {
    }

    public static QuickWebManager getInstance() {
        return INSTANCE;
    }

    /** The WebView a floating window holds for this page, or null. */
    public MyWebView getBindWebViewFromQuickWeb(QuickWebEntity entity) {
        // ConcurrentHashMap rejects null keys, hence the check.
        return entity == null ? null : webViews.get(entity);
    }

    public List<QuickWebEntity> getCacheQuickWebList() {
        return cacheQuickWebList;
    }

    /** Takes the page's new name into the kept entry and floats the page again in its window. */
    public void updataTitle(QuickWebEntity entity) {
        // indexOf matches by address, so entity may be another object carrying the new name.
        int i = cacheQuickWebList.indexOf(entity);
        if (i >= 0) {
            QuickWebEntity kept = cacheQuickWebList.get(i);
            kept.setQaName(entity.getQaName());
            // The kept entry, not the argument, is the key the maps were filled with.
            QuickWebFloatPopHelper.INSTANCE.updateFloat(kept, webViews.get(kept), windows.get(kept));
        }
    }

    /** Keeps the page with the WebView that shows it and its floating window. */
    void bind(QuickWebEntity entity, MyWebView webView, View window) {
        // A second bind of the same address keeps the first entry in the list but replaces its
        // WebView and window.
        if (!cacheQuickWebList.contains(entity)) {
            cacheQuickWebList.add(entity);
        }
        webViews.put(entity, webView);
        windows.put(entity, window);
    }
}
