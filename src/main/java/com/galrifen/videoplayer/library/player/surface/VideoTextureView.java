/*
 * Adapts a TextureView to the same VideoSurface contract by listening to its own SurfaceTexture.
 * attachSurface installs the view as its listener. When the texture becomes available it is
 * wrapped in a Surface, the size is recorded and the LayoutListener is stopped and then started. A
 * size change records the new size and calls start, and destruction releases both the texture and
 * the Surface before calling pause. There is no SurfaceHolder, so getSurfaceHolder returns null,
 * bindSurface does nothing and isValid relies on isAvailable. adjustSurfaceSize records the
 * rotation and, for player type 1004 below Lollipop at 90 or 270 degrees, rotates the view;
 * needsRotationFix repeats that test.
 */
package com.galrifen.videoplayer.library.player.surface;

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

import player.layout.LayoutListener;
import player.layout.VideoSurface;
import player.control.util.Logger;
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoTextureView extends TextureView implements VideoSurface, TextureView.SurfaceTextureListener {
    public String tag = "QT_" + VideoTextureView.class.getSimpleName();
    public LayoutListener callback;
    /**
     * Surface wrapping the current SurfaceTexture; null before the texture is available and after
     * it is destroyed.
     */
    public Surface surface;
    public int width;
    public int height;
    /**
     * Rotation in degrees from the last adjustSurfaceSize call, read by needsRotationFix.
     */
    public int rotation = 0;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // From N on, TextureView throws on a non-null background, so the call is dropped there;
        // below N only non-null drawables are passed on, so null never clears an existing
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (background != null) {
                super.setBackgroundDrawable(background);
            }
        }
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
        // No holder exists for a TextureView, so callers must go by getSurfaceType rather than
        // this value.
        return null;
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
        return 1;
    }

    @Override
    public void attachSurface() {
        if (callback == null) {
            return;
        }
        Logger.info(tag,"initSurfaceView");
        // All surface lifecycle events arrive through the SurfaceTextureListener methods of this
        // class.
        setSurfaceTextureListener(this);
    }

    @Override
    public void bindSurface() {
    }

    @Override
    public boolean isValid() {
        // True once the view's SurfaceTexture exists, so validity follows the texture lifecycle
        // rather than a stored field.
        return isAvailable();
    }

    @Override
    public void adjustSurfaceSize(int videoWidth, int videoHeight, int rotation) {
        // The rotation is stored before the check, so needsRotationFix sees it even when no
        // rotation is applied.
        this.rotation = rotation;
        // Player type 1004 below Lollipop needs the view itself rotated
        if (callback.getPlayerType() == 1004
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && (rotation == 90 || rotation == 270)) {
            // For example, type 1004 on API 19 with rotation 90 turns the view by 90 degrees, and
            // requestLayout makes it measure again.
            setRotation(rotation);
            requestLayout();
        }
    }

    public boolean needsRotationFix() {
        // Same test as in adjustSurfaceSize, but false when no listener is set; for example type
        // 1004 on API 19 with rotation 270 gives true.
        return callback != null
                && callback.getPlayerType() == 1004
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && (rotation == 90 || rotation == 270);
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // width and height are not used; only a new layout pass is requested, in which onMeasure
        // may let the listener size the view.
        Logger.debug(tag, "setFixedSize");
        requestLayout();
    }

    @Override
    public void setFixedSize(int width, int height) {
        // Sets the measured size directly, so it belongs inside a measure pass such as the
        // listener's onMeasure path.
        setMeasuredDimension(width, height);
    }

    public void setSurfaceHeight(int height) {
        this.height = height;
    }

    public void setSurfaceWidth(int width) {
        this.width = width;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(tag, "onSurfaceTextureAvailable");
        if (callback == null) {
            return;
        }
        // A new Surface is made for each new texture and released in onSurfaceTextureDestroyed.
        this.surface = new Surface(surface);
        this.width = width;
        this.height = height;
        try {
            // Stopping before starting makes the listener restart on the new surface; any
            // exception is logged instead of being thrown out of the TextureView callback.
            callback.stop();
            callback.start();
        } catch (Exception e) {
            Logger.error(tag, "available error=" + e.toString());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (callback == null) {
            return;
        }
        Logger.info(tag, "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
        this.width = width;
        this.height = height;
        // Unlike the available case, a size change only calls start with no stop first.
        callback.start();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(tag, "onSurfaceTextureDestroyed");
        if (surface != null) { 
            surface.release();
        }
        // The wrapping Surface is released as well, then cleared so no stale Surface stays
        // referenced.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        if (callback != null) {
            // Pause is called only after both the texture and the Surface are released.
            callback.pause();
        }
        // Returning true tells TextureView that no more rendering will happen on this texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
