/*
 * Sizes and centers the video view inside its FrameLayout parent according to a numeric display
 * mode, and connects the surface to a media player. createSurface builds a SurfaceView- or
 * TextureView-based surface and registers this manager as its LayoutListener, and setPlayer
 * supplies the video dimensions. setVideoLayout writes provisional layout params from the screen
 * size. onMeasure then picks a measure method by videoMode; that method computes a final size,
 * passes it to the surface's setFixedSize and rewrites the layout params through setVideoScale. A
 * TextureView that needs a rotation fix makes the code swap width and height, and the player,
 * surface and context are shared mutable state that reset clears.
 */
package player.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.media.player.MediaPlayer2;

import com.galrifen.videoplayer.library.player.surface.VideoSurfaceView;
import com.galrifen.videoplayer.library.player.surface.VideoTextureView;

import player.control.util.Logger;
import app.common.util.DensityUtils;

public class VideoLayoutManager implements LayoutListener {

    public Context context;
    /**
     * Source of video width and height for measuring; onMeasure returns false and the lifecycle
     * methods do nothing while it is null.
     */
    public VideoPlayer player;
    /**
     * Null until createSurface runs and again after reset; bindDisplay, isTextureRotated and the
     * measure methods read its type and view.
     */
    public VideoSurface surface;
    public String tag = "QT_" + VideoLayoutManager.class.getSimpleName();
    // 0 keep origin, 1 keep aspect ratio, 2 wrap content, 3 fit xy,
    // 4 16:9, 5 4:3, 6 2:1, 7 fit to screen
    public int videoMode = 1;
    /**
     * Window size in pixels from the last configuration change, set only on API 26 and later;
     * setVideoLayout uses it only in picture-in-picture mode, and 0 means unset.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Keeps the application context rather than the one passed in, so an Activity handed in is not
     * held here; createSurface builds its views with it.
     */
    public VideoLayoutManager(Context context) {
        surface = null;
        this.context = context.getApplicationContext();
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }


    /**
     * The lifecycle methods map pause, start and stop to the player's surfaceDestroyed,
     * surfaceChanged and surfaceCreated respectively.
     */
    @Override
    public void pause() {
        if (player != null) {
            player.surfaceDestroyed();
        }
    }

    /**
     * Returns -1 when no surface exists, a value that matches no case in bindDisplay.
     */
    public int getSurfaceType() {
        if (surface != null) {
            return surface.getSurfaceType();
        }
        return -1;
    }

    /**
     * Fits the video inside the measure spec while keeping its aspect ratio, then applies the size
     * to the surface and its layout params; returns false only when the player or surface is
     * missing.
     */
    public final boolean measureKeepAspectRatio(int widthMeasureSpec, int heightMeasureSpec) {
        if (player == null || surface == null) {
            return false;
        }
        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        // For a texture that needs a rotation fix, the video's width and height trade places
        // before fitting.
        if (isTextureRotated()) {
            int temp = mVideoWidth;
            mVideoWidth = mVideoHeight;
            mVideoHeight = temp;
        }
        // Fallback size while the video size is unknown: the spec size for EXACTLY or AT_MOST, the
        // raw video size for UNSPECIFIED; even this fallback still reaches setFixedSize below.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        Logger.debug(tag,
                "measureKeepAspectRatio width = " + width + " height = " + height + " mVideoWidth="
                        + mVideoWidth + " mVideoHeight=" + mVideoHeight);
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // With rotation the spec is also turned to landscape, so the larger spec side becomes
            // the width.
            if (isTextureRotated()) {
                if (widthSpecSize < heightSpecSize) {
                    int temp = widthSpecSize;
                    widthSpecSize = heightSpecSize;
                    heightSpecSize = temp;
                }
            }
            width = widthSpecSize;
            height = heightSpecSize;
            // Cross-multiplying compares ratios without division; example: video 1920x1080 in an
            // exact 1080x1920 spec gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
            // 607 and the result is 1080x607.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽高都固定
                if (mVideoWidth * heightSpecSize < widthSpecSize * mVideoHeight) {
                    // 视频最终宽比较小，需要修正
                    width = heightSpecSize * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                    // 视频最终高比较小，需要修正
                    height = widthSpecSize * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽度固定，调整高度来保持宽高比
                height = widthSpecSize * mVideoHeight / mVideoWidth;
                // Example: video 1600x900 with an exact width of 1000 gives height 562, cut to 500
                // when AT_MOST allows only 500, while the width stays 1000.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 高度固定，调整宽度来保持宽高比
                width = heightSpecSize * mVideoWidth / mVideoHeight;
                // Same cap on the width when only the height is exact; the height stays as given.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // 宽高都wrap_content
                if (heightSpecMode == View.MeasureSpec.AT_MOST && mVideoHeight > heightSpecSize) {
                    // Both sides loose: start from the native size, shrinking to the AT_MOST
                    // height when the video is taller; example: 1920x1080 under a height of at
                    // most 600 gives 1066x600.
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                } else {
                    width = mVideoWidth;
                    height = mVideoHeight;
                }

                // 宽度限制，修正高度
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // Second pass caps the width; continuing the example, a width of at most 800
                    // gives 800x450.
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        Logger.debug(tag, "measureKeepAspectRatio width = " + width + " height = " + height);

        // The surface buffer and the view's layout params receive the same size.
        surface.setFixedSize(width, height);
        setVideoScale(width, height);
        return true;
    }

