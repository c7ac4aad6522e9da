package com.dalletor.base.view.custom.xdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/** Builds the decoration of a grid: a gap of the given spacing (dp) between columns and between rows. */
public class XGridBuilder {
    private float spacing;

    public XGridBuilder(Context context) {
    }

    public XGridBuilder setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // The gap is converted to pixels once here; setSpacing after build leaves the built
        // decoration as it was.
        int gap = SizeUtils.dp2px(spacing);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Needs a GridLayoutManager on the list.
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int position = parent.getChildAdapterPosition(view);
                // The column from the position is right only while every item takes one span.
                int column = position % spanCount;
                // each column gives up the same width, so the cells stay equal
                outRect.left = column * gap / spanCount;
                // Example: 3 columns and a 30px gap give left/right of 0/20, 10/10 and 20/0, which
                // is 20 per cell.
                outRect.right = gap - (column + 1) * gap / spanCount;
                // The first row gets no gap above it; every later row gets one.
                outRect.top = position >= spanCount ? gap : 0;
            }
        };
    }
}
