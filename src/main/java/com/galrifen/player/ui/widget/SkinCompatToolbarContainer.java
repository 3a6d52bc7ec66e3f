/*
 * Constraint layout for a screen's toolbar that, when the skin changes, applies the skin to itself
 * and then to each direct child that supports skinning.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.constraint.SkinCompatConstraintLayout;
import skin.support.widget.SkinCompatSupportable;

/**
 * Holds a screen's toolbar; its background and the skin-aware views in it follow the skin.
 */
public class SkinCompatToolbarContainer extends SkinCompatConstraintLayout {

    public SkinCompatToolbarContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Only direct children are visited; a skin-aware view nested deeper is reached only if its
        // own parent passes the call on.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) child).applySkin();
            }
        }
    }
}
