/*
 * Mini player bar that shows the current track's title, artist, round cover and progress, plus
 * play/pause and playlist buttons. It starts from the state held by AudioClientManager. While
 * attached to a window, it is registered with the application as a service listener, and state and
 * progress callbacks are posted as runnables that update it. The play state chooses the play/pause
 * icon and whether the bar is shown, and the skin preference picks the light or night progress
 * drawable. Child views are looked up once and then cached by id.
 */
package com.ixnobex.feature.audio.player.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.b.a.Glide;
import c.b.a.i.RequestOptions;
import core.media.feature.audio.player.listener.AudioDataHandler;
import core.media.feature.audio.player.listener.AudioListener;
import core.media.feature.audio.player.manager.AudioClientManager;
import core.media.feature.audio.player.ui.AudioStateRunnable;
import core.media.feature.audio.player.ui.ContainerClickListener;
import core.media.feature.audio.player.ui.OpenListClickListener;
import core.media.feature.audio.player.ui.PlayPauseClickListener;
import core.media.feature.audio.player.ui.UpdateProgressRunnable;
import core.media.feature.audio.player.util.CircleTransform;
import core.media.feature.audio.player.util.ContextUtils;
import core.media.library.base.utils.DisplayUtils;
import core.media.library.base.utils.thread.HandlerUtils;

import com.ixnobex.feature.audio.player.AudioPlayerApplication;
import com.ixnobex.feature.audio.player.R;
import com.ixnobex.feature.audio.player.model.AudioInfoBean;
import com.ixnobex.feature.player.base.widget.CircleImageView;
import com.ixnobex.feature.player.base.widget.SkinColorFilterImageView;

import g.f.b.DefaultConstructorMarker;

import java.util.HashMap;

import p.a.f.SkinPreference;
import p.a.g.h_2;

public final class AudioControllerView extends ConstraintLayout implements AudioListener, h_2 {
  /**
   * Maps view ids to views for findCachedView; the map is created on the first lookup.
   */
  public HashMap _$_findViewCache;

  public final void registerReceiver() {
    AudioPlayerApplication.getApplication().addServiceListener(this);
  }

  public final void unregisterReceiver() {
    AudioPlayerApplication.getApplication().removeServiceListener(this);
  }

  public final void startAnimation() {
  }

  public final void stopAnimation() {
  }

  public RequestOptions requestOptions;

  /**
   * Last known player state code; updatePlayState reads it to choose the icon and the visibility.
   */
  public int playState;

  /**
   * The track being shown; if it is null at construction, the bar starts hidden.
   */
  public AudioInfoBean currentAudio;

  @Override
  public void onDataReceived(byte[] data) {
    // Raw data from the service is passed to AudioDataHandler together with this view.
    AudioDataHandler.onDataReceived(this, data);
  }

