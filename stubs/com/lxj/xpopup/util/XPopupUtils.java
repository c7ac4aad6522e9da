/*
 * Stand-in for the XPopup library (not served by a registry): sizing a popup's content.
 */
package com.lxj.xpopup.util;

import android.view.ViewGroup;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /**
     * Gives the content the popup's width and height when set (non-zero), else keeps it within the
     * maximum width and height (when set), then runs afterApply.
     */
    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight, int popupWidth, int popupHeight,
                                      Runnable afterApply) {
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (popupWidth != 0) {
            params.width = popupWidth;
        } else if (maxWidth != 0 && content.getMeasuredWidth() > maxWidth) {
            params.width = maxWidth;
        }
        if (popupHeight != 0) {
            params.height = popupHeight;
        } else if (maxHeight != 0 && content.getMeasuredHeight() > maxHeight) {
            params.height = maxHeight;
        }
        content.setLayoutParams(params);
        if (afterApply != null) {
            content.post(afterApply);
        }
    }
}
