/*
 * A LinearLayoutManager that logs and swallows exceptions from layout and scrolling instead of
 * letting them propagate. It also replaces smooth scrolling with a LinearSmoothScroller whose
 * speed comes from the static scrollSpeed, unless useSystemSmoothScroll is set. Both static
 * settings are shared by every instance.
 */
package com.dalletor.im.chat.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppLog;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * When true, smoothScrollToPosition uses LinearLayoutManager's own scroller and ignores
     * scrollSpeed.
     */
    public static boolean useSystemSmoothScroll = false;
    /**
     * The custom scroller treats this as milliseconds per density-independent pixel, so larger
     * values scroll more slowly.
     */
    public static float scrollSpeed =1f;// 默认滚动速度



    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public static float getScrollSpeed() {
        return scrollSpeed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception here is only logged; the layout pass ends without rethrowing it.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 捕获并处理异常
            AppLog.debug("CustomLinearLayoutManager onLayoutChildren IndexOutOfBoundsException: " + e);
        } catch (Exception e) {
            AppLog.debug("CustomLinearLayoutManager onLayoutChildren Exception: " + e);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.debug("CustomLinearLayoutManager scrollHorizontallyBy IndexOutOfBoundsException: " + e + ", dx=" + dx);
            // 在出现异常时尝试恢复
            try {
                requestLayout();
            } catch (Exception e1) {
                AppLog.debug("CustomLinearLayoutManager requestLayout Exception: " + e1);

            }
            // Returning 0 reports that no distance was consumed by this scroll.
            return 0;
        } catch (Exception e) {
            AppLog.debug("CustomLinearLayoutManager scrollHorizontallyBy Exception: " + e);
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.debug("CustomLinearLayoutManager scrollVerticallyBy IndexOutOfBoundsException: " + e + ", dy=" + dy);
            // 在出现异常时尝试恢复
            try {
                requestLayout();
            } catch (Exception e1) {
                AppLog.debug("CustomLinearLayoutManager requestLayout Exception: " + e1);

            }
            // Same recovery as the horizontal case: request a fresh layout and report 0 pixels
            // scrolled.
            return 0;
        } catch (Exception e) {
            AppLog.debug("CustomLinearLayoutManager scrollVerticallyBy Exception: " + e);
            return 0;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Negative positions are dropped; the upper bound is checked only when an adapter is
        // attached.
        if (position < 0 || (recyclerView.getAdapter() != null && position >= recyclerView.getAdapter().getItemCount())) {
            return;
        }
        if (useSystemSmoothScroll) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // LinearSmoothScroller reads this as milliseconds per pixel. For example,
                    // scrollSpeed 1 on a density 2.0 screen gives 0.5 ms per pixel, or roughly 500
                    // ms to cover 1000 px.
                    return getScrollSpeed() / displayMetrics.density; // 使用动态获取的速度值
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to this layout manager, so the scroll direction follows its
                    // orientation and reverse-layout setting.
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
