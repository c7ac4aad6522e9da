/*
 * Draws an image with rounded corners, or as a circle, by painting over it rather than clipping
 * it. After the image is drawn, a path filled on its inverse covers everything outside the rounded
 * rectangle or circle, and it is painted in maskColor so the corners take the mask colour. The
 * constructor reads the radii from XML attributes into borders. onSizeChanged builds the mask path
 * and the border rectangle for the current size, and onDraw draws the image, then the optional
 * stroke border, then the mask.
 */
package com.dalletor.im.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalletor.im.chat.R;

public class CornerImageView extends androidx.appcompat.widget.AppCompatImageView {
    // A mask must be drawn with the Inverse_even_odd rule to filter out pixels
    public Path clipPath;
    public Paint clipPaint;
    // Radius of four vertices
    public float[] borders;
    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomLeftRadius = 0;
    public int bottomRightRadius = 0;
    public int radius = 0;
    /**
     * The constructor replaces this with the maskColor attribute, which defaults to opaque white
     * when the attribute is absent.
     */
    public int maskColor = 0x00000000;
    public boolean isRound;
    public int borderWidth = 0;
    public int borderColor = 0XFF000000;

    /**
     * Created only when borderWidth is non-zero; onDraw checks the same condition before it uses
     * this paint.
     */
    public Paint borderPaint;

    public CornerImageView(@NonNull Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        radius = (int) typedArray.getDimension(R.styleable.CornerImageView_allCornerSize, 0);
        topLeftRadius = (int) typedArray.getDimension(R.styleable.CornerImageView_leftTopCorner, 0);
        bottomLeftRadius = (int) typedArray.getDimension(R.styleable.CornerImageView_leftBottomCorner, 0);
        topRightRadius = (int) typedArray.getDimension(R.styleable.CornerImageView_rightTopCorner, 0);
        bottomRightRadius = (int) typedArray.getDimension(R.styleable.CornerImageView_rightBottomCorner, 0);
        borderColor = typedArray.getColor(R.styleable.CornerImageView_isBorderColor, borderColor);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CornerImageView_isBorderWidth, borderWidth);
        isRound = typedArray.getBoolean(R.styleable.CornerImageView_isRound, false);
        maskColor = typedArray.getColor(R.styleable.CornerImageView_maskColor,0xFFFFFFFF);

        typedArray.recycle();
        if (borderWidth != 0) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
        }
        // A non-zero allCornerSize overrides all four per-corner attributes. For example,
        // allCornerSize 8 with leftTopCorner 20 gives every corner a radius of 8.
        if (radius == 0) {
            borders = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        } else {
            borders = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
        }


    }

    public final void updateClipPath(int width, int height) {
        clipPath.reset();
        if (isRound) {
            // The circle's radius comes from the width alone: a 100×60 view gets a circle centred
            // at (50, 30) with radius 50.
            clipPath.addCircle(width / 2.0f, height / 2.0f, width / 2.0f, Path.Direction.CCW);
        }else {
            // Integer division insets the rectangle by half the border width, rounded down:
            // borderWidth 5 gives an inset of 2 px on each side.
            clipPath.addRoundRect(new RectF(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2),borders, Path.Direction.CCW);
        }
    }

    public final void applyMaskColor() {
        // Paint.setColor also sets the alpha, so the alpha byte of maskColor decides the final
        // opacity, not this call.
        clipPaint.setAlpha(255);
        clipPaint.setColor(maskColor);
    }



    /**
     * Rectangle for the border outline, inset by a quarter of borderWidth in onSizeChanged. For
     * example, borderWidth 8 gives an inset of 2 px, while the mask rectangle is inset 4 px.
     */
    public final RectF contentRect = new RectF();
    public final Path borderPath = new Path();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (borderWidth != 0) {
            if (isRound) {
                canvas.drawCircle(contentRect.right/2, contentRect.bottom/2, contentRect.right/2, borderPaint);
            }else{
                // The border follows the per-corner radii in borders, as the mask does.
                borderPath.reset();
                borderPath.addRoundRect(contentRect, borders, Path.Direction.CCW);
                canvas.drawPath(borderPath, borderPaint);
            }
        }

        canvas.save();
        // Drawn last so that the mask covers the image and any border pixels that fall outside the
        // clip shape.
        canvas.drawPath(clipPath, clipPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All size-dependent state is rebuilt here, so both rectangles and the mask path follow
        // the latest width and height.
        contentRect.set(borderWidth / 4, borderWidth / 4, w - borderWidth / 4, h - borderWidth / 4);
        applyMaskColor();
        updateClipPath(w, h);
    }

    /**
     * The parameters are ordered topLeft, bottomLeft, topRight, bottomRight, which differs from
     * the array order. The radius fields are not updated here, so callers store them first. Before
     * the first layout, getWidth and getHeight return 0, and onSizeChanged later rebuilds the path
     * at the real size.
     */
    public final void setCorners(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        borders = new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft};
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    public void setLeftTopCorner(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        setCorners(topLeftRadius, this.bottomLeftRadius, this.topRightRadius, this.bottomRightRadius);
    }

    public void setLeftBottomCorner(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        setCorners(this.topLeftRadius, bottomLeftRadius, this.topRightRadius, this.bottomRightRadius);
    }

    public void setRightTopCorner(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        setCorners(this.topLeftRadius, this.bottomLeftRadius, topRightRadius, this.bottomRightRadius);
    }

    public void setRightBottomCorner(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        setCorners(this.topLeftRadius, this.bottomLeftRadius, this.topRightRadius, bottomRightRadius);
    }

    public void setCornerSize(int radius) {
        this.radius = radius;
        // Only radius changes here; the four per-corner fields keep their old values. A later
        // single-corner setter rebuilds borders from those fields and drops this uniform size.
        setCorners(radius, radius, radius, radius);
    }

    public int getLeftTopCorner() {
        return topLeftRadius;
    }

    public int getLeftBottomCorner() {
        return bottomLeftRadius;
    }

    public int getRightTopCorner() {
        return topRightRadius;
    }

    public int getRightBottomCorner() {
        return bottomRightRadius;
    }

    public int getCornerSize() {
        return radius;
    }


}
