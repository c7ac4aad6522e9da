/*
 * Rounds the image through the view's outline rather than redrawing the bitmap. The radius is read
 * once in the constructor from riv_corner_radius. It is 0 when unset, which gives square corners.
 * The outline provider applies it at whatever size the view has.
 */
package com.dalletor.base.view.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalletor.base.R;

/** An image clipped to a rounded rectangle of the corner radius set by riv_corner_radius. */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        float radius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        // The TypedArray is recycled once the radius has been read. The local radius is captured
        // by the outline provider.
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape shadows, and the image corners would stay
        // square.
        setClipToOutline(true);
    }
}
