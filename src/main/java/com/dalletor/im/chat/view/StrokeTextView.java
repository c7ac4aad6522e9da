/*
 * Draws text with an outline by drawing the layout twice. The first pass switches the shared text
 * paint to a stroke in mStrokeColor and mStrokeWidth; the second draws normally on top through
 * AppCompatTextView. Stroke colour and width come from the strokeTextColor and strokeTextWidth
 * attributes, and the setters change them later and trigger a redraw.
 */
package com.dalletor.im.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalletor.im.chat.R;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Order matters: the constructor reads the colour at index 0 and the width at index 1 of the
     * typed array.
     */
    public static final int[] strokeAttrs = new int[]{R.attr.strokeTextColor, R.attr.strokeTextWidth};

    @ColorInt
    public int mStrokeColor = Color.TRANSPARENT;
    public int mStrokeWidth = 3;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, strokeAttrs, defStyleAttr, 0);
        mStrokeColor = typedArray.getColor(0, Color.TRANSPARENT);
        // Read with getInt, so the attribute is a plain number rather than a dimension, and it is
        // used directly as the stroke width in pixels; it defaults to 3.
        mStrokeWidth = typedArray.getInt(1, 3);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = this.getLayout().getPaint();
        // 原来的填充颜色
        int originColor = textPaint.getColor();
        // 原来的画笔风格
        Paint.Style originStyle = textPaint.getStyle();

        // 开始设置画笔参数
        // 设置字体边框颜色
        textPaint.setColor(mStrokeColor);
        // 设置字体边框宽度
        textPaint.setStrokeWidth(mStrokeWidth);
        // 设置画笔为空心
        textPaint.setStyle(Paint.Style.STROKE);

        // 绘制具有描边效果的文字
        this.getLayout().draw(canvas);

        // 恢复原来的样式
        textPaint.setColor(originColor);
        // The stroke width goes back to 0 rather than to its earlier value, because only the
        // colour and the style were saved.
        textPaint.setStrokeWidth(0);
        textPaint.setStyle(originStyle);

        // 开始绘制文字部分
        // 这里的super里头自然还是会去调用 getLayout().draw(canvas)
        // 只不过这时，画笔已经是原始的了，所以就等效于 绘制一个普通文字的 TextView了
        // 并且，从上面我们也可以看出，这种方式其实是画了两层的。
        super.onDraw(canvas);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        mStrokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }
}
