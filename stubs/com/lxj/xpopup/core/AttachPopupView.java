/*
 * Stand-in for the XPopup library (not served by a registry): a popup whose layout sits just below
 * the view it is attached to (popupInfo.atView), over a clear background.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/**
 * The popup always goes below the view here; XPopup may place it above when there is more room.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent(View implView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        View at = popupInfo.atView;
        if (at != null) {
            int[] location = new int[2];
            at.getLocationInWindow(location);
            params.leftMargin = location[0];
            params.topMargin = location[1] + at.getHeight();
        }
        addView(implView, params);
    }
}
