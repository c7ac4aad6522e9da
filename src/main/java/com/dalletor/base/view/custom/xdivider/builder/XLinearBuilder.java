/*
 * A builder for a linear-list decoration. The setters only record values. build() turns them into
 * a new decoration, converting spacing from dp to pixels and fixing the colour and last-line
 * choice at that moment. Later setter calls do not change decorations already built. The
 * decoration reads the orientation from the list's LinearLayoutManager on every call, so the list
 * must use such a manager.
 */
package com.dalletor.base.view.custom.xdivider.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Builds the decoration of a linear list: a gap of the given spacing (dp) after each item, along
 * the list's orientation, painted in the given colour; after the last item only when
 * setShowLastLine(true).
 */
public class XLinearBuilder {
    private float spacing;
    private boolean showLastLine;
    /**
     * color starts at 0, which is fully transparent, so the gap is left unpainted unless setColor
     * is called.
     */
    private int color;

    public XLinearBuilder(Context context) {
    }

    public XLinearBuilder setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public XLinearBuilder setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
        return this;
    }

    public XLinearBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Values are copied here so the decoration keeps this call's settings. For example,
        // spacing 1 gives dp2px(1) pixels, which is 3 on a screen of density 3.
        int gap = SizeUtils.dp2px(spacing);
        boolean showLast = showLastLine;
        Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            private boolean vertical(RecyclerView parent) {
                return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
            }

            private boolean hasGap(View view, RecyclerView parent, RecyclerView.State state) {
                // When showLast is false, the adapter's last position, state.getItemCount() - 1,
                // is the only one without a gap.
                return showLast || parent.getChildAdapterPosition(view) != state.getItemCount() - 1;
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int size = hasGap(view, parent, state) ? gap : 0;
                // Vertical lists get the gap as a bottom offset and horizontal lists as a right
                // offset; the other sides stay 0.
                outRect.set(0, 0, vertical(parent) ? 0 : size, vertical(parent) ? size : 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (!hasGap(child, parent, state)) {
                        continue;
                    }
                    if (vertical(parent)) {
                        // The rectangle fills exactly the offset reserved for this child, from its
                        // bottom (or right) edge to that edge plus gap.
                        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap, paint);
                    } else {
                        c.drawRect(child.getRight(), child.getTop(), child.getRight() + gap, child.getBottom(), paint);
                    }
                }
            }
        };
    }
}
