/*
 * Hosts either a video ad or a static image inside this FrameLayout, stacking full-size child
 * views (a player surface, then a cover image drawn above it). showVideo plays a direct video URL
 * through ExoPlayer. requestAds runs an IMA ad response through the same player via a
 * VastVideoPlayer bridge. Both paths attach an AdProgressTracker to the player, which is given the
 * shared delayHandler, the rewarded callback and the completion listener, so those setters must be
 * called before showVideo or requestAds. release and releaseAds tear down the player side and the
 * IMA side separately.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import lib.ads.core.callback.RewardedAdCallback;
import ad.image.ImageLoadTarget;
import ads.player.AdCompletionListener;
import ads.player.AdProgressTracker;
import ads.player.VastVideoPlayer;
import ad.util.PackageUtils;

import java.util.HashSet;
import java.util.Set;

public class MediaView extends FrameLayout {

  /**
   * Set only by adsLoadedListener and cleared by releaseAds; a non-null value is destroyed before
   * a newer manager replaces it.
   */
  private AdsManager adsManager;
  /**
   * Rebuilt by setupPlayer and playVideo, and null after releasePlayer, so any volume or mute call
   * needs a prior showVideo or requestAds.
   */
  private Player player;
  private AdsLoader adsLoader;
  private RewardedAdCallback rewardedAdCallback;
  private Player.EventListener playerListener;
  private AdCompletionListener adStateListener;
  private ImageView coverImage;
  private PlayerView playerView;
  private AdContent adContent;
  //保存设置静音之前的音量
  private int savedVolume;

  /**
   * Both handlers use the looper of the thread that constructs the view, which is normally the
   * main thread.
   */
  Handler mainHandler = new Handler();
  /**
   * Passed to every AdProgressTracker this view creates.
   */
  Handler delayHandler = new Handler();

  public MediaView(Context context) {
    super(context);
  }

  public MediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Does nothing when there is no player or it is not currently playing.
   */
  public void pause() {
    if (player != null && player.isPlaying()) {
      player.setPlayWhenReady(false);
    }
  }

  public void play() {
    if (player != null) {
      player.setPlayWhenReady(true);
    }
  }

  /**
   * Unbinds the surface from the player before removing it, then releases the player, so a later
   * showVideo starts from an empty view state.
   */
  public void release() {
    if (playerView != null) {
      playerView.setPlayer(null);
      this.removeView(playerView);
    }
    releasePlayer();
    playerView = null;
  }

  /**
   * Removes the externally supplied listener before stopping, so it receives no callbacks caused
   * by this teardown.
   */
  private void releasePlayer() {
    if (player != null) {
      player.removeListener(playerListener);
      player.stop();
      player.release();
    }
    player = null;
  }


  /**
   * Also drops every pending callback and message on mainHandler.
   */
  public void releaseAds() {
    if (adsManager != null) {
      adsManager.destroy();
      adsManager = null;
    }

    mainHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Any previous player is released first, so repeated calls do not leave a second player running.
   */
  public void showVideo(AdContent adContent, String scene, boolean isVideo) {
    releasePlayer();
    setupPlayer(adContent);
    playVideo(adContent, scene, isVideo);
  }

  public ImageView getImage() {
    return coverImage;
  }

  public void setAdSateListener(AdCompletionListener adStateListener) {
    this.adStateListener = adStateListener;
  }

  /**
   * @param audioStatus 0 mutes the player, 1 restores the saved volume
   */
  public void setCurrentVolume(int audioStatus) {
    // getVolume returns a float and is stored as an int, so the default 1.0f is saved as 1 and
    // unmuting restores 1.0f.
    if (audioStatus == 0) {
      ((SimpleExoPlayer) this.player).setVolume(0f);
    } else if (audioStatus == 1) {
      ((SimpleExoPlayer) this.player).setVolume(savedVolume);
      savedVolume = (int) ((SimpleExoPlayer) this.player).getVolume();
    }
  }

  /**
   * Unmuting restores savedVolume, which setupPlayer captures from the freshly built player.
   */
  public void setMute(boolean isMuted) {
    if (isMuted) {
      ((SimpleExoPlayer) this.player).setVolume(0f);
    } else {
      ((SimpleExoPlayer) this.player).setVolume(savedVolume);
    }
  }

  public boolean isMuted() {

    // Reports muted when there is no player at all.
    return this.player == null || ((SimpleExoPlayer) this.player).getVolume() == 0f;
  }

  public void setPlayerEventListener(Player.EventListener playerListener) {
    this.playerListener = playerListener;
  }

  public void setRewardedAdCallback(RewardedAdCallback rewardedAdCallback) {
    this.rewardedAdCallback = rewardedAdCallback;
  }

  /**
   * The string passed as adTagUrl is handed to setAdsResponse, so IMA treats it as the ad response
   * body instead of fetching a tag. The loaded listener is registered before requestAds so the
   * manager event is not missed.
   */
  public void requestAds(String adTagUrl, AdContent adContent, String scene, Boolean isVideo) {
    releasePlayer();
    setupPlayer(adContent);
    ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
    ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();

    AdDisplayContainer container = ImaSdkFactory.getInstance().createAdDisplayContainer();
    container.setAdContainer(new FrameLayout(getContext()));
    this.player.setPlayWhenReady(true);
    // IMA drives playback through this wrapper around the same ExoPlayer that playerView shows.
    container.setPlayer(new VastVideoPlayer(player, getContext()));
    adsLoader = sdkFactory.createAdsLoader(getContext(), imaSdkSettings, container);
    adsLoader.addAdsLoadedListener(adsLoadedListener);
    startNativeVideo(adContent, scene, isVideo);

    AdsRequest adsRequest = sdkFactory.createAdsRequest();
    adsRequest.setAdWillAutoPlay(true);
    adsRequest.setAdsResponse(adTagUrl);
    adsLoader.requestAds(adsRequest);
  }

  /**
   * The cover image is added after playerView, so it is drawn on top of the video surface.
   */
  private void startNativeVideo(AdContent adContent, String scene, Boolean isVideo) {
    AdProgressTracker adProgressTracker = new AdProgressTracker(adContent, getContext(), delayHandler, (SimpleExoPlayer) player, scene, rewardedAdCallback, adStateListener);
    ((SimpleExoPlayer) this.player).addAnalyticsListener(adProgressTracker);
    this.player.addListener(playerListener);
    if (null == playerView) {
      playerView = new PlayerView(getContext());
    }
    this.removeView(playerView);
    playerView.setUseController(false);
    addFullSizeView(playerView);

    coverImage = new ImageView(getContext());
    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
    if (isVideo) {
      coverImage.setImageResource(R.mipmap.ic_video);
    } else {
      coverImage.setImageResource(R.mipmap.ic_big_video);
    }
    addFullSizeView(coverImage);
    playerView.setPlayer(this.player);
  }

  /**
   * Mutes when adContent.isMute is 1; any other value leaves the captured default volume.
   */
  private void setupPlayer(AdContent adContent) {
    this.player = new SimpleExoPlayer.Builder(getContext()).build();
    savedVolume = (int) ((SimpleExoPlayer) this.player).getVolume();
    this.setMute(adContent.isMute == 1);
  }

  /**
   * Both branches add the child matching the parent in width and height, whether or not this view
   * has layout params yet.
   */
  private void addFullSizeView(View view) {
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params == null) {
      addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    } else {
      addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }
  }

  /**
   * REPEAT_MODE_ALL loops the clip only when isVideo is true. The cover stays visible until the
   * player reports ready, and playback starts at volume 0.
   */
  private void playVideo(AdContent adContent, String scene, boolean isVideo) {
    this.adContent = adContent;
    if (null == playerView) {
      playerView = new PlayerView(getContext());
    }
    this.removeView(playerView);
    playerView.setUseController(false);
    addFullSizeView(playerView);
    Uri uri = Uri.parse(adContent.video.url);
    this.player = new SimpleExoPlayer.Builder(getContext()).build();
    if (isVideo) {
      this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }
    coverImage = new ImageView(getContext());
    coverImage.setImageResource(R.mipmap.ic_video);
    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
    addFullSizeView(coverImage);
    this.player.addListener(new Player.EventListener() {
      @Override
      public void onPlayerStateChanged(boolean b, int i) {
        // 3 is Player.STATE_READY: hide the cover image
        if (i == 3) {
          coverImage.setVisibility(View.GONE);
        }
      }
    });
    ((SimpleExoPlayer) this.player).setVolume(0f);
    AdProgressTracker adProgressTracker = new AdProgressTracker(this.adContent, getContext(), delayHandler, (SimpleExoPlayer) player, scene, rewardedAdCallback, adStateListener);
    ((SimpleExoPlayer) this.player).addAnalyticsListener(adProgressTracker);
    this.player.setPlayWhenReady(true);
    // The user agent is built from the host app's package name.
    DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), PackageUtils.getPackageName(getContext())));
    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(sourceFactory).createMediaSource(uri);
    ((SimpleExoPlayer) this.player).prepare(mediaSource);
    playerView.setPlayer(this.player);
  }

  /**
   * The image view is added even when the URL is empty; Glide then loads nothing. skipMemoryCache
   * forces a fresh fetch instead of a memory-cached bitmap.
   */
  public void loadImage(String url, AdContent adContent, String scene) {
    ImageView imageView = new ImageView(getContext());
    imageView.setAdjustViewBounds(true);
    this.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (!TextUtils.isEmpty(url)) {
      Glide.with(getContext()).load(url).skipMemoryCache(true).into(new ImageLoadTarget(imageView, adContent, scene));
    }
  }

  /**
   * Flow: init below leads to a LOADED event, which starts the ad. A resume request or completion
   * of all ads releases the manager and notifies the completion listener. Errors notify the same
   * listener.
   */
  private final AdsLoader.AdsLoadedListener adsLoadedListener = new AdsLoader.AdsLoadedListener() {
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
      if (adsManager != null) {
        adsManager.destroy();
      }
      adsManager = adsManagerLoadedEvent.getAdsManager();
      adsManager.addAdErrorListener(event -> {
        Log.e("MediaView", "adLoad error" + event.getError());
        if (adStateListener != null) {
          adStateListener.onAdFinished();
        }
      });
      adsManager.addAdEventListener(event -> {
        Log.d("MediaView", "adEvent " + event.getType());
        switch (event.getType()) {
          default:
            break;
          case LOADED:
            adsManager.start();
            break;
          case CONTENT_RESUME_REQUESTED:
          case ALL_ADS_COMPLETED:
            releaseAds();
            adsLoader.contentComplete();
            if (adStateListener != null) {
              adStateListener.onAdFinished();
            }
            break;
        }
      });
      AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
      adsRenderingSettings.setEnablePreloading(true);
      // no IMA UI elements are shown
      Set<UiElement> hashSet = new HashSet<>();
      adsRenderingSettings.setUiElements(hashSet);
      // Timeout in milliseconds (30 seconds) for loading the ad video.
      adsRenderingSettings.setLoadVideoTimeout(30000);
      adsManager.init(adsRenderingSettings);
    }
  };
}
