/*
 * Spaces the items of a RecyclerView evenly by filling item offsets from dp settings. On the first
 * call that finds a negative px field, getItemOffsets converts the four dp fields to px. Depending
 * on the layout manager, it also caches spanCount and each item's share of horizontal spacing in
 * totalSpacing, and for a staggered grid it sets the RecyclerView's side padding. Each call then
 * turns the adapter position into a 1-based ordinal and lets shouldSkipOffset opt out. Otherwise
 * it hands off to the grid, staggered or linear setter, which use isLastRow to give the first and
 * last rows their edge gaps.
 */
package com.galrifen.player.ui.adapter;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AverageItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in dp between neighbouring columns; the linear setter does not use it.
     */
    public float horizontalSpacing;

    public float verticalSpacing;

    /**
     * Outer gap in dp at the left and right sides, above the first row and below the last one.
     */
    public float edgeSpacing;

    /**
     * Extra dp added below the last row of a grid only, on top of the edge gap.
     */
    public float bottomSpacing;

    /**
     * These are only recomputed while horizontalSpacingPx or verticalSpacingPx is negative, so
     * later changes to the dp fields have no effect unless one of them is set below zero.
     */
    public int horizontalSpacingPx;
    public int verticalSpacingPx;
    public int edgePx;
    public int bottomSpacingPx;
    /**
     * Horizontal offset each grid item receives in total, left plus right, so every column ends up
     * the same width.
     */
    public int totalSpacing;
    public int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Without a layout manager or adapter the rect is left exactly as RecyclerView passed it
        // in.
        if (layoutManager == null || parent.getAdapter() == null) return;
        // dp values are converted to px while the px values are still unset
        if (horizontalSpacingPx < 0 || verticalSpacingPx < 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // Below API 17 the metrics are used as freshly constructed instead of being read from
            // the display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = parent.getDisplay();
                display.getMetrics(displayMetrics);
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each value becomes dp times the display
            // density, truncated to int.
            horizontalSpacingPx =
                (int) TypedValue.applyDimension(1, horizontalSpacing, displayMetrics);
            verticalSpacingPx =
                (int) TypedValue.applyDimension(1, verticalSpacing, displayMetrics);
            edgePx = (int) TypedValue.applyDimension(1, edgeSpacing, displayMetrics);
            bottomSpacingPx =
                (int) TypedValue.applyDimension(1, bottomSpacing, displayMetrics);
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = (((GridLayoutManager) parent.getLayoutManager()).getSpanCount());
                // Both edges and all inner gaps are shared equally: edge 16, horizontal 8 and 3
                // spans give (32 + 16) / 3 = 16 px per item.
                totalSpacing = (edgePx * 2 + horizontalSpacingPx * (spanCount - 1)) / spanCount;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                spanCount = (manager.getSpanCount());
                // Only the inner gaps are shared here, because the outer edge comes from the
                // RecyclerView padding set below.
                totalSpacing = (horizontalSpacingPx * (spanCount - 1) / spanCount);

                int paddingLeft = 0;

                if (manager.getOrientation() ==
                    StaggeredGridLayoutManager.VERTICAL) {
                    // Items get half the column gap on each side, so a padding of edge minus that
                    // half leaves an outer gap of edgePx; it is clamped to zero when the half gap
                    // exceeds the edge.
                    paddingLeft = edgePx - horizontalSpacingPx / 2;
                } else {
                    paddingLeft = edgePx - verticalSpacingPx / 2;
                }
                if (paddingLeft < 0) {
                    paddingLeft = 0;
                }
                // This also replaces any top and bottom padding of the RecyclerView with zero.
                parent.setPadding(paddingLeft, 0, paddingLeft, 0);
            } else if (layoutManager instanceof LinearLayoutManager) {
                spanCount = (1);
                totalSpacing = (edgePx * 2 + horizontalSpacingPx * (spanCount - 1)) / spanCount;
            } else {
                throw new RuntimeException("不支持的LayoutManager");
            }
        }
        int step = parent.getChildAdapterPosition(view);
        if (shouldSkipOffset(outRect, view, parent, state, step))
            return;
        if (layoutManager instanceof GridLayoutManager) {
            setGridOffsets(outRect, view, parent, state, step);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            setStaggeredOffsets(manager, outRect, view, parent, state, step);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // This is reset on every call because the linear setter and isLastRow treat the list
            // as one column.
            spanCount = 1;
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            setLinearOffsets(manager, outRect, view, parent, state, step);
        } else {
            throw new RuntimeException("不支持的LayoutManager");
        }
    }

    /**
     * Maps the 0-based adapter position to the 1-based ordinal every setter uses; overriding it
     * shifts which item counts as first, last or a column edge.
     */
    public int toOrdinal(int step) {
        return step + 1;
    }

    /**
     * Hook checked before any offsets are set; returning true leaves outRect untouched.
     */
    public boolean shouldSkipOffset(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int step) {
        return false;
    }

    // true when the 1-based ordinal lies in the last row
    public final boolean isLastRow(int ordinal, int spanCount, int total) {
        // This counts the items in an incomplete last row, or 0 when that row is full: with 10
        // items in 3 spans only ordinal 10 is last, and with 9 items ordinals 7 to 9 are.
        int lasts = total % spanCount;
        return ordinal > total - (lasts == 0 ? spanCount  : lasts);
    }

    public final void setLinearOffsets(LinearLayoutManager manager, Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int step) {
        if (manager.getOrientation() != LinearLayoutManager.VERTICAL) {
            throw new RuntimeException("暂不支持");
        }
        int total = parent.getAdapter().getItemCount();
        outRect.top = verticalSpacingPx;
        outRect.bottom = 0;
        int ordinal = toOrdinal(step);
        outRect.right = edgePx;
        outRect.left = edgePx;
        // With one column, only the first item takes the edge gap on top instead of the vertical
        // spacing, and only the last gets the edge gap below.
        if (ordinal - spanCount <= 0) {
            outRect.top = edgePx;
        } else if (isLastRow(ordinal, spanCount, total)) {
            outRect.bottom = edgePx;
        }
    }

    public final void setGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int step) {
        int total = parent.getAdapter().getItemCount();
        outRect.top = verticalSpacingPx;
        outRect.bottom = 0;
        int ordinal = toOrdinal(step);
        // With 3 spans, ordinal 1 is the left column (1 % 3 == 1) and ordinal 3 the right (3 % 3
        // == 0). In the example above that gives left 16/0, right 0/16 and middle 8/8. With 1 span
        // every ordinal takes the right-column branch and gets edgePx on both sides.
        if (ordinal % spanCount == 1) {
            outRect.left = edgePx;
            outRect.right = totalSpacing - edgePx;
        } else if (ordinal % spanCount == 0) {
            outRect.left = totalSpacing - edgePx;
            outRect.right = edgePx;
        } else {
            outRect.left = horizontalSpacingPx - (totalSpacing - edgePx);
            outRect.right = totalSpacing - outRect.left;
        }
        // The last row keeps its vertical spacing on top and adds bottomSpacingPx plus the edge
        // gap below.
        if (ordinal - spanCount <= 0) {
            outRect.top = edgePx;
        } else if (isLastRow(ordinal, spanCount, total)) {
            outRect.bottom = bottomSpacingPx + edgePx;
        }
    }

    public final void setStaggeredOffsets(StaggeredGridLayoutManager manager, Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int step) {
        if (manager.getOrientation() != StaggeredGridLayoutManager.VERTICAL) {
            throw new RuntimeException("暂不支持");
        }
        int total = parent.getAdapter().getItemCount();
        outRect.top = verticalSpacingPx;
        outRect.bottom = 0;
        int ordinal = toOrdinal(step);
        // Half the column gap goes on both sides; together with the padding set in getItemOffsets,
        // the outer columns still sit edgePx from the border.
        outRect.right = outRect.left = horizontalSpacingPx / 2;
        if (ordinal - spanCount <= 0) {
            outRect.top = edgePx;
        } else if (isLastRow(ordinal, spanCount, total)) {
            outRect.bottom = edgePx;
        }
    }

}
