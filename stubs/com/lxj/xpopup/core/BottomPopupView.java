/*
 * Stand-in for the XPopup library (not served by a registry): a popup whose layout sits at the
 * bottom of the screen over a dimmed background; a tap on the background closes it.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * There is no slide-in or drag here, unlike XPopup.
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        setOnClickListener(v -> dismiss());
    }

    @Override
    protected void addInnerContent(View implView) {
        LayoutParams params = (LayoutParams) implView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        implView.setClickable(true);
        addView(implView, params);
    }
}
