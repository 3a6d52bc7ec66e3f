/*
 * Shows video on a TextureView for the VideoPlayer given to setCallBack. initSurface makes the
 * view its own SurfaceTextureListener. When the texture becomes available, the view wraps it in a
 * Surface, records the size and asks the player to attach and refresh. When the texture is
 * destroyed, it releases both and asks the player to detach. For player type 1004 below API 21
 * with a 90 or 270 rotation, the view rotates itself.
 */
package com.ixnobex.library.player.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import c.media.core.player.surface.VideoPlayer;
import c.media.core.player.surface.VideoSurface;
import c.media.core.player.log.Logger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoTextureView extends TextureView implements VideoSurface, TextureView.SurfaceTextureListener {
    public String TAG = "QT_" + VideoTextureView.class.getSimpleName();
    /**
     * Wraps the current SurfaceTexture; null until it is available and again after it is
     * destroyed.
     */
    public Surface surface;
    public VideoPlayer callBack;
    public int surfaceWidth;
    public int surfaceHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Last rotation given to onVideoSizeChanged, which is what needsRotationFix tests.
     */
    public int rotation = 0;

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {
        this.rotation = rotation;
        // callBack is read without a null check, so this must only be called while a player is
        // set; e.g. type 1004 on API 19 with rotation 90 rotates the view, while 0 or 180 leave it
        // alone.
        if (callBack.getPlayerType() == 1004 && Build.VERSION.SDK_INT < 21
                && (rotation == 90 || rotation == 270)) {
            setRotation(rotation);
            requestLayout();
        }
    }

    public boolean needsRotationFix() {
        // Same test as onVideoSizeChanged, but false while there is no player.
        return callBack != null &&
                callBack.getPlayerType() == 1004 && Build.VERSION.SDK_INT < 21
                && (rotation == 90 || rotation == 270);
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public int getSurfaceType() {
        return 1;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // There is no holder on this kind of view; the player has to use the surface field
        // instead.
        return null;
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
        Logger.i(TAG, "initSurfaceView");
        setSurfaceTextureListener(this);
    }

    @Override
    public void applyFixedSize() {
    }

    @Override
    public boolean hasSurface() {
        // Depends on the TextureView having its SurfaceTexture, not on the surface field.
        return isAvailable();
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
        if (callBack != null && callBack.onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The background is set only below API N and only when non-null; any other call is
        // dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && null != background) {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.i(TAG, "onSurfaceTextureAvailable");
        // With no player, the texture is left unwrapped and the size is not recorded.
        if (callBack == null) {
            return;
        }
        this.surface = new Surface(surface);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Errors from attaching or refreshing are logged, so the callback still returns normally.
        try {
            callBack.attachSurface();
            callBack.refreshDisplay();
        } catch (Exception e) {
            Logger.e(TAG, "available error=" + e.toString());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (callBack == null) {
            return;
        }
        // The new size is stored before the player refreshes, so the refresh reads the current
        // width and height.
        Logger.i(TAG, "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        callBack.refreshDisplay();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.i(TAG, "onSurfaceTextureDestroyed");
        // Both the SurfaceTexture and its wrapping Surface are released before the player is told
        // to detach.
        if (surface != null) {
            surface.release();
        }
        if (this.surface != null)
            this.surface.release();
        this.surface = null;
        if (callBack != null) {
            callBack.detachSurface();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public void release() {
        // The listener stays registered, but every texture callback then skips its player calls.
        this.callBack = null;
    }

    @Override
    public void setCallBack(VideoPlayer callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setFixedSize(int width, int height) {
        Logger.d(TAG, "setFixedSize");
        // The given width and height are not used; the call only requests a new layout so
        // onMeasure runs again.
        requestLayout();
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
