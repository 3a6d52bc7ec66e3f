/*
 * Adapts a SurfaceView to the VideoSurface contract and relays surface and layout events to a
 * LayoutListener. attachSurface registers holderCallback: surfaceCreated stores the holder and
 * calls stop, surfaceChanged records the size and calls start, and surfaceDestroyed clears the
 * holder and calls pause. getSurfaceHolder and isValid read the stored holder, so they reflect a
 * live surface only between creation and destruction. Sizing has two paths: setSurfaceSize and
 * bindSurface set the holder's buffer size, while onMeasure lets the listener measure the view
 * itself through setFixedSize. release only drops the listener, after which every holder callback
 * returns early.
 */
package com.galrifen.videoplayer.library.player.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import player.layout.LayoutListener;
import player.layout.LayoutUtil;
import player.layout.VideoSurface;
import player.control.util.Logger;
public class VideoSurfaceView extends SurfaceView implements VideoSurface {

    /**
     * Log tag made from a fixed prefix and the simple class name.
     */
    public String tag = "QT_" + VideoSurfaceView.class.getSimpleName();
    public LayoutListener callback;
    /**
     * Last surface size, set by surfaceChanged or by the public setters below.
     */
    public int width;
    public int height;
    /**
     * Null until surfaceCreated and set back to null in surfaceDestroyed.
     */
    public SurfaceHolder holder = null;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(tag, "onConfigurationChanged");
        if (callback != null) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A callback that returns true has already set the measured size, typically via
        // setFixedSize, so super must not overwrite it.
        if (callback != null && callback.onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void release() {
        callback = null;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public int getSurfaceWidth() {
        return width;
    }

    @Override
    public int getSurfaceHeight() {
        return height;
    }

    @Override
    public void setCallBack(LayoutListener callback) {
        this.callback = callback;
    }

    @Override
    public int getSurfaceType() {
        // Type 0 marks the SurfaceView flavour; the texture flavour returns 1.
        return 0;
    }

    @Override
    public void attachSurface() {
        // Nothing is registered without a listener, so setCallBack must be called before
        // attachSurface.
        if (callback == null) {
            return;
        }
        Logger.debug(tag, "initSurfaceView");
        getHolder().addCallback(holderCallback);
        // Player types 1003 and 1004 draw into a normal RGBA surface
        if (callback.getPlayerType() == 1003 || callback.getPlayerType() == 1004) {
            getHolder().setFormat(PixelFormat.RGBA_8888);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        } else {
            // Any other player type gets a push-buffer surface with no explicit pixel format.
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void bindSurface() {
        // Asks for a buffer one pixel smaller than the last known size in each direction; for
        // example 1920x1080 becomes 1919x1079, while 0 stays 0.
        getHolder().setFixedSize(width > 0 ? width - 1 : 0, height > 0 ? height - 1 : 0);
    }

    @Override
    public boolean isValid() {
        // True only from surfaceCreated until surfaceDestroyed.
        return holder != null;
    }

    @Override
    public void adjustSurfaceSize(int videoWidth, int videoHeight, int layout) {
        // Layout is computed by LayoutUtil from the video size and layout mode, with this view
        // passed in as the target.
        LayoutUtil.applyLayout(this, videoWidth, videoHeight, layout);
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Changes only the holder's buffer size; the view's measured size is left as it is.
        getHolder().setFixedSize(width, height);
    }

    @Override
    public void setFixedSize(int width, int height) {
        // setMeasuredDimension is only meaningful during a measure pass, which is why onMeasure's
        // listener path is where this is meant to run.
        setMeasuredDimension(width, height);
    }

    public void setSurfaceHeight(int height) {
        // Updates the cached size only; neither the holder nor the layout is touched.
        this.height = height;
    }

    public void setSurfaceWidth(int width) {
        this.width = width;
    }

    /**
     * Created with the view and registered on the holder by attachSurface; each method ignores
     * events once the listener is gone.
     */
    public SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (callback == null) {
                return;
            }
            Logger.debug(tag, "surfaceCreated");
            VideoSurfaceView.this.holder = holder;
            holder.addCallback(holderCallback);
            // The listener is stopped here and started again in surfaceChanged, which the platform
            // delivers after surfaceCreated.
            callback.stop();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (callback == null) {
                return;
            }
            Logger.debug(tag, "surfaceDestroyed");
            // Cleared before pause, so isValid already reports false while the listener pauses.
            VideoSurfaceView.this.holder = null;
            callback.pause();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (callback == null) {
                return;
            }
            Logger.debug(tag, "surfaceChanged w = " + width + " h = " + height);
            // The screen stays on for as long as this surface is shown.
            holder.setKeepScreenOn(true);
            VideoSurfaceView.this.width = width;
            VideoSurfaceView.this.height = height;
            callback.start();
        }

    };
}