    @Override
    public void start() {

        if (player != null) {
            player.surfaceChanged();
        }
    }

    /**
     * Forces a ratio for modes 4 to 6 or covers the whole spec area for mode 7; returns false when
     * the player or surface is missing or the video size is not positive.
     */
    public final boolean measureFixedRatio(int widthMeasureSpec, int heightMeasureSpec) {
        if (player == null || surface == null) {
            return false;
        }
        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return false;
        }
        int width;
        int height;
        int surfaceWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int surfaceHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        float surfaceRatio = 1f;
        float videoRatio = 1f;
        // Target ratio: fixed for modes 4 to 6, otherwise the video's own width over height.
        switch (videoMode) {
            case 5:
                videoRatio = 4f / 3f;
                break;
            case 4:
                videoRatio = 16f / 9f;
                break;
            case 6:
                videoRatio = 2f / 1f;
                break;
            default:
                videoRatio = mVideoWidth / (float) mVideoHeight;
                break;
        }
        surfaceRatio = surfaceWidth / (float) surfaceHeight;

        // True when the target is wider than the spec area; example: mode 4 in a 1080x1920 spec
        // compares 1.78 with 0.5625, giving width 1080 and height 1080/1.78 = 607.
        boolean widthInRatio = videoRatio > surfaceRatio;
        switch (videoMode) {
            case 5:
            case 4:
            case 6:
                if (widthInRatio) {
                    width = surfaceWidth;
                    height = (int) (surfaceWidth / videoRatio);
                } else {
                    height = surfaceHeight;
                    width = (int) (surfaceHeight * videoRatio);
                }
                break;
            // Mode 7 fits the opposite side from modes 4 to 6, so the result covers the spec area
            // and overflows in one direction; a 1920x1080 video in 1080x1920 becomes 3413x1920.
            case 7:
                if (widthInRatio) {
                    width = (int) (surfaceHeight * videoRatio);
                    height = surfaceHeight;
                } else {

                    height = (int) (surfaceWidth / videoRatio);
                    width = surfaceWidth;
                }
                // For a rotated texture, a result at least as large as the screen in both
                // directions is cut to exactly the screen size.
                if (isTextureRotated() && context != null) {
                    if (width >= DensityUtils.getScreenWidth(context)
                            && height >= DensityUtils.getScreenHeight(context)) {
                        //横竖屏下全屏
                        width = DensityUtils.getScreenWidth(context);
                        height = DensityUtils.getScreenHeight(context);
                    }
                }
                break;

            // Other modes cap the fitted side at the native video size and derive the other side
            // from the ratio.
            default:
                if (widthInRatio) {
                    width = Math.min(mVideoWidth, surfaceWidth);
                    height = (int) (width / videoRatio);
                } else {
                    height = Math.min(mVideoHeight, surfaceHeight);
                    width = (int) (height * videoRatio);
                }
                break;
        }

