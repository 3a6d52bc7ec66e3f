/*
 * A FrameLayout that gives every child the same window insets, instead of letting the first child
 * consume them for the rest. Adding a child asks for insets again, so a newly added child also
 * receives them; removing a child does nothing. onApplyWindowInsets passes the insets on
 * unchanged, so this view never consumes them itself.
 */
package com.galrifen.player.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class BetterFrameLayout extends FrameLayout {
    public BetterFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnHierarchyChangeListener(new HierarchyListener(this));
    }

    // Requests the insets again whenever a child is added
    public static final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        public final BetterFrameLayout owner;

        public HierarchyListener(BetterFrameLayout betterFrameLayout) {
            this.owner = betterFrameLayout;
        }

        @Override // android.view.ViewGroup.OnHierarchyChangeListener
        public void onChildViewAdded(View view, View view2) {
            this.owner.requestApplyInsets();
        }

        @Override // android.view.ViewGroup.OnHierarchyChangeListener
        public void onChildViewRemoved(View view, View view2) {
        }
    }

    // Hands the original insets to every child unless they were consumed
    @Override
    @TargetApi(21)
    public WindowInsets dispatchApplyWindowInsets(WindowInsets windowInsets) {
        // The base pass runs first. If the incoming insets were not consumed, each child then gets
        // the original insets again. The last child's result is returned, or the base result when
        // there are no children.
        WindowInsets dispatchApplyWindowInsets = super.dispatchApplyWindowInsets(windowInsets);
        if (!windowInsets.isConsumed()) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                dispatchApplyWindowInsets = getChildAt(i).dispatchApplyWindowInsets(windowInsets);
            }
        }
        return dispatchApplyWindowInsets;
    }

    public BetterFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnHierarchyChangeListener(new HierarchyListener(this));
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Every child receives the same insets, and they are returned as given, so this layout
        // does not consume them.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).dispatchApplyWindowInsets(windowInsets);
        }
        return windowInsets;
    }
}
