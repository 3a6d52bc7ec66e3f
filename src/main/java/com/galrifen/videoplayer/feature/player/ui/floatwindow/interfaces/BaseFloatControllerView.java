package com.galrifen.videoplayer.feature.player.ui.floatwindow.interfaces;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The controls laid over a floating window. The window hands taps and touches to it; the touch
 * rects tell which control a tap hits, in this view's coordinates.
 */
public abstract class BaseFloatControllerView extends FrameLayout {

    public BaseFloatControllerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public abstract boolean isActive();

    public abstract void setActive(boolean active);

    public abstract void toggleActive();

    public abstract void showControls();

    public abstract void scheduleAutoHide();

    public abstract void cancelAutoHide();

    public abstract void onCloseClick();

    public abstract void onFullScreenClick();

    public abstract void onZoomClick();

    public abstract void onMuteClick();

    public abstract Rect getZoomTouchRect();

    public abstract Rect getCloseTouchRect();

    public abstract Rect getFullScreenTouchRect();

    public abstract Rect getMuteRect();

    public boolean isControllerShowing() {
        return isActive();
    }

    /**
     * A single tap shows the controls when hidden and hides them when shown.
     */
    public void onSingleClick() {
        toggleActive();
        cancelAutoHide();
        if (isActive()) {
            scheduleAutoHide();
        }
    }

    /**
     * A double tap returns the video to full screen.
     */
    public void onDoubleClick() {
        onFullScreenClick();
    }

    /**
     * The controls stay while a finger is down.
     */
    public void onTouchStart() {
        cancelAutoHide();
    }

    public void onTouchEnd() {
        if (isActive()) {
            scheduleAutoHide();
        }
    }
}
