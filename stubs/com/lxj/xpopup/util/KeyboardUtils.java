/*
 * Stand-in for the XPopup library (not served by a registry): the soft keyboard's height as the
 * window's visible frame shrinks.
 */
package com.lxj.xpopup.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;
import java.util.Map;

public final class KeyboardUtils {
    private static final Map<BasePopupView, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new HashMap<>();

    private KeyboardUtils() {
    }

    /** Hears the keyboard's height (0 when hidden). */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Tells the listener each time the keyboard's height changes while the popup is shown. */
    public static void registerSoftInputChangedListener(Window window, BasePopupView popup, OnSoftInputChangedListener listener) {
        View decor = window.getDecorView();
        int[] last = {-1};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, decor.getHeight() - frame.bottom);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        LISTENERS.put(popup, layoutListener);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Stops telling the popup's listener. */
    public static void removeLayoutChangeListener(Window window, BasePopupView popup) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(popup);
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
