package com.dalletor.base.view.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for text inside a clickable row: a touch on a link opens it, any other touch is
 * left to the row (the platform's LinkMovementMethod keeps them all).
 */
public class LinkMovementCustomMethod extends LinkMovementMethod {
    /**
     * One shared instance, created on the first getInstance call.
     */
    private static LinkMovementCustomMethod instance;

    public static LinkMovementCustomMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementCustomMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Moves the touch into the text layout's coordinates: padding is removed and the current
        // scroll is added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // This is the nearest character on the touched line, so a touch past a line's end lands on
        // its last character.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) {
            // Returning false leaves the touch unconsumed, so the row around the text can handle
            // it.
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
