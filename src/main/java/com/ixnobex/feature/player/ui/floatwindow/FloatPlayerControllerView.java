/*
 * Control overlay for a floating player window: it inflates its buttons, forwards their events to
 * an optional FloatControllerCallback, and shows or hides the controls with 300 ms animations.
 * Visibility follows the active flag. setActive and toggleActive update it and call
 * animateControlsVisibility. A shared hideRunnable is posted 3 s after attachment or after each
 * user activity, and cancelled on detach. The loading flag, set by setLoadingStatus, keeps the
 * play/pause button hidden while content loads, even when the controls are shown again. Child
 * views are looked up once by id and kept in viewCache.
 */
package com.ixnobex.feature.player.ui.floatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.media.feature.player.base.drawable.BackgroundFactory;
import com.media.feature.player.ui.floating.AnimationEndListener;
import com.media.feature.player.ui.floating.HideRunnable;
import com.media.feature.player.ui.floating.PlayPauseClickListener;
import com.media.common.core.util.thread.HandlerUtils;
import com.media.common.core.util.DisplayUtils;
import com.media.common.log.util.Logger;

import com.ixnobex.feature.player.base.widget.TipImageVIew;
import com.ixnobex.feature.player.ui.floatwindow.interfaces.BaseFloatControllerView;
import com.player.ui.R;

import java.util.HashMap;

public final class FloatPlayerControllerView extends BaseFloatControllerView {

    public static final Companion Companion = new Companion();

    /**
     * Receives button and activity events; while it is null, each forwarding method drops the
     * event.
     */
    public FloatControllerCallback controllerCallback;
    /**
     * 当前正在加载
     */
    public boolean loading = true;
    /**
     * 是否交互
     */
    public boolean active = true;

    /**
     * The same instance is both posted and removed, so cancelHide can withdraw a pending hide only
     * while this object is kept.
     */
    public Runnable hideRunnable = new HideRunnable(this);

    /**
     * Raw map from boxed layout id to child view, created lazily by findCachedView.
     */
    public HashMap viewCache;

