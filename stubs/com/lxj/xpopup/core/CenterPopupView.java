/*
 * Stand-in for the XPopup library (not served by a registry): a popup whose layout sits in the
 * middle of the screen over a dimmed background.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        setClickable(true);
    }

    @Override
    protected void addInnerContent(View implView) {
        LayoutParams params = (LayoutParams) implView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        addView(implView, params);
    }
}
