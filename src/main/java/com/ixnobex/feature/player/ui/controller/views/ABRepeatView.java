/*
 * Overlay that loops playback over a clip range picked on a VideoCliperView, an A-B repeat.
 * setVideoStatusCallback is the entry point: it loads and starts the current video through the
 * PlayerPresenter singleton, calls startRepeat, then sets the first range from the callback's
 * position and seeks there. startRepeat starts a Timer that runs ProgressTask every 600 ms.
 * setVideoCurProgress, reached through syncVideoProgress or its static wrapper, jumps back to the
 * range start near the range end. showControls fades the controls in and schedules hideRunnable
 * for 5 s later; exitRepeat stops the timer, releases the player and notifies the callback.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c.d.a.d.a.EventMap;
import c.d.a.d.b.EventBuilder;
import c.d.a.i.l.VideoInfo;
import c.d.a.i.l.a.c.AnimatorEndListener;
import c.d.a.i.l.a.c.ClipBuilder;
import c.d.a.i.l.a.c.ClipListener;
import c.d.a.i.l.a.c.CloseClickListener;
import c.d.a.i.l.a.c.ConfigChangeRunnable;
import c.d.a.i.l.a.c.ContentClickListener;
import c.d.a.i.l.a.c.HideRunnable;
import c.d.a.i.l.a.c.ProgressTask;
import c.d.a.i.l.a.c.VideoIndexListener;
import c.d.a.i.l.g.PlayerPresenter;
import c.d.a.j.b.ConfigManager;
import c.d.a.j.b.ConfigStore;

import com.player.ui.R$id;
import com.player.ui.R$layout;

import g.f.b.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class ABRepeatView extends FrameLayout {

    /**
     * Upper bound of the repeat span in ms (180000, three minutes). It also caps the seconds shown
     * by updateDurationText.
     */
    public final long maxDuration;
    /**
     * Default clip length in ms. It starts at 60000, and the constructor replaces it with the
     * "defalut_duration" config value, which is given in seconds.
     */
    public long segmentDuration;
    public final long hideDelay;
    public final long updatePeriod;

    /**
     * startRepeat sets this to the shorter of maxDuration and the video length; listener classes
     * can read it through getSelectedDuration.
     */
    public long selectedDuration;

    /**
     * Set to true at construction, on exit, and on a configuration change while visible. Other
     * classes read and change it through isPendingUpdate and setPendingUpdate.
     */
    public boolean pendingUpdate;
    public Handler handler;

    public View controlsView;

    public TimerTask progressTask;
    public HideRunnable hideRunnable;

    public Timer timer;
    /**
     * Video length in ms, captured in setVideoStatusCallback before startRepeat reads it.
     */
    public long durationTime;
    public VideoStatusCallback callback;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible overlay reacts, and ConfigChangeRunnable is posted so it runs later on
        // the UI thread rather than inside this callback.
        if (getVisibility() == VISIBLE) {
            pendingUpdate = true;
            post(new ConfigChangeRunnable(this));
        }
    }

    /**
     * The callback and durationTime are stored before startRepeat because startRepeat reads both.
     * If loadPath throws, the exception is printed and start is still called. The range ends at
     * the position plus segmentDuration, cut at the video end: position 30000, segment 60000 and
     * duration 70000 give a range from 30000 to 70000.
     */
    public final void setVideoStatusCallback(VideoStatusCallback onVideoStatusCallBack) {
        this.callback = onVideoStatusCallBack;

        VideoInfo videoInfo = PlayerPresenter.getInstance().getVideoInfo();

        durationTime = videoInfo.getDurationTime();
        try {
            PlayerPresenter.getInstance().loadPath(videoInfo.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerPresenter.getInstance().start();

        startRepeat();
        long currentProgress = onVideoStatusCallBack.getCurrentProgress();
        ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).setRange(currentProgress, ((currentProgress + segmentDuration) < durationTime)
                ? (currentProgress + segmentDuration) : durationTime);
        seekTo(currentProgress);

        EventMap map = EventBuilder.obtain("play_action");
        map.put("type", "video");
        map.put("from", "video_play");
        map.put("act", "enter_AB_repeat");
        map.send();
    }

    /**
     * PlayerPresenter.seekTo takes an int, so the ms position is narrowed here.
     */
    public final void seekTo(long position) {
        PlayerPresenter.getInstance().seekTo((int) position);
    }

    public final void startRepeat() {
        VideoInfo videoInfo = PlayerPresenter.getInstance().getVideoInfo();
        String videoPath = videoInfo.getPath();
        // A 100000 ms video gives 100000, while a 600000 ms video is capped at 180000.
        selectedDuration = maxDuration < videoInfo.getDurationTime() ? maxDuration : videoInfo.getDurationTime();
        setVisibility(VISIBLE);

        ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).setBuilder(new ClipBuilder(this, videoPath));
        // Stopping first drops any timer left from an earlier call before a new one is built.
        stopTimer();

        startTimer();
        showControls();
        long currentProgress = callback != null ? callback.getCurrentProgress() : 0L;
        long nextStart = segmentDuration + currentProgress;
        // The local int shadows the field, so the field keeps its ms value while the local holds
        // the seconds shown. The segment length is used unless it would run past durationTime:
        // position 30000, segment 60000 and duration 70000 give 90000 > 70000, so 40000 ms is
        // shown as 40 s. With no callback the position counts as 0.
        int selectedDuration = (int) ((nextStart > durationTime ? (durationTime - currentProgress) : segmentDuration) / 1000);
        updateDurationText(selectedDuration);
    }

    /**
     * Stops the timer before releasing the player. If release fails, the failure is printed and
     * the callback is still notified.
     */
    public final void exitRepeat() {
        setVisibility(GONE);
        stopTimer();
        try {
            PlayerPresenter.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onExit();
        }

        EventMap map = EventBuilder.obtain("play_action");
        map.put("type", "video");
        map.put("from", "video_play");
        map.put("act", "exit_AB_repeat");
        map.send();

        pendingUpdate = true;
    }

    /**
     * java.util.Timer runs ProgressTask on its own background thread, first at once and then every
     * updatePeriod (600 ms). A fresh Timer and task are built each time because a cancelled Timer
     * cannot be scheduled again.
     */
    public final void startTimer() {
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        progressTask = new ProgressTask(this);
        if (timer != null) {
            timer.schedule(progressTask, 0, updatePeriod);
        }
    }

    /**
     * Acts only when both timer and task are set. Nulling them lets startTimer tell that nothing
     * is running.
     */
    public final void stopTimer() {
        if (timer != null && progressTask != null) {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            progressTask = null;
        }
    }

    public final void syncVideoProgress() {
        setVideoCurProgress(callback != null ? callback.getCurrentProgress() : 0L);
    }

    /**
     * Loops playback: when the position plus a 1000 ms margin passes the clip end, the shown
     * position resets to the clip start and the player seeks there. With start 10000, end 70000
     * and position 69500, 70500 > 70000, so playback jumps to 10000.
     */
    private final void setVideoCurProgress(long curPos) {
        if ((curPos + 1000) > ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).getEndDuration()) {
            curPos = ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).getStartDuration();
            seekTo(((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).getStartDuration());
        }
        ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).setVideoCurProgress(curPos);
    }

    /**
     * Removing the pending hideRunnable before posting it again restarts the 5 s countdown on each
     * call instead of stacking hides. The fade targets controlsView, which is this view itself.
     */
    public final void showControls() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (handler != null) {
            handler.postDelayed(hideRunnable, hideDelay);
        }
        if (controlsView != null) {
            ViewPropertyAnimator animator = controlsView.animate();
            if (animator != null) {
                ViewPropertyAnimator viewPropertyAnimator = animator.alpha(1.0F);
                if (viewPropertyAnimator != null) {
                    viewPropertyAnimator = viewPropertyAnimator.setDuration(300);
                    if (viewPropertyAnimator != null) {
                        viewPropertyAnimator.start();
                    }
                }
            }
        }
    }

    /**
     * Fades to transparent over 300 ms, and AnimatorEndListener is told when the fade ends.
     */
    public final void hideControls() {
        if (controlsView != null) {
            ViewPropertyAnimator animator = controlsView.animate();
            if (animator != null) {
                ViewPropertyAnimator animator1 = animator.alpha(0.0F);
                if (animator1 != null) {
                    animator1 = animator1.setDuration(300);
                    if (animator1 != null) {
                        animator1 = animator1.setListener(new AnimatorEndListener(this));
                        if (animator1 != null) {
                            animator1.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clamps the seconds to the range 1 to maxDuration / 1000 (180), and prints minutes only when
     * they are nonzero. For example, 40 shows "40 s", 95 shows "1 min 35 s" and 0 shows "1 s".
     */
    public final void updateDurationText(int selectedDuration) {
        if (selectedDuration <= 0) {
            selectedDuration = 1;
        } else if (selectedDuration > maxDuration / 1000) {
            selectedDuration = (int) maxDuration / 1000;
        }
        int min = selectedDuration / 60;
        int sec = selectedDuration % 60;
        TextView tvSelectDuration = (TextView) _$_findCachedViewById(R$id.tvSelectDuration);
        if (min == 0) {
            tvSelectDuration.setText(sec + " s");
        } else {
            tvSelectDuration.setText(min + " min " + sec + " s");
        }
    }

    /**
     * Bit 2 of defStyleRes replaces attrs with null, and bit 4 replaces defStyleAttr with 0. The
     * two-argument constructor passes 4, and the one-argument constructor passes 6.
     */
    public ABRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DefaultConstructorMarker marker) {
        this(context, ((defStyleRes & 2) != 0) ? ((AttributeSet) null) : attrs,
                ((defStyleRes & 4) != 0) ? 0 : defStyleAttr);
    }

    public ABRepeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ABRepeatView(Context context) {
        this(context, (AttributeSet) null, 0, 6, null);
    }

    /**
     * Supplied by the host player. getCurrentProgress is added to ms durations, so it is in ms;
     * exitRepeat calls onExit.
     */
    public interface VideoStatusCallback {

        long getCurrentProgress();

        void onExit();

    }

    public HashMap _$_findViewCache;

    /**
     * findViewById runs on the first request for an id; a null result is stored but retried on
     * later calls.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Defaults are set before the config read so that segmentDuration / 1000 (60) is the fallback;
     * a config value of 30 gives 30000 ms. The no-argument Handler binds to the constructing
     * thread's looper. Inflating with attachToRoot true returns the root, so controlsView is this
     * view and showing or hiding fades the whole overlay.
     */
    public ABRepeatView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        maxDuration = 180000L;
        segmentDuration = 60000;
        hideDelay = 5000L;
        updatePeriod = 600L;
        selectedDuration = maxDuration;
        pendingUpdate = true;

        ConfigStore configStore = ConfigManager.INSTANCE.getConfig("player_ui", "abrepeat");

        segmentDuration = configStore.getLong("defalut_duration", segmentDuration / 1000) * 1000;

        handler = new Handler();

        controlsView = LayoutInflater.from(context).inflate(R$layout.player_ui_ab_layout, this, true);

        ((ImageView) _$_findCachedViewById(R$id.ivAbRepeatClose)).setOnClickListener(new CloseClickListener(this));

        ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).setVideoClipListener(new ClipListener(this));
        ((VideoCliperView) _$_findCachedViewById(R$id.videoClipView)).setVideoPlayIndexListener(new VideoIndexListener(this));

        setOnClickListener(new ContentClickListener(this));

        hideRunnable = new HideRunnable(this);
    }

    // 供监听器类调用的访问方法
    public static final long getSelectedDuration(ABRepeatView $this) {
        return $this.selectedDuration;
    }

    public static final HideRunnable getHideRunnable(ABRepeatView $this) {
        return $this.hideRunnable;
    }

    public static final long getDurationTime(ABRepeatView $this) {
        return $this.durationTime;
    }

    public static final boolean isPendingUpdate(ABRepeatView $this) {
        return $this.pendingUpdate;
    }

    public static final VideoStatusCallback getCallback(ABRepeatView $this) {
        return $this.callback;
    }

    public static final Handler getHandler(ABRepeatView $this) {
        return $this.handler;
    }

    public static final View getControlsView(ABRepeatView $this) {
        return $this.controlsView;
    }

    public static final void startRepeat$Trig(ABRepeatView $this) {
        $this.startRepeat();
    }

    public static final void showControls$Trig(ABRepeatView $this) {
        $this.showControls();
    }

    public static final void hideControls$Trig(ABRepeatView $this) {
        $this.hideControls();
    }

    public static final void startTimer$Trig(ABRepeatView $this) {
        $this.startTimer();
    }

    public static final void stopTimer$Trig(ABRepeatView $this) {
        $this.stopTimer();
    }

    public static final void seekTo$Trig(ABRepeatView $this, long position) {
        $this.seekTo(position);
    }

    /**
     * Gives code outside the class a way to call the private setVideoCurProgress.
     */
    public static final void setVideoCurProgress$Trig(ABRepeatView $this, long progress) {
        $this.setVideoCurProgress(progress);
    }

    public static final void updateDurationText$Trig(ABRepeatView $this, int selectedDuration) {
        $this.updateDurationText(selectedDuration);
    }


    public static final void setPendingUpdate(ABRepeatView $this, boolean value) {
        $this.pendingUpdate = value;
    }

}
