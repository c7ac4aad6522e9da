/*
 * An item decoration for linear lists. getItemOffsets reserves space after each item, and onDraw
 * paints the drawable into that space. Both use hasLine, so the items that get space are exactly
 * the items that get a line. The orientation passed in must match the layout manager's, since it
 * alone decides whether the space goes below or to the right.
 */
package com.dalletor.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable after each item of a list, as tall (vertical lists) or as wide (horizontal
 * lists) as the drawable's own size; after the last item only when showLastLine is set.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final boolean showLastLine;

    /**
     * orientation is compared with LinearLayoutManager.VERTICAL, and any other value is treated as
     * horizontal.
     */
    public RecycleViewDivider(Context context, int orientation, int drawableRes, boolean showLastLine) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.showLastLine = showLastLine;
    }

    /**
     * Every item except the adapter's last has a line. For example, with 5 items, position 4 gets
     * none unless showLastLine is set.
     */
    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        return showLastLine || parent.getChildAdapterPosition(view) != state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so the gap sits below each item and nothing is added
            // above the first.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the child's bottom margin, where the offset reserved its
                // space. It spans the list's width inside the list's padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
