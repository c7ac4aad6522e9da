/*
 * A plain ProgressBar subclass with no behaviour of its own. Its two constructors allow creation
 * from code and from an XML layout.
 */
package com.dalletor.base.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner shown while a screen loads. */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
