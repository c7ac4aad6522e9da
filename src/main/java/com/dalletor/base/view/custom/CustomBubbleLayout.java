package com.dalletor.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The rounded bubble of an attached popup, with an arrow on its top or bottom edge (its look)
 * pointing at the given x offset; its content sits inside, clear of the arrow.
 */
public class CustomBubbleLayout extends FrameLayout {
    /** The edge the arrow sits on. */
    public enum Look {
        TOP, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int radius = SizeUtils.dp2px(8);
    private Look look = Look.BOTTOM;
    private int arrowWidth = SizeUtils.dp2px(16);
    private int arrowHeight = SizeUtils.dp2px(8);
    private int arrowOffset;

    public CustomBubbleLayout(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the bubble is painted there.
        setWillNotDraw(false);
        paint.setColor(0xFF262728);
        setLook(look);
    }

    public void setLook(Look look) {
        this.look = look;
        // Padding as tall as the arrow, on the arrow's edge only, keeps the content off the arrow.
        setPadding(0, look == Look.TOP ? arrowHeight : 0, 0, look == Look.BOTTOM ? arrowHeight : 0);
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setArrowWidth(int arrowWidth) {
        // Nothing is re-laid or redrawn here; the new width shows at the next draw.
        this.arrowWidth = arrowWidth;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        // Reapplies the padding so the new height is reserved on the arrow's edge.
        setLook(look);
    }

    /** The x of the arrow's tip, from the bubble's left edge. */
    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The tip stays at least radius plus half the arrow from each side, so the arrow never
        // cuts into a corner. With the defaults (8dp radius, 16dp arrow) it stays 16dp from either
        // side.
        int tip = Math.max(radius + arrowWidth / 2, Math.min(w - radius - arrowWidth / 2, arrowOffset));
        path.reset();
        if (look == Look.TOP) {
            // The body starts below the band of arrowHeight pixels that holds the arrow.
            path.addRoundRect(new RectF(0, arrowHeight, w, h), radius, radius, Path.Direction.CW);
            path.moveTo(tip - arrowWidth / 2f, arrowHeight);
            path.lineTo(tip, 0);
            path.lineTo(tip + arrowWidth / 2f, arrowHeight);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h - arrowHeight), radius, radius, Path.Direction.CW);
            path.moveTo(tip - arrowWidth / 2f, h - arrowHeight);
            path.lineTo(tip, h);
            path.lineTo(tip + arrowWidth / 2f, h - arrowHeight);
        }
        // The triangle is closed and filled in the same path as the body.
        path.close();
        canvas.drawPath(path, paint);
    }
}