  public AudioControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The initial state comes from AudioClientManager, so a bar created mid-playback shows the
    // right track and icon before any callback arrives.
    currentAudio = AudioClientManager.getInstance().getCurrentAudio();
    playState = AudioClientManager.getInstance().getPlayState();
    // Covers are drawn through CircleTransform, with audio_play_record_mini used as the Lg
    // drawable and as the error fallback.
    requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().a(new CircleTransform(context)).Lg(R.drawable.audio_play_record_mini)).error(R.drawable.audio_play_record_mini);
    setClipChildren(false);
    // Inflating with this view as root attaches the layout's children directly to it, which is
    // where findCachedView later finds them.
    LayoutInflater.from(context).inflate(R.layout.layout_controller_view, this);
    updatePlayState();
    // 0 and 8 are View.VISIBLE and View.GONE. With no current track the bar is gone; otherwise its
    // texts, cover and progress are filled in first.
    int visible = 0;
    if (this.currentAudio == null) {
      visible = 8;
    } else {
      AudioInfoBean audio = this.currentAudio;
      this.updateAudioInfo(audio);
    }

    this.setVisibility(visible);
    ((SkinColorFilterImageView)this.findCachedView(R.id.ivList)).setOnClickListener(new OpenListClickListener(context));
    ((SkinColorFilterImageView)this.findCachedView(R.id.ivPlayOrPause)).setOnClickListener(new PlayPauseClickListener(this));
    SkinPreference skinPreference = SkinPreference.getInstance();
    // The light progress drawable is used only when the skin reports "light" and the device runs
    // API 21 or later. Every other case, including the light skin on older devices, gets the night
    // drawable.
    if ("light".equals(skinPreference.FLa()) && Build.VERSION.SDK_INT >= 21) {
      ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      Context viewContext = this.getContext();
      progressBar.setProgressDrawable(viewContext.getResources().getDrawable(R.drawable.audio_controller_progress));
    } else {
      ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      Context viewContext = this.getContext();
      progressBar.setProgressDrawable(viewContext.getResources().getDrawable(R.drawable.audio_controller_progress_night));
    }

    this.setOnClickListener(new ContainerClickListener(this, context));
  }

  @Override
  public void yf() {
    // Repeats the constructor's progress drawable choice, based on the current skin preference.
    SkinPreference skinPreference = SkinPreference.getInstance();
    if ("light".equals(skinPreference.FLa()) && Build.VERSION.SDK_INT >= 21) {
      ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      Context viewContext = this.getContext();
      progressBar.setProgressDrawable(viewContext.getResources().getDrawable(R.drawable.audio_controller_progress));
    } else {
      ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      Context viewContext = this.getContext();
      progressBar.setProgressDrawable(viewContext.getResources().getDrawable(R.drawable.audio_controller_progress_night));
    }

  }

  public final void updateAudioInfo(AudioInfoBean audioInfo) {
    // On API 17 and later, where Activity.isDestroyed exists, the update is dropped once the
    // hosting activity has been destroyed. This avoids loading the cover and setting views for a
    // screen that is gone.
    if (Build.VERSION.SDK_INT >= 17) {
      Context viewContext = this.getContext();
      Activity activity = ContextUtils.getActivity(viewContext);
      if (activity != null && activity.isDestroyed()) {
        return;
      }
    }

    if (audioInfo != null) {
      TextView textView = (TextView)this.findCachedView(R.id.tvArtistName);
      textView.setText(audioInfo.getArtist());
      textView = (TextView)this.findCachedView(R.id.tvSongName);
      textView.setText(audioInfo.getTitle());
      Glide.ca(this.getContext()).load(audioInfo.getCover()).a(this.requestOptions).m((CircleImageView)this.findCachedView(R.id.ivCover));
      ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      // The duration is cast to int for the bar's maximum and the stored position becomes the
      // progress, so both must use the same unit.
      progressBar.setMax((int)audioInfo.getDuration());
      progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
      progressBar.setProgress(audioInfo.getPosition());
    }

  }

  public final void updatePlayState() {
    // States 1 and 3 show the pause icon and force the bar visible. State 4, and any other state
    // except 6, shows the play icon; state 6 leaves the icon unchanged. For example, a state of 6
    // arriving after 1 keeps the pause icon.
    if (1 != this.playState && 3 != this.playState) {
      if (4 == this.playState) {
        this.stopAnimation();
        ((SkinColorFilterImageView)this.findCachedView(R.id.ivPlayOrPause)).setImageResource(R.drawable.audio_ic_controller_play);
      } else if (6 != this.playState) {
        this.stopAnimation();
        ((SkinColorFilterImageView)this.findCachedView(R.id.ivPlayOrPause)).setImageResource(R.drawable.audio_ic_controller_play);
      }
    } else {
      setVisibility(View.VISIBLE);
      ((SkinColorFilterImageView)this.findCachedView(R.id.ivPlayOrPause)).setImageResource(R.drawable.audio_ic_controller_pause);
      this.startAnimation();
    }

    if (g.a.i_2.a(new Integer[] {4}, this.playState)) {
      this.stopAnimation();
      this.setVisibility(View.GONE);
    }

  }

  @Override
  public void onStateChanged(int playState, AudioInfoBean audioInfoBean) {
    // The callback does not touch views directly; AudioStateRunnable carries the new state and
    // track through HandlerUtils to update this view.
    HandlerUtils.post(2, new AudioStateRunnable(this, playState, audioInfoBean));
  }

  @Override
  public void onProgressChanged(long currentPosition) {
    // Progress is likewise posted as an UpdateProgressRunnable instead of being applied here.
    HandlerUtils.post(2, new UpdateProgressRunnable(this, currentPosition));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listening only while attached keeps a detached bar from receiving updates and lets
    // onDetachedFromWindow remove it from the application again.
    this.registerReceiver();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.unregisterReceiver();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's measure specs are ignored: the width is always exactly the screen width and the
    // height exactly 60 dp converted to pixels.
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(this.getContext()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(this.getContext(), 60.0F), View.MeasureSpec.EXACTLY));
  }

  public View findCachedView(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    // A missing entry triggers findViewById and caches the result. If the id is absent, the cached
    // null reads back as missing, so the lookup is repeated next time.
    View view = (View)this._$_findViewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }

  public AudioControllerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    // Bit 2 of mask replaces attrs with null, and bit 4 replaces defStyleAttr with 0. For example,
    // mask 6 from the one-argument constructor yields (context, null, 0).
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public AudioControllerView(Context context, AttributeSet attributeSet) {
    // Mask 4 keeps the given attributes and sets defStyleAttr to 0.
    this(context, attributeSet, 0, 4, null);
  }

  public AudioControllerView(Context context) {
    this(context, null, 0, 6, null);
  }
}
