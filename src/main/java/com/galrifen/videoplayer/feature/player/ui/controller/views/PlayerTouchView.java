/*
 * Turns touches on the player surface into brightness, volume and seek gestures. Every event goes
 * to a GestureDetector first, for taps and double taps. Events it does not consume go to
 * handleTouchEvent. On ACTION_DOWN that method records the start point and the start position. On
 * ACTION_MOVE it picks one gesture once the finger has travelled touchSeekDistance, then updates
 * that gesture by the distance moved. On ACTION_UP it reports the finished gesture and clears all
 * three gesture flags. Both the PlayerStateListener and the PlayerInfo must be set before touches
 * arrive, because onTouchEvent and the video helpers call them without null checks.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer.ext.feature.R;

import app.player.view.PlayerInfo;
import player.control.util.Logger;
import app.common.util.DensityUtils;
import app.player.base.util.ContextKt;
import app.player.core.main.ui.play.util.BrightnessUtils;
import app.player.controller.PlayerStateListener;
import player.callback.PlayerController;

public final class PlayerTouchView extends FrameLayout {

  public AudioManager audioManager;
  public boolean closeGesture;
  /**
   * Brightness during a gesture on a 0..1000 scale; divided by 10 it is the percentage sent to the
   * listener.
   */
  public float brightnessProgress;
  public boolean brightnessGesture;
  /**
   * Last brightness sent to the listener, in device units from 0 to
   * BrightnessUtils.getMaxBrightness(); new values are compared against it.
   */
  public int brightnessLevel;
  /**
   * Volume during a gesture on a 0..1000 scale.
   */
  public float soundProgress;
  public boolean soundGesture;
  /**
   * Baseline stream volume: read at init and updated by setSoundVolume.
   */
  public int currentSoundVolume;
  public int maxSoundVolume;
  /**
   * Last position sent through seekTo, so the preview only moves in the direction the finger is
   * moving.
   */
  public long lastSeekPosition;
  /**
   * Playback position at ACTION_DOWN; seek offsets and the forward cap are measured from it.
   */
  public long seekStartPosition;
  /**
   * touchDownX and touchDownY are moved forward each time a value is applied, so each move adds
   * only the newly travelled distance.
   */
  public float touchDownX;
  public boolean screenLock;
  public float touchDownY;
  /**
   * Despite the name, these hold getX/getY at ACTION_DOWN and never move; they are used for the
   * screen-edge checks.
   */
  public float touchDownRawX;
  public float touchDownRawY;
  /**
   * Seek target on a 0..1000 scale of totalDuration.
   */
  public float seekRatio;
  public float totalDuration;
  public int screenHeight;
  public int screenWidth;
  public boolean progressGesture;
  public int touchSeekDistance;
  /**
   * Largest forward jump from seekStartPosition, in the same units as the duration; it also scales
   * seek sensitivity for videos longer than this.
   */
  public float MAX_TIME;
  /**
   * Values 2 and 3 disable horizontal seeking.
   */
  public int videoType;

  public PlayerStateListener miControllerTouchCallBack;
  public PlayerInfo mOnControllerListener;
  public GestureDetector.SimpleOnGestureListener gestureListener;
  public GestureDetector mGestureDetector;

  public PlayerTouchView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /** Initialize the variables for player */
  public PlayerTouchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    gestureListener =
        new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onDown(MotionEvent e) {
            if (miControllerTouchCallBack != null) miControllerTouchCallBack.onError();
            // Returning false lets ACTION_DOWN fall through to handleTouchEvent, which needs it to
            // record the start point.
            return false;
          }

          @Override
          public boolean onSingleTapConfirmed(MotionEvent e) {
            if (closeGesture) return true;
            if (miControllerTouchCallBack != null) miControllerTouchCallBack.onSeekStart();
            return true;
          }

          @Override
          public boolean onDoubleTap(MotionEvent e) {
            // Splits the screen width into thirds, e.g. width 1080 gives divValue 360: x ≤ 360 is
            // the left third, x ≥ 720 the right third, anything else the middle. In RTL the left
            // and right callbacks are swapped.
            if (closeGesture || getScreenLock()) return true;
            int divValue = DensityUtils.getScreenWidth(context) / 3;
            float x = e.getX();
            if (x <= divValue) {
              if (ContextKt.isRtl(context)) {
                if (miControllerTouchCallBack != null) miControllerTouchCallBack.showNetworkError();
              } else {
                if (miControllerTouchCallBack != null) miControllerTouchCallBack.showLoading();
              }
            } else if (x >= divValue * 2) {
              if (ContextKt.isRtl(context)) {
                if (miControllerTouchCallBack != null) miControllerTouchCallBack.showLoading();
              } else {
                if (miControllerTouchCallBack != null) miControllerTouchCallBack.showNetworkError();
              }
            } else {
              if (miControllerTouchCallBack != null) miControllerTouchCallBack.onComplete();
            }
            return true;
          }
        };
    // Finger travel in pixels that must be reached before any drag gesture starts.
    touchSeekDistance = context.getResources().getDimensionPixelSize(R.dimen.touch_seek_distance);
    // 2 × 60 × 1000 = 120000.
    MAX_TIME = 2 * 60 * 1000;
    mGestureDetector = new GestureDetector(context, gestureListener);
    // Clickable and focused, so the view keeps receiving the full touch stream.
    setClickable(true);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    initAudioManager();
  }

  /** Init audio manager for player while changing the sound or volume */
  public void initAudioManager() {
    // If this throws, both volume fields stay 0, and getSoundProgress then returns 0.
    try {
      // get AudioManager instance
      audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      // max sound value
      maxSoundVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // current sound value
      currentSoundVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Clears only the seek flag, so later moves stop updating the seek; ACTION_UP will report
   * progressGesture as false.
   */
  public void resetProgressGesture() {
    progressGesture = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Taps the detector consumes go no further.
    if (mGestureDetector.onTouchEvent(event)) {
      return true;
    }
    // Until the player is prepared, touches are consumed without effect.
    if (!miControllerTouchCallBack.isPrepared()) {
      return true;
    }

    // let the event fall to interface layer
    if (closeGesture) return false;
    return handleTouchEvent(event);
  }
  /**
   * Handle touch event for player
   *
   * @param event event
   * @return false if the touch started outside the gesture area, else true
   */
  public boolean handleTouchEvent(MotionEvent event) {
    // screen height
    screenHeight = DensityUtils.getScreenHeight(getContext());
    // screen width
    screenWidth = DensityUtils.getScreenWidth(getContext());
    // Screen size is read again on every event. On down, both the moving start point and the fixed
    // start point are recorded. The start position is duration × progress / 1000, e.g. 600000 ×
    // 250 / 1000 = 150000.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchDownX = event.getX();
      touchDownY = event.getY();
      touchDownRawX = event.getX();
      touchDownRawY = event.getY();
      // get current seek position
      seekStartPosition = (long) ((float) getVideoDuration() * getVideoProgress() / 1000L);
    }
    // move event
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // A locked screen swallows moves without changing anything.
      if (screenLock) return true;
      float x = event.getX();
      float y = event.getY();
      // distance of x, y
      float xDiff = x - touchDownX;
      float yDiff = y - touchDownY;
      float xDiffAbs = Math.abs(xDiff);
      float yDiffAbs = Math.abs(yDiff);
      // if operate brightness currently
      if (brightnessGesture) {
        // Drags that began in the top or bottom twelfth are handed on, e.g. height 2400 rejects y
        // below 200 or above 2200.
        if (touchDownRawY < screenHeight / 12 || touchDownRawY > screenHeight / 12 * 11)
          return false;
        // Vertical travel as a share of height on the 0..1000 scale: 240 px of 2400 gives 100.
        // Dragging down lowers the value.
        float volume = (float) yDiffAbs * 1000 / screenHeight;
        // change value
        if (yDiff > 0) {
          brightnessProgress -= volume;
        } else {
          brightnessProgress += volume;
        }
        // Converts to device units, e.g. progress 500 with a maximum of 255 gives 127.
        int brightnessTemp = (int) (brightnessProgress * BrightnessUtils.getMaxBrightness() / 1000);
        // if out of range, reset the touch position
        if (brightnessTemp < 0 || brightnessTemp > BrightnessUtils.getMaxBrightness()) {
          touchDownY = y;
        }
        if (brightnessProgress < 0) {
          brightnessProgress = 0;
          brightnessTemp = 0;
        }
        if (brightnessProgress > 1000) {
          brightnessTemp = BrightnessUtils.getMaxBrightness();
          brightnessProgress = 1000;
        }
        Logger.debug("xxxxxxxx", String.valueOf(brightnessProgress / 10));
        // change brightness
        if (yDiff > 0) {
          if (brightnessTemp <= brightnessLevel) {
            touchDownY = y;
            brightnessLevel = brightnessTemp;
            if (miControllerTouchCallBack != null) {
              miControllerTouchCallBack.setBrightness(
                  brightnessTemp, (int) (brightnessProgress / 10));
            }
          }
        } else {
          if (brightnessTemp >= brightnessLevel) {
            touchDownY = y;
            brightnessLevel = brightnessTemp;
            if (miControllerTouchCallBack != null) {
              miControllerTouchCallBack.setBrightness(
                  brightnessTemp, (int) (brightnessProgress / 10));
            }
          }
        }
      }

      // if operate sound currently
      if (soundGesture) {
        if (touchDownRawY < screenHeight / 12 || touchDownRawY > screenHeight / 12 * 11)
          return false;
        // change sound target volume
        float volume = (float) yDiffAbs * 1000 / screenHeight;
        // modify value
        if (yDiff > 0) {
          soundProgress -= volume;
        } else {
          soundProgress += volume;
        }
        // Converts to a stream volume, e.g. progress 600 with a maximum of 15 gives 9.
        int soundTemp = (int) (soundProgress * maxSoundVolume / 1000);
        if (soundTemp < 0 || soundTemp > maxSoundVolume) {
          touchDownY = y;
        }
        if (soundProgress < 0) {
          soundProgress = 0;
          soundTemp = 0;
        }
        if (soundProgress > 1000) {
          soundTemp = maxSoundVolume;
          soundProgress = 1000;
        }
        // change sound
        if (yDiff > 0) {
          // setSoundVolume updates currentSoundVolume, which is the baseline for the next
          // comparison.
          if (soundTemp <= currentSoundVolume) {
            touchDownY = y;
            setSoundVolume(soundTemp);
            if (miControllerTouchCallBack != null)
              miControllerTouchCallBack.showVolumeChange(soundProgress);
          }
        } else {
          if (soundTemp >= currentSoundVolume) {
            touchDownY = y;
            setSoundVolume(soundTemp);
            if (miControllerTouchCallBack != null)
              miControllerTouchCallBack.showVolumeChange(soundProgress);
          }
        }
      }
      // if operate progress currently
      if (progressGesture) {
        // Drags that began in the rightmost twelfth of the width never seek.
        if (touchDownRawX > screenWidth / 12 * 11) return false;
        float progressValue;
        // For a long video, a sweep of 90% of the width equals MAX_TIME. With width 1000 and
        // duration 3600000, 450 px gives 500 × 120000 / 3600000 ≈ 16.7, which is 60000 in
        // position. A short video uses the full width for its whole length.
        if (totalDuration > MAX_TIME) {
          progressValue = 1000 * xDiffAbs / (screenWidth * 0.9f);
          progressValue = (MAX_TIME / totalDuration) * progressValue;
        } else {
          progressValue = 1000 * xDiffAbs / screenWidth;
        }
        // change seek ratio
        if (xDiff > 0) {
          if (ContextKt.isRtl(getContext())) {
            seekRatio -= progressValue;
          } else {
            seekRatio += progressValue;
          }
        } else {
          if (ContextKt.isRtl(getContext())) {
            seekRatio += progressValue;
          } else {
            seekRatio -= progressValue;
          }
        }
        // e.g. totalDuration 600000 with seekRatio 300 gives 180000.
        long targetPosition = (long) (totalDuration * seekRatio / 1000L);
        // Only forward seeks are capped, to seekStartPosition + MAX_TIME; seekRatio itself is not
        // reduced.
        if (targetPosition - seekStartPosition > MAX_TIME) {
          targetPosition = seekStartPosition + (long) MAX_TIME;
        }
        if (targetPosition <= 0 || targetPosition >= totalDuration) {
          touchDownX = x;
        }
        if (targetPosition <= 0) {
          targetPosition = 0;
          seekRatio = 0;
        }
        if (targetPosition >= totalDuration) {
          targetPosition = (long) totalDuration;
          seekRatio = 1000;
        }
        // The preview is updated only when the target has not moved against the finger's direction
        // relative to lastSeekPosition.
        if (xDiff > 0) {
          if (ContextKt.isRtl(getContext())) {
            if (targetPosition <= lastSeekPosition) {
              seekTo(x, targetPosition);
            }
          } else {
            if (targetPosition >= lastSeekPosition) {
              seekTo(x, targetPosition);
            }
          }
        } else {
          if (ContextKt.isRtl(getContext())) {
            if (targetPosition >= lastSeekPosition) {
              seekTo(x, targetPosition);
            }
          } else {
            if (targetPosition <= lastSeekPosition) {
              seekTo(x, targetPosition);
            }
          }
        }
      }
      final boolean isGesture = brightnessGesture || soundGesture || progressGesture;
      // A gesture starts once travel on either axis reaches touchSeekDistance. It is chosen only
      // once per touch, because the flags stay set until ACTION_UP.
      boolean shouldGesture = yDiffAbs >= touchSeekDistance || xDiffAbs >= touchSeekDistance;
      if (!isGesture && shouldGesture && !screenLock) {
        // A vertical-dominant drag (ties count as vertical) picks by screen half. In LTR the left
        // half sets brightness and the right half sets volume; RTL mirrors this.
        if (yDiffAbs >= xDiffAbs) {
          if (touchDownRawY < screenHeight / 12 || touchDownRawY > screenHeight / 12 * 11)
            return false;
          if (ContextKt.isRtl(getContext())) {
            if (touchDownX > screenWidth / 2) {
              brightnessGesture = true;
              int brightnessTemp = getCurrBrightness();
              brightnessLevel = brightnessTemp;
              // Integer division: brightness 128 with a maximum of 255 gives 128000 / 255 = 501.
              brightnessProgress = (brightnessTemp * 1000 / BrightnessUtils.getMaxBrightness());
              if (miControllerTouchCallBack != null) {
                miControllerTouchCallBack.setBrightness(
                    brightnessTemp, (int) (brightnessProgress / 10));
              }
            } else {
              soundGesture = true;
              soundProgress = getSoundProgress();
              if (miControllerTouchCallBack != null) {
                miControllerTouchCallBack.showVolumeChange(soundProgress);
              }
            }
          } else {
            if (touchDownX <= screenWidth / 2) {
              brightnessGesture = true;
              int brightnessTemp = getCurrBrightness();
              brightnessLevel = brightnessTemp;
              brightnessProgress = (brightnessTemp * 1000 / BrightnessUtils.getMaxBrightness());
              if (miControllerTouchCallBack != null) {
                miControllerTouchCallBack.setBrightness(
                    brightnessTemp, (int) (brightnessProgress / 10));
              }
            } else {
              soundGesture = true;
              soundProgress = getSoundProgress();
              if (miControllerTouchCallBack != null) {
                miControllerTouchCallBack.showVolumeChange(soundProgress);
              }
            }
          }
        } else {
          // Seeking needs a known duration (progress is not -1) and a videoType other than 2 or 3.
          // Otherwise a horizontal drag only hides the controls.
          if (getVideoProgress() != -1
              && videoType != 3
              && videoType != 2) {
            if (touchDownRawX > screenWidth / 12 * 11) return false;
            progressGesture = true;
            // The seek starts at the current per-mille progress. The duration is cached here for
            // the rest of the drag.
            seekRatio = getVideoProgress();
            totalDuration = getVideoDuration();
            if (miControllerTouchCallBack != null) {
              miControllerTouchCallBack.updateSeekProgress(
                  (int) totalDuration, getVideoCurrentPos(), seekStartPosition);
            }
            lastSeekPosition = getVideoCurrentPos();
          }
        }
        if (miControllerTouchCallBack != null) {
          miControllerTouchCallBack.hideControls();
        }
        // Moving the start point here keeps the threshold distance from counting as a value
        // change. The chosen gesture's first update comes on the next move, because its block
        // above has already run.
        touchDownX = x;
        touchDownY = y;
      }
      // Called on every move while any gesture is active.
      if (brightnessGesture || soundGesture || progressGesture) {
        if (miControllerTouchCallBack != null) miControllerTouchCallBack.onPlay();
      }
    }
    // up event
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Only a seek gesture triggers onPause and hideLoading when the finger lifts.
      if (progressGesture) {
        if (miControllerTouchCallBack != null) {
          miControllerTouchCallBack.onPause();
        }
        if (miControllerTouchCallBack != null) {
          miControllerTouchCallBack.hideLoading();
        }
      }
      // Must run before the flags are cleared, because it reports which gesture just ended.
      if (miControllerTouchCallBack != null) {
        miControllerTouchCallBack.setControlsVisibility(
            progressGesture, soundGesture, brightnessGesture);
      }
      brightnessGesture = false;
      soundGesture = false;
      progressGesture = false;
    }

    // Returns false only from the edge checks above.
    return true;
  }
  /**
   * Sets the sound volume
   *
   * @param value value to be set as sound
   */
  public void setSoundVolume(int value) {
    // Flag 0 shows no system volume UI. currentSoundVolume changes only when the AudioManager
    // exists and the call does not throw.
    try {
      if (audioManager != null) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        currentSoundVolume = value;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moves the start point and reports the target plus its offset from seekStartPosition, which is
   * negative for a backward seek.
   */
  public void seekTo(float x, long targetPosition) {
    touchDownX = x;
    if (miControllerTouchCallBack != null) {
      miControllerTouchCallBack.updateSeekProgress(
          (int) totalDuration, targetPosition, targetPosition - seekStartPosition);
    }
    lastSeekPosition = targetPosition;
  }

  /**
   * Calculates the sound progress for the player
   *
   * @return progress calculated
   */
  private float getSoundProgress() {
    // e.g. volume 9 of 15 gives 600; a maximum of 0 gives 0.
    return maxSoundVolume == 0 ? 0 : ((float) currentSoundVolume * 1000 / maxSoundVolume);
  }

  /**
   * Per-mille progress computed in long arithmetic, e.g. 30000 of 120000 gives 250. Returns -1
   * when the duration is 0 or less.
   */
  private int getVideoProgress() {
    int duration = mOnControllerListener.getDuration();
    return duration > 0 ? (int) (1000L * mOnControllerListener.getCurrentPosition() / duration) : -1;
  }

  /**
   * gets the video duration
   *
   * @return video duration
   */
  private long getVideoDuration() {
    return mOnControllerListener.getDuration();
  }

  /**
   * Returns the value of current video position
   *
   * @return current video position while playing
   */
  private long getVideoCurrentPos() {
    return mOnControllerListener.getCurrentPosition();
  }

  /**
   * Returns the current brightness level
   *
   * @return integer value of current brightness
   */
  private int getCurrBrightness() {
    // Brightness comes from the PlayerController singleton, not from this view.
    PlayerController mPlayerPresenter = PlayerController.getInstance();
    return mPlayerPresenter.getBrightness();
  }

  public GestureDetector.SimpleOnGestureListener getGestureListener() {
    return gestureListener;
  }

  public float getMAX_TIME() {
    return MAX_TIME;
  }

  public GestureDetector getMGestureDetector() {
    return mGestureDetector;
  }

  public PlayerStateListener getMIControllerTouchCallBack() {
    return miControllerTouchCallBack;
  }

  public PlayerInfo getMOnControllerListener() {
    return mOnControllerListener;
  }

  public boolean getScreenLock() {
    return screenLock;
  }

  public int getVideoType() {
    return videoType;
  }

  /**
   * When true, taps do nothing and drags are handed to views beneath, because onTouchEvent returns
   * false.
   */
  public void setCloseGesture(boolean b) {
    closeGesture = b;
  }

  public void setGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
    gestureListener = simpleOnGestureListener;
  }

  /**
   * Changes both the forward seek cap and the long-video sensitivity threshold.
   */
  public void setMAX_TIME(float f) {
    MAX_TIME = f;
  }

  public void setMGestureDetector(GestureDetector gestureDetector) {
    mGestureDetector = gestureDetector;
  }

  public void setMIControllerTouchCallBack(PlayerStateListener
      pPlayerStateListener) {
    miControllerTouchCallBack = pPlayerStateListener;
  }

  public void setMOnControllerListener(PlayerInfo pPlayerInfo) {
    mOnControllerListener = pPlayerInfo;
  }

  /**
   * Blocks double taps and every drag gesture; single taps still reach the listener.
   */
  public void setScreenLock(boolean b) {
    screenLock = b;
  }

  public void setVideoType(int i) {
    videoType = i;
  }
}
