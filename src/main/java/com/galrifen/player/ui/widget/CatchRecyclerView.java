/*
 * A RecyclerView that catches exceptions thrown while attaching a child view or during layout,
 * printing them instead of letting them propagate. When an attach fails it also sets an internal
 * counter back to zero. With a GridLayoutManager and an adapter, it fills in grid layout-animation
 * parameters itself, computing each item's cell from the end of the list.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class CatchRecyclerView extends RecyclerView {
    public CatchRecyclerView(Context context) {
        super(context);
    }

    /**
     * With an adapter and a GridLayoutManager, each cell is counted backwards from the last item,
     * so the last item lands in the bottom-right cell. Example with count 9 and 3 spans: rowsCount
     * is 3. Index 0 gives i4 = 8, column 2-2 = 0, row 2-2 = 0. Index 8 gives i4 = 0, column 2, row
     * 2.
     */
    @Override
    public void attachLayoutAnimationParameters(View view, ViewGroup.LayoutParams layoutParams, int i, int i2) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(view, layoutParams, i, i2);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) layoutParams.layoutAnimationParameters;
        // Reuses the parameters already on the layout params and creates them only when they are
        // missing.
        if (animationParameters == null) {
            animationParameters = new GridLayoutAnimationController.AnimationParameters();
            layoutParams.layoutAnimationParameters = animationParameters;
        }
        animationParameters.count = i2;
        animationParameters.index = i;
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        animationParameters.columnsCount = spanCount;
        animationParameters.rowsCount = i2 / spanCount;
        int i3 = i2 - 1;
        int i4 = i3 - i;
        animationParameters.column = (spanCount - 1) - (i4 % spanCount);
        animationParameters.row = (animationParameters.rowsCount - 1) - (i4 / spanCount);
    }

    @Override
    public void attachViewToParent(View view, int i, ViewGroup.LayoutParams layoutParams) {
        try {
            super.attachViewToParent(view, i, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset the layout/scroll counter after a failed attach
            try {
                // The private field is looked up by name through reflection. If it is missing or
                // not accessible, the error is printed and nothing else is done.
                Field declaredField = RecyclerView.class.getDeclaredField("mLayoutOrScrollCounter");
                declaredField.setAccessible(true);
                declaredField.set(this, 0);
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Any exception from the base layout is printed and swallowed, so the layout call returns
        // normally.
        try {
            super.onLayout(z, i, i2, i3, i4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CatchRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CatchRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
