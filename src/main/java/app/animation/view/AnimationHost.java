package app.animation.view;

import android.view.View;

/**
 * Callback of a screen's CommonToolBar: the back icon, the right-hand items and view checks.
 */
public interface AnimationHost {

    void navigateBack();

    void onViewChecked(View view, int index);

    /**
     * The back icon goes back the way the screen does.
     */
    default void onBackClick() {
        navigateBack();
    }

    /**
     * index is the item's position among the views or icons passed in one setRightViews or
     * setRightIcons call.
     */
    default void onRightItemClick(View view, int index) {
    }
}