    public FloatPlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_float_controller, this);

        // View.setBackground exists only from API 16, so on older devices this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ConstraintLayout clRoot = (ConstraintLayout) findCachedView(R.id.clRoot);
            clRoot.setBackground(BackgroundFactory.INSTANCE.createBackground(
                    0,
                    -16777216,
                    DisplayUtils.dpToPx(context, 0.5F)
            ));
        }
        ((ImageView) findCachedView(R.id.ivPlayOrPause)).
                setOnClickListener(new PlayPauseClickListener(this));
    }

    public final FloatControllerCallback getControllerCallback() {
        return controllerCallback;
    }

    public final void setControllerCallback(FloatControllerCallback controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onMuteClick() {
        // Copying to a local keeps the null check and the call on the same reference.
        FloatControllerCallback callback = controllerCallback;
        if (callback != null) {
            callback.onMuteClicked();
        }
    }

    @Override
    public void onFullScreenClick() {
        FloatControllerCallback callback = controllerCallback;
        if (callback != null) {
            callback.onFullScreenClicked();
        }
    }

    @Override
    public void onZoomClick() {
        FloatControllerCallback callback = controllerCallback;
        if (callback != null) {
            callback.onZoomClicked();
        }
    }

    @Override
    public void onCloseClick() {
        FloatControllerCallback callback = controllerCallback;
        if (callback != null) {
            callback.onCloseClicked();
        }
    }

    @Override
    public void onUserActivity() {
        FloatControllerCallback callback = controllerCallback;
        if (callback != null) {
            callback.onUserActivity();
        }

        // Cancelling before rescheduling makes each activity restart the 3000 ms countdown instead
        // of leaving an earlier hide pending.
        cancelHide();
        scheduleHide();
    }

    @Override
    public void scheduleHide() {
        // Posts hideRunnable with a 3000 ms delay. It does not remove an earlier posting, which is
        // why onUserActivity cancels first.
        HandlerUtils.postDelayed(
                2,
                this.hideRunnable, 3000L
        );
    }

    @Override
    public void cancelHide() {
        HandlerUtils.removeCallbacks(this.hideRunnable);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        animateControlsVisibility();
    }

    @Override
    public void toggleActive() {
        setActive(!isActive());
    }

    public final void animateControlsVisibility() {
        if (isActive()) {
            // setLoadingStatus(true) hides the play/pause button, so it is brought back here only
            // once loading has finished.
            if (!loading) {
                ImageView ivPlayOrPause = (ImageView) findCachedView(R.id.ivPlayOrPause);
                ivPlayOrPause.setVisibility(View.VISIBLE);
            }

            // The play/pause animator's listener is cleared because a ViewPropertyAnimator keeps
            // its listener for later animations. Without this, the hide path's
            // AnimationEndListener would also run when this fade-in ends.
            findCachedView(R.id.bg).animate().alpha(1f).setDuration(300L).start();
            ((ImageView) findCachedView(R.id.ivPlayOrPause)).animate().
                    alpha(1f).setDuration(300L).setListener(null).start();
            ((TipImageVIew) findCachedView(R.id.ivMute)).animate().
                    translationY(0f).setDuration(300L).start();
            ((ImageView) findCachedView(R.id.ivClose)).animate().
                    translationY(0f).setDuration(300L).start();
            ((ImageView) findCachedView(R.id.ivFullScreen)).animate().
                    translationY(0f).setDuration(300L).start();
            ((ImageView) findCachedView(R.id.ivZoom)).animate().
                    translationY(0f).setDuration(300L).start();
        } else {
            // Hiding fades the play/pause button and background to transparent and slides the
            // buttons out by their own heights: mute and close move up, full screen and zoom move
            // down. Example: a 40 px tall close button ends at translationY -40, and showing again
            // returns it to 0. Heights are read now, so before the first layout they are 0 and the
            // buttons do not move.
            ViewPropertyAnimator imageAnimator = ((ImageView) findCachedView(R.id.ivPlayOrPause)).animate();
            imageAnimator.alpha(0f).setDuration(300L).setListener(new AnimationEndListener(this)).start();
            findCachedView(R.id.bg).animate().alpha(0f).setDuration(300L).start();
            ViewPropertyAnimator morren = ((TipImageVIew) findCachedView(R.id.ivMute)).animate();
            float translationY = -(float) ((TipImageVIew) findCachedView(R.id.ivMute)).getHeight();
            morren.translationY(translationY).setDuration(300L).start();
            ViewPropertyAnimator animator = ((ImageView) findCachedView(R.id.ivClose)).animate();
            float offset = -(float) ((ImageView) findCachedView(R.id.ivClose)).getHeight();
            animator.translationY(offset).setDuration(300L).start();
            animator = ((ImageView) findCachedView(R.id.ivFullScreen)).animate();
            offset = (float) ((ImageView) findCachedView(R.id.ivFullScreen)).getHeight();
            animator.translationY(offset).setDuration(300L).start();
            animator = ((ImageView) findCachedView(R.id.ivZoom)).animate();
            offset = (float) ((ImageView) findCachedView(R.id.ivZoom)).getHeight();
            animator.translationY(offset).setDuration(300L).start();
        }
    }

    /**
     * A playing state shows the pause icon, and a paused state shows the play icon.
     */
    public final void setPlayStatus(boolean isPlaying) {
        Logger.e("FloatPlayer", "setPlayStatus:" + isPlaying);
        ((ImageView) findCachedView(R.id.ivPlayOrPause)).setImageResource(isPlaying ? R.drawable.player_ic_float_pause : R.drawable.player_ic_float_play);
    }

    public final void setPlayStatusVisiable(boolean visiable) {
        ImageView ivPlayOrPause = (ImageView) findCachedView(R.id.ivPlayOrPause);
        ivPlayOrPause.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public final void setMuteStatus(boolean isMute) {
        ((TipImageVIew) findCachedView(R.id.ivMute)).
                setImageResource(isMute ? R.drawable.player_ic_float_mute : R.drawable.player_ic_float_volume);
    }

    public final void setZoomStatus(boolean isMax) {
        ((ImageView) findCachedView(R.id.ivZoom)).
                setImageResource(isMax ? R.drawable.player_ic_float_zoom_out : R.drawable.player_ic_float_zoom_in);
    }

    /**
     * Swaps the progress bar and the play/pause button, and records the flag that
     * animateControlsVisibility checks before showing the button again.
     */
    public final void setLoadingStatus(boolean isLoading) {
        Logger.e("FloatPlayer", "setLoadingStatus:" + isLoading);
        this.loading = isLoading;
        if (isLoading) {
            ProgressBar loading = (ProgressBar) findCachedView(R.id.loading);
            loading.setVisibility(View.VISIBLE);
            ImageView ivPlayOrPause = (ImageView) findCachedView(R.id.ivPlayOrPause);
            ivPlayOrPause.setVisibility(View.GONE);
        } else {
            ImageView ivPlayOrPause = (ImageView) findCachedView(R.id.ivPlayOrPause);
            ivPlayOrPause.setVisibility(View.VISIBLE);
            ProgressBar loading = (ProgressBar) findCachedView(R.id.loading);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the first auto-hide countdown as soon as the overlay is on screen, since the
        // controls begin active.
        scheduleHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending hide so hideRunnable does not run against a detached view.
        cancelHide();
    }

    /**
     * Bounds come from getLeft, getTop, getRight and getBottom, so the rectangle is in the
     * button's parent's coordinates, not the screen's, and excludes the translationY applied by
     * the hide animation.
     */
    @Override
    public Rect getFullScreenTouchRect() {
        return new Rect(
                ((ImageView) findCachedView(R.id.ivFullScreen)).getLeft(),
                ((ImageView) findCachedView(R.id.ivFullScreen)).getTop(),
                ((ImageView) findCachedView(R.id.ivFullScreen)).getRight(),
                ((ImageView) findCachedView(R.id.ivFullScreen)).getBottom()
        );
    }

    @Override
    public Rect getZoomTouchRect() {
        return new Rect(
                ((ImageView) findCachedView(R.id.ivZoom)).getLeft(),
                ((ImageView) findCachedView(R.id.ivZoom)).getTop(),
                ((ImageView) findCachedView(R.id.ivZoom)).getRight(),
                ((ImageView) findCachedView(R.id.ivZoom)).getBottom()
        );
    }

    @Override
    public Rect getCloseTouchRect() {
        return new Rect(
                ((ImageView) findCachedView(R.id.ivClose)).getLeft(),
                ((ImageView) findCachedView(R.id.ivClose)).getTop(),
                ((ImageView) findCachedView(R.id.ivClose)).getRight(),
                ((ImageView) findCachedView(R.id.ivClose)).getBottom()
        );
    }

    @Override
    public Rect getMuteRect() {
        return new Rect(
                ((TipImageVIew) findCachedView(R.id.ivMute)).getLeft(),
                ((TipImageVIew) findCachedView(R.id.ivMute)).getTop(),
                ((TipImageVIew) findCachedView(R.id.ivMute)).getRight(),
                ((TipImageVIew) findCachedView(R.id.ivMute)).getBottom()
        );
    }

    /**
     * The forwarding methods above invoke every method here except onPlayPauseClicked, which this
     * class does not call directly.
     */
    public interface FloatControllerCallback {

        void onPlayPauseClicked();

        void onMuteClicked();

        void onFullScreenClicked();

        void onZoomClicked();

        void onCloseClicked();

        void onUserActivity();
    }

    /**
     * Resolves ids lazily: the first call for an id uses findViewById and stores the result, and
     * later calls return the stored view. It relies on the layout being inflated first, which the
     * constructor does before any lookup. A null result is stored too, but because it reads back
     * as null it is looked up again next time.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {}
    }
}
