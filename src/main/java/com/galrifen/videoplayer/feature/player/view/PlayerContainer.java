/*
 * FrameLayout that reports its window attach and detach to one AttachStateListener. Before API 12
 * the reports come from the onAttachedToWindow and onDetachedFromWindow overrides. From API 12 on
 * they come from a platform listener that is added when the listener is set. Either way the
 * attached flag lets each change through once, so an attach is never reported twice in a row.
 */
package com.galrifen.videoplayer.feature.player.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PlayerContainer extends FrameLayout {

    /**
     * The last state reported to the listener, not the view's own attach state; it starts false,
     * so a detach that arrives before any reported attach is dropped.
     */
    public boolean attached;
    public AttachStateListener listener;

    public PlayerContainer(Context context) {
        super(context);
    }

    public PlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < 12 && listener != null && !attached) {
            attached = true;
            listener.onViewAttachedToWindow(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT < 12 && listener != null && attached) {
            attached = false;
            listener.onViewDetachedFromWindow(this);
        }
    }

    public void setOnAttachStateChangeListener(AttachStateListener l) {
        this.listener = l;
        // On API 12 and later each call adds another platform listener; all of them read the
        // current listener field and share the flag, so only one of them reports each change.
        if (Build.VERSION.SDK_INT >= 12) {
            addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null && !attached) {
                        attached = true;
                        listener.onViewAttachedToWindow(PlayerContainer.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (listener != null && attached) {
                        attached = false;
                        listener.onViewDetachedFromWindow(PlayerContainer.this);
                    }
                }
            });
        }
    }

    public interface AttachStateListener {

        public void onViewAttachedToWindow(View v);

        public void onViewDetachedFromWindow(View v);
    }
}
