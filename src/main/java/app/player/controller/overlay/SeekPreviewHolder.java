/*
 * Shows a preview while the user drags the seek bar: a background image, a small video preview in
 * a TextureView, and two text lines. The preview video starts only when the feature is enabled, a
 * FloatWindowCallback is set, the TextureView's surface exists and no preview is running;
 * startPreview checks all four, so it is called both when the surface becomes available and when a
 * preview is requested. stopPreview hides the texts and releases the callback only if a preview
 * was started. ProgressHandler runs on the main looper and stops the preview on message -1.
 */
package app.player.controller.overlay;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.TextView;

import com.player.ui.R;

import app.player.overlay.FloatWindowCallback;

/**
 * Seekbar Preview Panel included Background + Video Preview + Titles
 */
public class SeekPreviewHolder implements TextureView.SurfaceTextureListener {
    public View rootView;
    public TextView titleText;
    public TextView subtitleText;
    public TextureView surfaceView;

    public View imageBgView; // Preview Panel

    public boolean surfaceReady;
    public boolean enabled = false;
    public boolean started = false;

    public FloatWindowCallback callback;
    public Handler handler;

    public SeekPreviewHolder(View root) {
        this.rootView = root;
        initViews();
    }

    public void setCallback(FloatWindowCallback floatCallback, boolean isOn) {
        this.callback = floatCallback;
        this.enabled = isOn;
    }

    public void startPreview() {
        // The started flag keeps the texture view from being attached twice while a preview is
        // already running.
        if (enabled && callback != null && surfaceReady && !started) {
            started = true;
            callback.attachTextureView(surfaceView, handler);
        }
    }

    public void stopPreview() {
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
        if (subtitleText != null) {
            subtitleText.setVisibility(View.GONE);
        }
        // The texts are hidden whatever the state; the callback is released only when this holder
        // started it, so repeated stops call release once.
        if (enabled && callback != null && started) {
            started = false;
            callback.release();
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Covers the case where showSeekPreview ran before the surface existed: the preview starts
        // as soon as the surface is created.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopPreview();
        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving that
        // to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public class ProgressHandler extends Handler {
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // -1 stops the preview, -2 is ignored
            switch (msg.what) {
                case -2:
                    break;
                case -1:
                    stopPreview();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 显示预览图以及标题
     */
    public void showSeekPreview(long position, String title, String unitName, String value) {
        // The background is shown even when the feature is off; only the video part depends on
        // enabled.
        imageBgView.setVisibility(View.VISIBLE);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (subtitleText != null) {
            subtitleText.setVisibility(View.VISIBLE);
            // The value is wrapped in brackets, so "01:23" shows as "[01:23]".
            subtitleText.setText("[" + value + "]");
        }
        if (enabled) {
            if (callback != null) {
                // Making the surface visible is what lets TextureView create its surface; if it is
                // not ready yet, startPreview does nothing and onSurfaceTextureAvailable starts it
                // later.
                surfaceView.setVisibility(View.VISIBLE);
                callback.onPlaybackProgress(position);
            }
            startPreview();
        }
    }

    /**
     * 设置预览背景的可见性
     *
     * @param visibility visibility of the preview background
     */
    public void setImageVisibility(int visibility) {
        if (enabled && imageBgView != null) {
            imageBgView.setVisibility(visibility);
        }
    }

    /**
     * 根据视频宽高调整预览大小
     */
    public void resizePreview(int width, int height) {
        // Only the orientation of width and height matters: landscape or square gets 158 by 90 dp
        // and portrait gets 79 by 138 dp; raw pixel sizes are used only when the context is null.
        if (surfaceView == null) {
            return;
        }
        Context context = imageBgView.getContext();
        float fitWidth = width;
        float fitHeight = height;
        if (context != null) {
            if (width >= height) {
                fitWidth = dpToPx(context, 158);
                fitHeight = dpToPx(context, 90);
            } else {
                fitWidth = dpToPx(context, 79);
                fitHeight = dpToPx(context, 138);
            }
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (lp != null) {
            lp.width = (int) fitWidth;
            lp.height = (int) fitHeight;
            surfaceView.setLayoutParams(lp);
        }
    }

    public final int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 90 dp at density 2.75 is
        // 247.5, plus 0.5 gives 248.
        return (int) (value * scale + 0.5f);
    }

    // 初始化预览视图
    public final void initViews() {
        ViewStub imgViewStub = rootView.findViewById(R.id.view_stub_seekbar_imgbg);
        // A ViewStub can be inflated only once, so this must run once per root view; the
        // constructor does that.
        imageBgView = imgViewStub.inflate();

        surfaceView = rootView.findViewById(R.id.video_seekbar_surface);
        surfaceView.setVisibility(View.GONE);
        surfaceView.setSurfaceTextureListener(this);
        titleText = rootView.findViewById(R.id.video_seekbar_txt);
        subtitleText = rootView.findViewById(R.id.video_seekbar_txt2);

        // Bound to the main looper and handed to the callback with the texture view when a preview
        // starts.
        handler = new ProgressHandler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clipping to the outline needs API 21, so older devices get square corners.
            surfaceView.setClipToOutline(true);
            int corner = dpToPx(surfaceView.getContext(), 4);
            surfaceView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (view != null && outline != null) {
                        Rect r = new Rect();
                        // The size is taken from the on-screen visible rectangle, so a view that
                        // is partly clipped gets an outline sized to its visible part, with 4 dp
                        // corners.
                        view.getGlobalVisibleRect(r);
                        int start = 0;
                        Rect rect = new Rect(start, start,
                                r.right - r.left - 0,
                                r.bottom - r.top - 0);
                        outline.setRoundRect(rect, corner);
                    }
                }
            });
        }
    }
}
