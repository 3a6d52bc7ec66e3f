/*
 * FrameLayout container for a native ad that reports shown and hidden events to a single listener.
 * notifyShown calls onAction(true) and notifyHidden calls onAction(false). With no listener set,
 * both do nothing.
 */
package com.galrifen.videoplayer.feature.ad.mediator.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public OnAdActionListener actionListener;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void notifyShown() {
        if (actionListener != null) {
            actionListener.onAction(true);
        }
    }

    public void notifyHidden() {
        if (actionListener != null) {
            actionListener.onAction(false);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held. Passing null stops further
     * notifications.
     */
    public void setOnAdActionListener(OnAdActionListener l) {
        actionListener = l;
    }

    public interface OnAdActionListener {
        void onAction(boolean shown);
    }
}
