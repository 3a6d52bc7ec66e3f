/*
 * A LayoutAnimationController whose item order can be supplied from outside through an
 * IndexTransformer. getTransformedIndex hands the item count and index to the transformer only
 * when the order is 7 and a transformer is set; in every other case the base order is used.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LayoutAnimationController;

public class CustomLayoutAnimationController extends LayoutAnimationController {
    public IndexTransformer indexTransformer;

    public interface IndexTransformer {
        /**
         * Receives the controller, the item count and the item's index, in that order, and returns
         * the index that sets the item's start delay.
         */
        int transformIndex(CustomLayoutAnimationController customLayoutAnimationController, int i, int i2);
    }

    public CustomLayoutAnimationController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Order 7 is a custom order handled by the transformer
    @Override
    public int getTransformedIndex(LayoutAnimationController.AnimationParameters animationParameters) {
        IndexTransformer indexTransformer2;
        if (getOrder() != 7 || (indexTransformer2 = this.indexTransformer) == null) {
            return super.getTransformedIndex(animationParameters);
        }
        CustomLayoutAnimationController customLayoutAnimationController = this;
        return indexTransformer2.transformIndex(customLayoutAnimationController, animationParameters.count, animationParameters.index);
    }
}
