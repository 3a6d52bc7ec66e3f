/*
 * Turns drags on the player overlay into brightness, volume or seek gestures. onTouchEvent gives
 * each event to a GestureDetector first. Unless the TouchCallBack disables gestures or
 * closeGesture is set, the event then goes to handleTouch. ACTION_DOWN records the start point and
 * start position. The first ACTION_MOVE that passes touch_seek_distance picks one mode flag, and
 * later moves change that mode's 0–1000 level. ACTION_UP reports the end and clears the flags.
 * Positions come from the ControllerListener and results go to the TouchCallBack, so both must be
 * set before touches arrive, because neither is null-checked on every path.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import c.d.a.i.b.e.LayoutUtils;
import c.d.a.i.l.a.TouchCallBack;
import c.d.a.i.l.a.c.GestureHandler;
import c.d.a.i.l.g.PlayerPresenter;
import c.d.a.i.l.l.BrightnessUtils;
import c.d.b.c.a.ControllerListener;
import c.d.b.c.l.Logger;
import c.d.b.c.l.ScreenUtils;

import com.google.android.exoplayer.ext.feature.R;

public final class PlayerTouchView extends FrameLayout {
    public GestureDetector mGestureDetector;
    /**
     * Mode flags for the current drag. The choosing branch runs only while none is set, so at most
     * one is true until ACTION_UP clears them.
     */
    public boolean brightnessAdjusting;
    public int screenHeight;
    public TouchCallBack controllerTouchCallBack;
    /**
     * Pixel movement from the reference point that a drag must reach, on either axis, before a
     * mode is chosen.
     */
    public int touch_seek_distance;
    /**
     * Last position in ms sent through onSeekProgress; later previews are only sent if they move
     * past it in the drag direction.
     */
    public long lastSeekPosition;

    /**
     * Playback position in ms captured on ACTION_DOWN; seek offsets and the maxTime cap are
     * measured from it.
     */
    public long seekStartPosition;
    public GestureDetector.SimpleOnGestureListener gestureListener;
    public boolean volumeAdjusting;
    /**
     * Last raw brightness value reported, used to keep brightness reports moving in the drag
     * direction only.
     */
    public int lastLevel;
    /**
     * seekLevel, brightnessLevel and volumeLevel are per-mille levels clamped to 0–1000.
     */
    public float seekLevel;
    public boolean seekingProgress;
    /**
     * Milliseconds; set to 120000 in the constructor. It caps how far one drag can move forward
     * and scales seek speed for videos longer than it.
     */
    public float maxTime;
    /**
     * When this is 2 or 3, horizontal drags never start seeking.
     */
    public int videoType;
    /**
     * While true, every ACTION_MOVE is ignored, but ACTION_UP still resets the flags.
     */
    public boolean screenLock;
    public AudioManager audioManager;
    public float brightnessLevel;
    public int maxVolume;
    public float videoDuration;
    public int currentVolume;
    public float volumeLevel;
    public ControllerListener controllerListener;
    /**
     * While true, onTouchEvent returns false before handleTouch runs.
     */
    public boolean closeGesture;
    public int screenWidth;
    public float downY;
    /**
     * lastTouchX/lastTouchY are the moving reference for deltas; they advance only when a change
     * is accepted or a bound is hit. downX/downY stay at the ACTION_DOWN point and drive the
     * edge-zone checks.
     */
    public float lastTouchY;
    public float lastTouchX;
    public float downX;

    public PlayerTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The handler receives this view; the detector built from it sees each event before
        // handleTouch.
        this.gestureListener = new GestureHandler(this, context);
        touch_seek_distance = context.getResources().getDimensionPixelSize(R.dimen.touch_seek_distance);
        maxTime = 120000.0F;
        mGestureDetector = new GestureDetector(context, gestureListener);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Reads the stream's max and current volume so getSoundProgress has values when a volume
        // drag starts.
        initAudio();
    }

    public PlayerTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int getCurrBrightness() {
        return PlayerPresenter.getInstance().getBrightness();
    }

    private float getSoundProgress() {
        // Per-mille of the current volume, for example 5 of 15 gives 333.3. A max of 0 returns 0
        // instead of dividing by zero.
        return maxVolume == 0 ? 0 : currentVolume * 1000f / maxVolume;
    }

    /**
     * Integer per-mille of playback, for example 30000 of 120000 ms gives 250. Returns -1 when the
     * duration is not positive, which blocks seeking.
     */
    private int getVideoProgress() {
        int cur = 0;
        int total = (int) controllerListener.getDuration();
        if (total > 0) {
            cur = (int) (controllerListener.getCurrentPosition() * 1000L / total);
            return cur;
        }
        return -1;
    }

    /**
     * Moves the x reference and reports duration, new position and offset from the drag start. It
     * then stores the position so later moves compare against it.
     */
    public final void updateSeekPosition(float x, long newPosition) {
        lastTouchX = x;
        if (controllerTouchCallBack != null)
            controllerTouchCallBack.onSeekProgress((int) videoDuration, newPosition, newPosition - seekStartPosition);
        lastSeekPosition = newPosition;
    }

    public final boolean handleTouch(MotionEvent event) {
        // Screen size is read on every event, so a rotation mid-session takes effect on the next
        // touch.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录触摸时的初始值
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            downX = event.getX();
            downY = event.getY();
            // Start position = duration × per-mille / 1000, for example 200000 ms at 250 gives
            // 50000.
            seekStartPosition = (long) ((float) getVideoDuration() * getVideoProgress() / 1000L);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && !screenLock) {
            float deltaX = event.getX();
            float deltaY = event.getY();
            // 计算手指触摸后的位移
            float absDeltaX = deltaX - lastTouchX;
            float absDeltaY = deltaY - lastTouchY;
            float x = Math.abs(absDeltaX);
            float y = Math.abs(absDeltaY);
            if (brightnessAdjusting) {
                // Drags that began in the top or bottom twelfth are dropped; on a 1920 px screen
                // the bounds are 160 and 1760.
                if (downY < screenHeight / 12 || downY > screenHeight / 12 * 11)
                    return false;
                // Converts pixels to per-mille of screen height: 96 px on 1920 gives 50. A
                // downward move lowers the level.
                y = y * 1000 / screenHeight;
                if (absDeltaY > 0) {
                    brightnessLevel -= y;
                } else {
                    brightnessLevel += y;
                }
                // Maps the level to the raw brightness scale, for example 500 with a max of 255
                // gives 127.
                int curr = (int) (brightnessLevel * BrightnessUtils.getMaxBrightness() / 1000);
                if ((curr < 0)
                        || (curr > BrightnessUtils.getMaxBrightness())) {
                    // When past either end, the reference point catches up so overshoot does not
                    // keep piling up.
                    lastTouchY = deltaY;
                }
                if (brightnessLevel < 0) {
                    curr = 0;
                    brightnessLevel = 0f;
                }
                if (brightnessLevel > 1000) {
                    brightnessLevel = 1000f;
                    curr = BrightnessUtils.getMaxBrightness();
                }
                Logger.e("xxxxxxxx", String.valueOf(brightnessLevel / 10));
                // Reports only when the raw value moved in the drag direction, or stayed equal, so
                // jitter against the drag is ignored.
                if (absDeltaY > 0) {
                    if (curr <= lastLevel) {
                        lastTouchY = deltaY;
                        lastLevel = curr;
                        if (controllerTouchCallBack != null)
                            controllerTouchCallBack.onBrightnessChanged(curr, (int) (brightnessLevel / 10));
                    }
                } else {
                    if (curr >= lastLevel) {
                        lastTouchY = deltaY;
                        lastLevel = curr;
                        if (controllerTouchCallBack != null)
                            controllerTouchCallBack.onBrightnessChanged(curr, (int) (brightnessLevel / 10));
                    }
                }
            }
            // Same scheme as brightness, but compared against currentVolume, which setSystemVolume
            // changes only on success.
            if (volumeAdjusting) {
                if (downY < screenHeight / 12 || downY > screenHeight / 12 * 11)
                    return false;
                y = y * 1000 / screenHeight;
                if (absDeltaY > 0) {
                    volumeLevel -= y;
                } else {
                    volumeLevel += y;
                }
                // For example, level 600 with maxVolume 15 gives step 9.
                int cur = (int) (volumeLevel * maxVolume / 1000);
                if ((cur < 0)
                        || (cur > maxVolume)) {
                    lastTouchY = deltaY;
                }
                if (volumeLevel < 0) {
                    cur = 0;
                    volumeLevel = 0f;
                }
                if (volumeLevel > 1000) {
                    cur = maxVolume;
                    volumeLevel = 1000f;
                }
                if (absDeltaY > 0) {
                    if (cur <= currentVolume) {
                        lastTouchY = deltaY;
                        setSystemVolume(cur);
                        if (controllerTouchCallBack != null)
                            controllerTouchCallBack.onVolumeChanged(volumeLevel);
                    }
                } else {
                    if (cur >= currentVolume) {
                        lastTouchY = deltaY;
                        setSystemVolume(cur);
                        if (controllerTouchCallBack != null)
                            controllerTouchCallBack.onVolumeChanged(volumeLevel);
                    }
                }
            }
            if (seekingProgress) {
                // Drags that began in the rightmost twelfth are dropped.
                if (downX > screenWidth / 12 * 11)
                    return false;
                // For videos longer than maxTime, a swipe over 90% of the width covers maxTime.
                // With 600000 ms and maxTime 120000 that swipe gives 200 per-mille, which is
                // 120000 ms. Shorter videos map the full width to the whole video.
                if (videoDuration > maxTime) {
                    x = (maxTime / videoDuration) * ((x * 1000) / (screenWidth * 0.9f));
                } else {
                    x = (x * 1000) / screenWidth;
                }
                // In right-to-left layouts the direction is flipped, so dragging toward the
                // layout's end always seeks forward.
                if (absDeltaX > 0) {
                    if (LayoutUtils.isRtl(getContext())) {
                        seekLevel -= x;
                    } else {
                        seekLevel += x;
                    }
                } else {
                    if (LayoutUtils.isRtl(getContext())) {
                        seekLevel += x;
                    } else {
                        seekLevel -= x;
                    }
                }
                // For example, 600000 ms at seekLevel 300 gives 180000. Only forward movement past
                // seekStartPosition is capped by maxTime.
                long newPosition = (long) (videoDuration * seekLevel / 1000);
                if (newPosition - seekStartPosition > maxTime) {
                    newPosition = seekStartPosition + (long) maxTime;
                }
                // 防止超出范围
                if (newPosition <= 0 || newPosition >= videoDuration) {
                    lastTouchX = deltaX;
                }
                if (newPosition <= 0) {
                    newPosition = 0;
                    seekLevel = 0f;
                }
                if (newPosition >= videoDuration) {
                    newPosition = (long) videoDuration;
                    seekLevel = 1000f;
                }
                // As with brightness, a preview is sent only when the position moves the same way
                // as the finger relative to lastSeekPosition.
                if (absDeltaX > 0) {
                    if (LayoutUtils.isRtl(getContext())) {
                        if (newPosition <= lastSeekPosition) {
                            updateSeekPosition(deltaX, newPosition);
                        }
                    } else {
                        if (newPosition >= lastSeekPosition) {
                            updateSeekPosition(deltaX, newPosition);
                        }
                    }
                } else {
                    if (LayoutUtils.isRtl(getContext())) {
                        if (newPosition >= lastSeekPosition) {
                            updateSeekPosition(deltaX, newPosition);
                        }
                    } else {
                        if (newPosition <= lastSeekPosition) {
                            updateSeekPosition(deltaX, newPosition);
                        }
                    }
                }
            }
            // No mode yet, so x and y are still raw pixels. A mode is chosen once either reaches
            // touch_seek_distance.
            if (!brightnessAdjusting && !volumeAdjusting && !seekingProgress) {
                if ((y >= touch_seek_distance || x >= touch_seek_distance) && !screenLock) {
                    // Vertical wins ties and leads to brightness or volume; a mostly horizontal
                    // drag leads to seeking.
                    if (y >= x) {
                        if (downY < screenHeight / 12 || downY > screenHeight / 12 * 11)
                            return false;

                        // In right-to-left layouts brightness is on the right half. Otherwise it
                        // is on the left half, including the exact middle; volume takes the other
                        // half.
                        if (LayoutUtils.isRtl(getContext())) {
                            if (lastTouchX > screenWidth / 2) {
                                brightnessAdjusting = true;
                                int currBrightness = getCurrBrightness();
                                lastLevel = currBrightness;
                                // Integer arithmetic, for example 128 × 1000 / 255 gives 501.
                                brightnessLevel = currBrightness * 1000 / BrightnessUtils.getMaxBrightness();
                                if (controllerTouchCallBack != null)
                                    controllerTouchCallBack.onBrightnessChanged(currBrightness, (int) (brightnessLevel / 10));
                            } else {
                                volumeAdjusting = true;
                                volumeLevel = getSoundProgress();
                                if (controllerTouchCallBack != null)
                                    controllerTouchCallBack.onVolumeChanged(volumeLevel);
                            }
                        } else {
                            if (lastTouchX <= screenWidth / 2) {
                                brightnessAdjusting = true;
                                int currBrightness = getCurrBrightness();
                                lastLevel = currBrightness;
                                brightnessLevel = currBrightness * 1000 / BrightnessUtils.getMaxBrightness();
                                if (controllerTouchCallBack != null)
                                    controllerTouchCallBack.onBrightnessChanged(currBrightness, (int) (brightnessLevel / 10));
                            } else {
                                volumeAdjusting = true;
                                volumeLevel = getSoundProgress();
                                if (controllerTouchCallBack != null)
                                    controllerTouchCallBack.onVolumeChanged(volumeLevel);
                            }
                        }
                    } else {
                        // Seeking needs a known duration and a videoType other than 2 or 3.
                        if (getVideoProgress() != -1) {
                            if (videoType != 3 && videoType != 2) {
                                if (downX > screenWidth / 12 * 11)
                                    return false;
                                seekingProgress = true;
                                seekLevel = getVideoProgress();
                                // The duration is cached here for the rest of the drag.
                                videoDuration = getVideoDuration();
                                if (controllerTouchCallBack != null)
                                    controllerTouchCallBack.onSeekProgress((int) videoDuration, getVideoCurrentPos(), seekStartPosition);
                                lastSeekPosition = getVideoCurrentPos();
                            }
                        }
                    }
                    // Fires whenever the threshold is crossed, even if no mode was set. In that
                    // case the check runs again on later moves.
                    if (controllerTouchCallBack != null)
                        controllerTouchCallBack.onGestureStart();
                    // Resets the reference so the chosen mode's first delta starts from here.
                    lastTouchX = deltaX;
                    lastTouchY = deltaY;
                }
            }
            // Every move in an active mode produces onGestureMove, unless an edge check returned
            // early.
            if (brightnessAdjusting || volumeAdjusting || seekingProgress) {
                if (controllerTouchCallBack != null)
                    controllerTouchCallBack.onGestureMove();
            }
        }
        // onTouchUp receives the flags before they are cleared, so clearing must stay after it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (seekingProgress) {
                if (controllerTouchCallBack != null)
                    controllerTouchCallBack.onSeekRelease();
                if (controllerTouchCallBack != null)
                    controllerTouchCallBack.onSeekEnd();
            }
            if (controllerTouchCallBack != null)
                controllerTouchCallBack.onTouchUp(seekingProgress, volumeAdjusting, brightnessAdjusting);
            seekingProgress = false;
            brightnessAdjusting = false;
            volumeAdjusting = false;
        }
        // The edge-zone returns of false skip everything after them for that event, including
        // onGestureMove.
        return true;
    }

    private long getVideoCurrentPos() {
        return controllerListener.getCurrentPosition();
    }

    private long getVideoDuration() {
        return controllerListener.getDuration();
    }

    /**
     * Flags 0 changes the stream without extra behavior. On failure the error is printed and
     * currentVolume keeps the last applied value.
     */
    public final void setSystemVolume(int volume) {
        if (audioManager != null) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                currentVolume = volume;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the detector reports the event handled, handleTouch never sees it.
        if (mGestureDetector.onTouchEvent(event))
            return true;
        // Disabled gestures still consume the event, while closeGesture leaves it unconsumed.
        if (!controllerTouchCallBack.isGestureEnabled())
            return true;
        if (closeGesture)
            return false;
        return handleTouch(event);
    }

    /**
     * Any Throwable is caught. maxVolume then stays 0, a case getSoundProgress handles.
     */
    public final void initAudio() {
        try {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the seek flag; brightness and volume flags are cleared on ACTION_UP.
     */
    public final void reset() {
        seekingProgress = false;
    }

    public final TouchCallBack getMIControllerTouchCallBack() {
        return this.controllerTouchCallBack;
    }

    public final void setMIControllerTouchCallBack(TouchCallBack controllerTouchCallBack) {
        this.controllerTouchCallBack = controllerTouchCallBack;
    }

    public final ControllerListener getMOnControllerListener() {
        return this.controllerListener;
    }

    public final void setMOnControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public final GestureDetector getMGestureDetector() {
        return this.mGestureDetector;
    }

    public final void setMGestureDetector(GestureDetector mGestureDetector) {
        this.mGestureDetector = mGestureDetector;
    }

    public final float getMAX_TIME() {
        return this.maxTime;
    }

    /**
     * Milliseconds; the new value applies from the next move.
     */
    public final void setMAX_TIME(float maxTime) {
        this.maxTime = maxTime;
    }

    public final GestureDetector.SimpleOnGestureListener getGestureListener() {
        return this.gestureListener;
    }

    public final void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public final boolean getScreenLock() {
        return this.screenLock;
    }

    public final void setScreenLock(boolean screenLock) {
        this.screenLock = screenLock;
    }

    public final void setCloseGesture(boolean closeGesture) {
        this.closeGesture = closeGesture;
    }

    public final int getVideoType() {
        return this.videoType;
    }

    public final void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
