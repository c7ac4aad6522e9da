/*
 * A LinearLayout with a public height field that setHeight stores without requesting a new layout;
 * setVisibility only forwards to LinearLayout.
 */
package com.dalletor.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmojiPateLayout extends LinearLayout {

    public EmojiPateLayout(Context context) {
        super(context);
    }

    public EmojiPateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiPateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int height;
    public void setHeight(int height){
        this.height = height;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
