/*
 * Grid layout manager that runs layout and vertical scrolling inside a catch for
 * IndexOutOfBoundsException, logging the error instead of letting it propagate out of
 * RecyclerView. Catching these two calls is the only change, and spans, orientation and everything
 * else come from GridLayoutManager.
 */
package com.galrifen.player.utils.crash;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that catches the inconsistency errors RecyclerView throws when the adapter
 * data changes during a layout pass, so such a pass is skipped instead of crashing the app.
 */
public class CatchGridLayoutManager extends GridLayoutManager {
    public CatchGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CatchGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CatchGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the pass throws, the exception is logged under this class's tag and the method
            // returns normally, so RecyclerView carries on as though layout had finished.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CatchGridLayoutManager", "onLayoutChildren", e);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CatchGridLayoutManager", "scrollVerticallyBy", e);
            // Returning 0 reports that no distance was consumed, so the list does not move for
            // this scroll step.
            return 0;
        }
    }
}
