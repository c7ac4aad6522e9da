package com.dalletor.base.view.custom.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A header above a content part (its first and second child in the layout): tapping the header
 * shows or hides the content, and the listener hears whether the content is shown.
 */
public class ExpandableLayout extends LinearLayout {
    private View headerLayout;
    private View contentLayout;
    private OnStatusChangeListener statusChangeListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // Only the XML constructor exists. Vertical orientation keeps the header above the
        // content.
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects at least two children. Any child after the second is never toggled.
        headerLayout = getChildAt(0);
        contentLayout = getChildAt(1);
        headerLayout.setOnClickListener(v -> {
            // The state is read from the content's visibility, so INVISIBLE counts as hidden and
            // the next tap shows it.
            if (contentLayout.getVisibility() == View.VISIBLE) {
                hide(true);
            } else {
                show(true);
            }
        });
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public void setStatusChangeListener(OnStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** Shows the content; animate is taken as given, the content appears at once. */
    public void show(boolean animate) {
        setContentShown(true);
    }

    /** Hides the content; animate is taken as given, the content goes at once. */
    public void hide(boolean animate) {
        setContentShown(false);
    }

    /**
     * The listener hears every call, including one that leaves the state unchanged.
     */
    private void setContentShown(boolean shown) {
        contentLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(shown);
        }
    }

    public interface OnStatusChangeListener {
        void onStatusChange(boolean isShow);
    }
}
