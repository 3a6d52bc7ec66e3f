/*
 * Shows video on a SurfaceView for the VideoPlayer given to setCallBack. initSurface registers a
 * SurfaceCallback that was built with this view. That callback writes the holder and size back
 * through the static store helpers, and hasSurface and the getters read those stored values.
 * Measuring and configuration changes go to the player first, and release drops only the player
 * reference.
 */
package com.ixnobex.library.player.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import c.media.core.player.surface.SurfaceCallback;
import c.media.core.player.surface.SurfaceSizeHelper;
import c.media.core.player.surface.VideoPlayer;
import c.media.core.player.surface.VideoSurface;
import c.media.core.player.log.Logger;

public class VideoSurfaceView extends SurfaceView implements VideoSurface {
    /**
     * Log tag, also read by SurfaceCallback through getLogTag.
     */
    public String TAG = "QT_" + VideoSurfaceView.class.getSimpleName();

    /**
     * Null before setCallBack and after release; while null, initSurface does nothing and
     * measuring falls back to SurfaceView.
     */
    public VideoPlayer callBack;

    /**
     * Set only through storeSurfaceHolder; hasSurface reports true once it is non-null.
     */
    public SurfaceHolder surfaceHolder = null;
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Built at field initialization with this view, so it already exists when initSurface adds it
     * to the holder.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoSurfaceView(Context context) {
        super(context);
    }

    // 供 SurfaceCallback 读写字段
    public static VideoPlayer getCallBack(VideoSurfaceView view) {
        return view.callBack;
    }

    public static String getLogTag(VideoSurfaceView view) {
        return view.TAG;
    }

    public static SurfaceHolder.Callback getSurfaceCallback(VideoSurfaceView view) {
        return view.surfaceCallback;
    }

    /**
     * Each store helper returns the value it wrote, so a caller can use it inside an expression.
     */
    public static int storeSurfaceWidth(VideoSurfaceView view, int width) {
        view.surfaceWidth = width;
        return width;
    }

    public static int storeSurfaceHeight(VideoSurfaceView view, int height) {
        view.surfaceHeight = height;
        return height;
    }

    public static SurfaceHolder storeSurfaceHolder(VideoSurfaceView view, SurfaceHolder holder) {
        view.surfaceHolder = holder;
        return holder;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public int getSurfaceType() {
        // 0 for this SurfaceView kind; VideoTextureView returns 1.
        return 0;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public void initSurface() {
        if (callBack == null) {
            return;
        }
        Logger.d(TAG, "initSurfaceView");
        getHolder().addCallback(surfaceCallback);
        // Player types 1003 and 1004 get an RGBA_8888 surface of normal type; other types use push
        // buffers.
        if (callBack.getPlayerType() == 1003 || callBack.getPlayerType() == 1004) {
            getHolder().setFormat(PixelFormat.RGBA_8888);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        } else {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public boolean hasSurface() {
        return surfaceHolder != null;
    }

    @Override
    public void applyFixedSize() {
        // Each stored dimension is reduced by one pixel and a zero stays 0, e.g. 1920x1080 becomes
        // 1919x1079.
        int tmpSurfaceWidth = surfaceWidth > 0 ? surfaceWidth - 1 : 0;
        int tmpSurfaceHeight = surfaceHeight > 0 ? surfaceHeight - 1 : 0;
        getHolder().setFixedSize(tmpSurfaceWidth, tmpSurfaceHeight);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {
        // Sizing for the new video dimensions and rotation is left to SurfaceSizeHelper.
        SurfaceSizeHelper.onVideoSizeChanged(this, width, height, rotation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged");
        if (callBack != null) {
            callBack.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A true result means the player measured the view itself, which must set the dimensions,
        // e.g. through setMeasuredSize; otherwise SurfaceView measures.
        if (callBack != null && callBack.onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void release() {
        // Only the player is dropped; the holder, the sizes and the registered callback stay as
        // they were.
        callBack = null;
    }


    @Override
    public void setCallBack(VideoPlayer callBack) {
        this.callBack = callBack;
    }


    @Override
    public void setFixedSize(int width, int height) {
        // Unlike applyFixedSize, this passes the size through unchanged.
        getHolder().setFixedSize(width, height);
    }

    @Override
    public void setMeasuredSize(int videoWidth, int videoHeight) {
        setMeasuredDimension(videoWidth, videoHeight);
    }

    public void setSurfaceHeight(int height) {
        this.surfaceHeight = height;
    }

    public void setSurfaceWidth(int width) {
        this.surfaceWidth = width;
    }
}
