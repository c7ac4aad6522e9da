/*
 * Draws a track with GRADE_COUNT ticks, a small A to its left, a large A to its right and a thumb
 * on the current grade. Touches snap the thumb to the nearest tick. grade is the only state:
 * setSliderGrade sets it silently, while a touch that moves it also calls the listener. Every
 * position is derived from getWidth and padding, so it is recomputed on each draw and touch.
 */
package com.dalletor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.FontScaleUtils;

/**
 * The text size slider: a line with one stop per grade between a small and a large "A", and a thumb
 * that is dragged or tapped to a stop. Grades are reported from 0; setSliderGrade counts them from 1.
 */
public class FontResizeView extends View {
    /**
     * The base size in sp that the grade's scale multiplies before it is passed to the listener.
     */
    private static final float STANDARD_SP = 16f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, so the constants 40, 12 and 6 below are lengths in dp.
     */
    private final float density;
    /**
     * Counted from 0, and kept in 0..GRADE_COUNT-1 by both setSliderGrade and the touch handler.
     */
    private int grade;
    private OnFontChangeListener listener;

    /** Told the grade (from 0) and its text size in sp whenever the thumb reaches another stop. */
    public interface OnFontChangeListener {
        void onFontChange(int grade, float textSize);
    }

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FF9E9E9E"));
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(Color.parseColor("#FF1E6FD9"));
        textPaint.setColor(Color.parseColor("#FF222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the thumb on the grade counted from 1, without telling the listener. */
    public void setSliderGrade(int sliderGrade) {
        // sliderGrade 1 gives grade 0. Zero or less also gives 0, and anything above GRADE_COUNT
        // gives the last grade.
        grade = Math.max(0, Math.min(sliderGrade - 1, FontScaleUtils.GRADE_COUNT - 1));
        invalidate();
    }

    private float lineStart() {
        // A 40 dp margin on each side leaves room for the A labels.
        return getPaddingLeft() + 40 * density;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - 40 * density;
    }

    private float stopX(int g) {
        // Spreads the stops evenly, which needs GRADE_COUNT of at least 2. With a line from 40 to
        // 360 px, stop g lies at 40 + 320·g/(GRADE_COUNT-1).
        return lineStart() + (lineEnd() - lineStart()) * g / (FontScaleUtils.GRADE_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(lineStart(), y, lineEnd(), y, linePaint);
        for (int g = 0; g < FontScaleUtils.GRADE_COUNT; g++) {
            canvas.drawLine(stopX(g), y - 6 * density, stopX(g), y + 6 * density, linePaint);
        }
        // An sp size is converted with the user's font scale, so the labels follow the system text
        // size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Centered in the left margin. Adding a third of the text size moves the baseline down so
        // the letter sits near the line's height.
        canvas.drawText("A", lineStart() / 2, y + textPaint.getTextSize() / 3, textPaint);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
        // The point midway between lineEnd and the view's width is the center of the right margin.
        canvas.drawText("A", (lineEnd() + getWidth()) / 2, y + textPaint.getTextSize() / 3, textPaint);
        // Drawn last so the thumb covers the tick it sits on.
        canvas.drawCircle(stopX(grade), y, 12 * density, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // DOWN, MOVE and UP all snap, so both a tap and a drag work. Returning true on DOWN lets
        // the view receive the later MOVE and UP events.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float step = (lineEnd() - lineStart()) / (FontScaleUtils.GRADE_COUNT - 1);
            // Rounds to the nearest stop. With lineStart 40 and a step of 80 px, x = 170 gives
            // 130/80 = 1.625, which becomes 2. Touches past either end are clamped on the next
            // line.
            int touched = Math.round((event.getX() - lineStart()) / step);
            touched = Math.max(0, Math.min(touched, FontScaleUtils.GRADE_COUNT - 1));
            // The listener hears only changes, so moving within one stop's zone fires nothing.
            if (touched != grade) {
                grade = touched;
                invalidate();
                if (listener != null) {
                    listener.onFontChange(grade, STANDARD_SP * FontScaleUtils.getScale(grade));
                }
            }
            return true;
        }
        // Other actions, such as CANCEL, go to View's default handling and leave grade as it is.
        return super.onTouchEvent(event);
    }
}