        // Rotated textures get a landscape result, with the larger side as the width.
        if (isTextureRotated()) {
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
        }
        Logger.debug(tag,
                "width=" + width + "--height=" + height + "--videoMode=" + videoMode);
        surface.setFixedSize(width, height);
        setVideoScale(width, height);
        return true;
    }

    /**
     * Afterwards onMeasure returns false, setVideoLayout only stores the mode, and getPlayerType
     * and getSurfaceType report -1.
     */
    public void reset() {
        context = null;
        surface = null;
        player = null;
    }

    @Override
    public int getPlayerType() {
        if (player != null) {
            return player.getPlayerType();
        }
        return -1;
    }

    /**
     * Reapplies the stored mode, which onConfigurationChanged relies on.
     */
    public void updateVideoLayout() {
        Logger.debug(tag, "updateVideoLayout mVideoMode=" + videoMode);
        setVideoLayout(videoMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(tag, "onConfigurationChanged");
        // The window size is recorded only on API 26 and later, the only versions where
        // isInPipMode can report true; earlier versions keep the previous values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            screenWidth = DensityUtils.dpToPx(context, newConfig.screenWidthDp);
            screenHeight = DensityUtils.dpToPx(context, newConfig.screenHeightDp);
        }

        updateVideoLayout();
    }

    /**
     * Type 1 builds a VideoTextureView, 2 reuses the current surface, which must already exist
     * because it is dereferenced below, and 0 or any other value builds a VideoSurfaceView; in
     * each case this manager becomes the surface's listener.
     */
    public VideoSurface createSurface(int surfaceType) {
        switch (surfaceType) {
            case 0:
                surface = new VideoSurfaceView(context);
                break;
            case 1:
                surface = new VideoTextureView(context);
                break;
            case 2:
                // keeps the current surface
                break;
            default:
                surface = new VideoSurfaceView(context);
                break;
        }
        Logger.debug(tag,
                "surfaceType = " + surfaceType + " SURFACE_TYPE = " + surface.getSurfaceType());
        surface.setCallBack(this);
        return surface;
    }

    /**
     * Stretches the view to the full screen size regardless of the spec or the video ratio; when
     * that size is not positive nothing is applied, but true is still returned.
     */
    public final boolean measureFitXY(int widthMeasureSpec, int heightMeasureSpec) {
        if (player == null || surface == null) {
            return false;
        }
        Logger.debug(tag, "onMeasureFitXY");
        int width;
        int height;

        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        // The results are discarded, so the spec has no effect in this mode.
        View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        View.getDefaultSize(mVideoHeight, heightMeasureSpec);

        width = DensityUtils.getScreenWidth(context);
        height = DensityUtils.getScreenHeight(context);
        // A rotated texture gets the landscape screen size, with the larger side as the width.
        if (isTextureRotated()) {
            //旋转
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
        }

        if (width > 0 && height > 0) {
            surface.setFixedSize(width, height);
            setVideoScale(width, height);
        }
        return true;
    }


    /**
     * Fills the spec width and derives the height from the video ratio unless that exceeds the
     * spec height; example: 1920x1080 video in a 1080x1920 spec gives 1080x607.
     */
    public final boolean measureWrapContent(int widthMeasureSpec, int heightMeasureSpec) {

        // An UNSPECIFIED spec yields Integer.MIN_VALUE, which fails the positive check below, so
        // nothing is applied.
        int width = View.getDefaultSize(Integer.MIN_VALUE, widthMeasureSpec);
        int height = View.getDefaultSize(Integer.MIN_VALUE, heightMeasureSpec);

        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();
        if (width > 0 && height > 0 && mVideoWidth > 0 && mVideoHeight > 0) {
            // fit the width, the height never grows past the given one
            int h = (int) (mVideoHeight * width * 1.0f / mVideoWidth);
            if (h <= height) {
                height = h;
            }
            surface.setFixedSize(width, height);
            setVideoScale(width, height);
        }
        return true;
    }

    /**
     * Shows the video at its native pixel size, swapped for a rotated texture, unless it exceeds
     * the container in either direction; then measureKeepAspectRatio fits it instead.
     */
    public final boolean measureKeepOrigin(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        Logger.debug(tag, "measureKeepOrigin");
        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight();

        // Without a context the container check is skipped and the native size applies directly.
        if (context != null) {
            int containerWidth = DensityUtils.getScreenWidth(context);
            int containerHeight = DensityUtils.getScreenHeight(context);

            // A ViewGroup parent's current size replaces the screen size; a parent not yet laid
            // out reports 0, so any video with a positive size counts as too large.
            if (surface != null && surface.getSurfaceView() != null
                    && surface.getSurfaceView().getParent() instanceof ViewGroup) {
                ViewGroup parent = ((ViewGroup) surface.getSurfaceView().getParent());
                containerWidth = parent.getWidth();
                containerHeight = parent.getHeight();
            }

            if (mVideoWidth > containerWidth || mVideoHeight > containerHeight) {
                measureKeepAspectRatio(widthMeasureSpec, heightMeasureSpec);
                return true;
            }
        }

        if (isTextureRotated()) {
            width = mVideoHeight;
            height = mVideoWidth;
        }else {
            width = mVideoWidth;
            height = mVideoHeight;
        }
        surface.setFixedSize(width, height);
        setVideoScale(width, height);
        return true;
    }

    /**
     * Needs FrameLayout.LayoutParams on the view, as a FrameLayout parent provides, or the cast
     * below fails; the view is always centered.
     */
    public final void setVideoScale(int width, int height) {
        Logger.debug(tag, "setVideoScale width = " + width + " height = " + height);

        if (surface == null) {
            return;
        }
        View surfaceView = surface.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView
                .getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Type 0 binds the SurfaceHolder and type 1 the TextureView itself; any other type, including
     * -1 for no surface, binds nothing.
     */
    public void bindDisplay(MediaPlayer2 mediaPlayer) {
        if (mediaPlayer == null || surface == null) {
            return;
        }

        switch (getSurfaceType()) {
            case 0:
                mediaPlayer.setDisplay(surface.getSurfaceHolder());
                break;
            case 1:
                mediaPlayer.setVideoTextureView((TextureView) surface
                        .getSurfaceView());
                break;
        }
    }

    @Override
    public void stop() {

        if (player != null) {
            player.surfaceCreated();
        }
    }

    /**
     * Modes 2, 3 and 0 go to wrap content, fit screen and native size, 4 to 7 go to
     * measureFixedRatio, and 1 or any unknown value keeps the aspect ratio; false means the player
     * or surface is missing.
     */
    @Override
    public boolean onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (player == null || surface == null) {
            return false;
        }
        Logger.debug(tag, "onMeasure widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = "
                + heightMeasureSpec + " mVideoMode=" + videoMode);
        if (2 == videoMode) { // wrap content
            return measureWrapContent(widthMeasureSpec, heightMeasureSpec);
        } else if (3 == videoMode) {// 和image FIT_XY一样
            return measureFitXY(widthMeasureSpec, heightMeasureSpec);
        } else if (videoMode == 0) { // keep origin
            return measureKeepOrigin(widthMeasureSpec, heightMeasureSpec);
        } else if ((4 == videoMode || 5 == videoMode
                || 6 == videoMode
                || 7 == videoMode)) {
            return measureFixedRatio(widthMeasureSpec, heightMeasureSpec);
        } else { // keep aspect ratio
            return measureKeepAspectRatio(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the mode before the null checks, so a later updateVideoLayout or onMeasure uses it,
     * then writes provisional layout params from the screen or picture-in-picture window size.
     */
    public void setVideoLayout(int mode) {
        Logger.debug(tag, "setVideoLayout mode=" + mode);
        this.videoMode = mode;
        if (player == null || surface == null) {
            return;
        }

        View surfaceView = surface.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        int mVideoWidth = player.getVideoWidth();
        int mVideoHeight = player.getVideoHeight(); //此分辨率没有根据视频旋转处理

        int containerWidth = DensityUtils.getScreenWidth(context);
        int containerHeight = DensityUtils.getScreenHeight(context);
        // Picture-in-picture uses the recorded window size, but only once onConfigurationChanged
        // has set it.
        if (screenWidth > 0 && screenHeight > 0 && isInPipMode(surfaceView)) {
            containerWidth = screenWidth;
            containerHeight = screenHeight;
        }

        // A 0 video dimension is replaced by the container's, so an unknown size is treated as
        // container-sized instead of dividing by zero below.
        if (mVideoHeight == 0) {
            mVideoHeight = containerHeight;
        }
        if (mVideoWidth == 0) {
            mVideoWidth = containerWidth;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView
                .getLayoutParams();
        switch (mode) {
            case 2:

                // Example: a 1080x1920 container and 1920x1080 video give 1080x607; a result
                // taller than the container is capped at its height.
                int h = (int) (containerWidth * mVideoHeight * 1.0f / mVideoWidth);
                if (h > containerHeight) {
                    h = containerHeight;
                }
                layoutParams.width = containerWidth;
                layoutParams.height = h;

                break;
            case 0:

                // Each side is capped at the container independently, so an oversized video can
                // lose its ratio here.
                int width = mVideoWidth;
                if (width >= containerWidth) {
                    width = containerWidth;
                }
                int height = mVideoHeight;
                if (height >= containerHeight) {
                    height = containerHeight;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // WRAP_CONTENT leaves the sizing to measureFixedRatio during measure.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case 3:
                layoutParams.width = containerWidth;
                layoutParams.height = containerHeight;
                break;
            default:

                // Portrait containers fill the width and others fill the height; example: a
                // 1920x1080 container and 1280x720 video give width 1080*1280/720 = 1920 and
                // height 1080.
                if (containerHeight > containerWidth) {
                    layoutParams.width = containerWidth;
                    layoutParams.height = containerWidth * mVideoHeight / mVideoWidth;
                } else {
                    layoutParams.width = containerHeight * mVideoWidth / mVideoHeight;
                    layoutParams.height = containerHeight;
                }

                break;

        }

        layoutParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * True only for a VideoTextureView whose needsRotationFix is true; any other view type counts
     * as not rotated.
     */
    public final boolean isTextureRotated() {
        if (surface == null) {
            return false;
        }
        View mVideoView = surface.getSurfaceView();
        return mVideoView instanceof VideoTextureView
                && ((VideoTextureView) mVideoView).needsRotationFix();
    }

    /**
     * Reads the picture-in-picture state of the Activity that owns the parent's context; returns
     * false below API 26, without a ViewGroup parent, or when that context is not an Activity.
     */
    public final boolean isInPipMode(View videoView) {
        boolean isInPipMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (videoView != null && videoView.getParent() != null
                    && videoView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) videoView.getParent();
                if (viewGroup == null) {
                    return false;
                }
                Context context = viewGroup.getContext();
                if (context instanceof Activity) {
                    isInPipMode = ((Activity) context).isInPictureInPictureMode();
                }
            }
        }
        return isInPipMode;
    }

    public int getVideoMode() {
        return videoMode;
    }

    /**
     * Does nothing without a surface; otherwise passes all three values through unchanged.
     */
    public void adjustSurfaceSize(int width, int height, int scaleType) {
        if (surface != null) {
            surface.adjustSurfaceSize(width, height, scaleType);
        }
    }
}
