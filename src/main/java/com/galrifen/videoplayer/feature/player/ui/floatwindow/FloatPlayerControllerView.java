/*
 * Overlay controls for a floating player window. Button clicks and control events are forwarded to
 * a single optional callback, and the callback is checked for null each time. The active flag
 * drives animateControls, which fades the background and play/pause button in or out and slides
 * the edge buttons into or off the view. A delayed runnable clears active 3000 ms after the view
 * is attached or after an interaction; each restart cancels the pending run before posting a new
 * one. The loading flag decides whether the spinner or the play/pause button is shown. All child
 * lookups go through the findCachedViewById cache.
 */
package com.galrifen.videoplayer.feature.player.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.base.widget.TipImageVIew;
import com.galrifen.videoplayer.feature.player.ui.floatwindow.interfaces.BaseFloatControllerView;

import app.player.base.util.DrawableUtils;
import app.common.handler.MainHandler;
import app.common.util.DensityUtils;
import player.control.util.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class FloatPlayerControllerView extends BaseFloatControllerView {
   static {
      new Companion(null);
   }

   /**
    * Created on first lookup. Keys are boxed view ids. A lookup that returns null is stored as
    * null, so that id is searched again on every later call.
    */
   public HashMap viewCache;
   /**
    * Starts true, so the controls begin shown and the first scheduled hide fades them out.
    */
   public boolean active;
   public FloatControllerCallback controllerCallback;
   // Hides the controls once the auto-hide delay has passed.
   public Runnable hideRunnable;
   /**
    * Starts true. While it is set, animateControls leaves the play/pause button's visibility
    * alone, so the button does not appear over the spinner.
    */
   public boolean loading;

   public FloatPlayerControllerView(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0, 4, (DefaultConstructorMarker)null);
   }

   public FloatPlayerControllerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      this.loading = true;
      this.active = true;
      this.hideRunnable = new Runnable() {
         @Override
         public final void run() {
            FloatPlayerControllerView.this.setActive(false);
         }
      };
      LayoutInflater.from(context).inflate(R.layout.layout_float_controller, (ViewGroup)this);
      // View.setBackground exists only from API 16, so older devices keep the layout's own
      // background.
      if (Build.VERSION.SDK_INT >= 16) {
         ConstraintLayout rootLayout = (ConstraintLayout)this.findCachedViewById(R.id.clRoot);
         rootLayout.setBackground(DrawableUtils.instance.createStrokeDrawable(0, -16777216, DensityUtils.dpToPx(context, 0.5F)));
      }

      ((ImageView)this.findCachedViewById(R.id.ivPlayOrPause)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FloatControllerCallback callback = FloatPlayerControllerView.this.getControllerCallback();
            if (callback != null) {
               callback.onPlayPauseClick();
            }

            // Cancelling before rescheduling restarts the full 3000 ms window. Without the cancel,
            // a hide posted earlier would still run and could close the controls right after the
            // tap.
            FloatPlayerControllerView.this.cancelAutoHide();
            FloatPlayerControllerView.this.scheduleAutoHide();
         }
      });
   }

   // Bits 2 and 4 of the mask select the default attribute set and style.
   public FloatPlayerControllerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   @Override
   public boolean isActive() {
      return this.active;
   }

   @Override
   public void onCloseClick() {
      FloatControllerCallback callback = this.controllerCallback;
      if (callback != null) {
         callback.onCloseClick();
      }

   }

   @Override
   public void onFullScreenClick() {
      FloatControllerCallback callback = this.controllerCallback;
      if (callback != null) {
         callback.onFullScreenClick();
      }

   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Starts the hide timer when the view appears, so the initially active controls fade out if
      // the user does nothing.
      this.scheduleAutoHide();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Removes any pending hide so the runnable does not run against a view that is no longer
      // attached.
      this.cancelAutoHide();
   }

   @Override
   public void scheduleAutoHide() {
      // The runnable runs 3000 ms after posting.
      MainHandler.postDelayed(2, this.hideRunnable, 3000L);
   }

   @Override
   public void cancelAutoHide() {
      MainHandler.removeCallbacks(this.hideRunnable);
   }

   @Override
   public void showControls() {
      FloatControllerCallback callback = this.controllerCallback;
      if (callback != null) {
         callback.onControlsShown();
      }

      this.cancelAutoHide();
      this.scheduleAutoHide();
   }

   @Override
   public void toggleActive() {
      // XOR with true flips the flag; setActive then starts the matching animation.
      this.setActive(true ^ this.isActive());
   }

   @Override
   public void onZoomClick() {
      FloatControllerCallback callback = this.controllerCallback;
      if (callback != null) {
         callback.onZoomClick();
      }

   }

   @Override
   public void onMuteClick() {
      FloatControllerCallback callback = this.controllerCallback;
      if (callback != null) {
         callback.onMuteClick();
      }

   }

   @Override
   public Rect getZoomTouchRect() {
      ImageView view = (ImageView)this.findCachedViewById(R.id.ivZoom);
      int left = view.getLeft();
      int top = view.getTop();
      int right = view.getRight();
      int bottom = view.getBottom();
      return new Rect(left, top, right, bottom);
   }

   @Override
   public Rect getCloseTouchRect() {
      ImageView view = (ImageView)this.findCachedViewById(R.id.ivClose);
      int left = view.getLeft();
      int top = view.getTop();
      int right = view.getRight();
      int bottom = view.getBottom();
      return new Rect(left, top, right, bottom);
   }

   @Override
   public Rect getFullScreenTouchRect() {
      ImageView view = (ImageView)this.findCachedViewById(R.id.ivFullScreen);
      int left = view.getLeft();
      int top = view.getTop();
      int right = view.getRight();
      int bottom = view.getBottom();
      return new Rect(left, top, right, bottom);
   }

   @Override
   public Rect getMuteRect() {
      TipImageVIew view = (TipImageVIew)this.findCachedViewById(R.id.ivMute);
      int left = view.getLeft();
      int top = view.getTop();
      int right = view.getRight();
      int bottom = view.getBottom();
      return new Rect(left, top, right, bottom);
   }

   public final FloatControllerCallback getControllerCallback() {
      return this.controllerCallback;
   }

   public final void animateControls() {
      // Every animation lasts 300 ms. Starting a new animation on a property replaces any one
      // still running, so quick toggles reverse smoothly from the current position.
      if (this.isActive()) {
         // When loading, the play/pause button stays hidden and only its alpha is animated.
         if (!this.loading) {
            ImageView view = (ImageView)this.findCachedViewById(R.id.ivPlayOrPause);
            view.setVisibility(View.VISIBLE);
         }

         this.findCachedViewById(R.id.bg).animate().alpha(1.0F).setDuration(300L).start();
         ((ImageView)this.findCachedViewById(R.id.ivPlayOrPause)).animate().alpha(1.0F).setDuration(300L).setListener(null).start();
         ((TipImageVIew)this.findCachedViewById(R.id.ivMute)).animate().translationY(0.0F).setDuration(300L).start();
         ((ImageView)this.findCachedViewById(R.id.ivClose)).animate().translationY(0.0F).setDuration(300L).start();
         ((ImageView)this.findCachedViewById(R.id.ivFullScreen)).animate().translationY(0.0F).setDuration(300L).start();
         ((ImageView)this.findCachedViewById(R.id.ivZoom)).animate().translationY(0.0F).setDuration(300L).start();
      } else {
         ((ImageView)this.findCachedViewById(R.id.ivPlayOrPause)).animate().alpha(0.0F).setDuration(300L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               ImageView view = (ImageView)FloatPlayerControllerView.this.findCachedViewById(R.id.ivPlayOrPause);
               // The button is set GONE only after the fade ends, so the fade-out stays visible
               // and the hidden button takes no layout space or clicks.
               view.setVisibility(View.GONE);
            }
         }).start();
         this.findCachedViewById(R.id.bg).animate().alpha(0.0F).setDuration(300L).start();
         ViewPropertyAnimator animator = ((TipImageVIew)this.findCachedViewById(R.id.ivMute)).animate();
         TipImageVIew muteView = (TipImageVIew)this.findCachedViewById(R.id.ivMute);
         // Each edge button moves by its own height: mute and close move up, full screen and zoom
         // move down. For example, a close button 40px tall ends at translationY -40, just out of
         // its laid-out spot.
         animator.translationY((float)(-muteView.getHeight())).setDuration(300L).start();
         animator = ((ImageView)this.findCachedViewById(R.id.ivClose)).animate();
         ImageView view = (ImageView)this.findCachedViewById(R.id.ivClose);
         animator.translationY((float)(-view.getHeight())).setDuration(300L).start();
         animator = ((ImageView)this.findCachedViewById(R.id.ivFullScreen)).animate();
         view = (ImageView)this.findCachedViewById(R.id.ivFullScreen);
         animator.translationY((float)view.getHeight()).setDuration(300L).start();
         animator = ((ImageView)this.findCachedViewById(R.id.ivZoom)).animate();
         view = (ImageView)this.findCachedViewById(R.id.ivZoom);
         animator.translationY((float)view.getHeight()).setDuration(300L).start();
      }

   }

   @Override
   public void setActive(boolean active) {
      // The animation runs even when the value does not change, which re-applies the current shown
      // or hidden state.
      this.active = active;
      this.animateControls();
   }

   public final void setControllerCallback(FloatControllerCallback callback) {
      this.controllerCallback = callback;
   }

   public final void setLoadingStatus(boolean load) {
      Logger.info("FloatPlayer", "setLoadingStatus:" + load);
      this.loading = load;
      // The spinner and the play/pause button are kept mutually exclusive. Clearing loading shows
      // the button right away, even if the controls are currently inactive.
      if (load) {
         ProgressBar loadingBar = (ProgressBar)this.findCachedViewById(R.id.loading);
         loadingBar.setVisibility(View.VISIBLE);
         ImageView playPauseView = (ImageView)this.findCachedViewById(R.id.ivPlayOrPause);
         playPauseView.setVisibility(View.GONE);
      } else {
         ProgressBar loadingBar = (ProgressBar)this.findCachedViewById(R.id.loading);
         loadingBar.setVisibility(View.GONE);
         ImageView playPauseView = (ImageView)this.findCachedViewById(R.id.ivPlayOrPause);
         playPauseView.setVisibility(View.VISIBLE);
      }

   }

   public final void setMuteStatus(boolean mute) {
      ((TipImageVIew)this.findCachedViewById(R.id.ivMute)).setImageResource(mute ? R.drawable.player_ic_float_mute : R.drawable.player_ic_float_volume);
   }

   public final void setPlayStatus(boolean isPlay) {
      Logger.info("FloatPlayer", "setPlayStatus:" + isPlay);
      ((ImageView)this.findCachedViewById(R.id.ivPlayOrPause)).setImageResource(isPlay ? R.drawable.player_ic_float_pause : R.drawable.player_ic_float_play);
   }

   /**
    * Visibility changes here leave the loading flag untouched, so a later animateControls or
    * setLoadingStatus call can override them.
    */
   public final void setPlayStatusVisiable(boolean isVisible) {
      ImageView view = (ImageView)this.findCachedViewById(R.id.ivPlayOrPause);
      byte visibility;
      if (isVisible) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      view.setVisibility(visibility);
   }

   public final void setZoomStatus(boolean zoomOut) {
      ((ImageView)this.findCachedViewById(R.id.ivZoom)).setImageResource(zoomOut ? R.drawable.player_ic_float_zoom_out : R.drawable.player_ic_float_zoom_in);
   }

   public View findCachedViewById(int id) {
      // Each id is looked up once and reused afterwards. The cache is never cleared, so views
      // replaced after inflation would be returned stale.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Each method is reached from the matching click or event handler in the view, and only when a
    * callback has been set.
    */
   public interface FloatControllerCallback {
      void onCloseClick();

      void onControlsShown();

      void onFullScreenClick();

      void onMuteClick();

      void onPlayPauseClick();

      void onZoomClick();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
