/*
 * An overlay for A-B repeat. A VideoCliperView thumbnail strip lets the user choose a clip range,
 * and its drag and play-index callbacks update the duration label, restart polling and write
 * "AB_repeat" settings entries. attach must run first: it stores the status callback, reads the
 * current video from PlayerController, builds the strip and sets the initial range. A Timer then
 * ticks every 600 ms on the main thread to move the strip's cursor. The cursor wraps to the clip
 * start near the end. The controls fade out 5 s after the last interaction. exitRepeat hides the
 * view, stops polling and notifies the host.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.animation.Animator;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.player.ui.R;

import app.common.util.DensityUtils;
import app.config.api.ConfigManager;
import app.player.control2.VideoInfo2;
import app.media.bytebuffer.RetrieverVideoModel;
import player.callback.PlayerController;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class ABRepeatView extends FrameLayout {
    public HashMap _$_findViewCache;
    /**
     * Null until attach runs. Every position read falls back to 0 while it is null.
     */
    public VideoStatusCallBack callback;
    /**
     * Delay in ms, 5000, before hideRunnable fades the controls after showControls.
     */
    public final long checkInterval;
    /**
     * The zone size handed to the clip builder: the smaller of maxDuration and the video duration.
     * For example, a 90000 ms video gives 90000 and a 600000 ms video gives 180000.
     */
    public long clipDuration;
    /**
     * The initial clip length in ms, used by attach for the range end and by setupClipView for the
     * label.
     */
    public long defaultDuration;
    public Handler handler;
    public final Runnable hideRunnable;
    /**
     * 180000 ms, which is 3 minutes.
     */
    public final long maxDuration;
    /**
     * While true, the next ClipDragListener callback only clears it and does nothing else. The
     * constructor, onConfigurationChanged and exitRepeat set it.
     */
    public boolean pendingUpdate;
    public View rootView;
    /**
     * Non-null together with timerTask only while polling is running. stopTimer clears both.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Polling period in ms, 600.
     */
    public final long updateInterval;
    public long videoDuration;

    /**
     * Implemented by the host. It supplies the playback position and is told when repeat mode
     * ends.
     */
    public interface VideoStatusCallBack {
        long getCurrentPosition();

        void onRepeatExit();
    }

    /**
     * Receives start, end, position, action and resized from the clip view when the range is
     * dragged.
     */
    public static final class ClipDragListener extends Lambda<Unit> implements Function5<Long, Long, Long, Integer, Boolean, Unit> {
        final ABRepeatView repeatView;

        ClipDragListener(ABRepeatView repeatView) {
            super(5);
            this.repeatView = repeatView;
        }

        @Override
        public Unit invoke(Long start, Long end, Long position, Integer action, Boolean resized) {
            onDrag(start.longValue(), end.longValue(), position.longValue(), action.intValue(), resized.booleanValue());
            return Unit.INSTANCE;
        }

        /**
         * Unless pendingUpdate swallows the call, this makes the overlay opaque, cancels the
         * pending hide and shows the range length rounded to whole seconds. For example, start
         * 12000 and end 73400 give 61.4, which rint turns into 61, shown as "1 min 1 s". For
         * action 0, it jumps to the range start, restarts polling and re-arms the hide. Any other
         * action stops polling.
         */
        public final void onDrag(long start, long end, long position, int action, boolean resized) {
            if (!this.repeatView.pendingUpdate) {
                View root = this.repeatView.rootView;
                if (root != null) {
                    root.setAlpha(1.0f);
                }
                Handler viewHandler = this.repeatView.handler;
                if (viewHandler != null) {
                    viewHandler.removeCallbacks(this.repeatView.hideRunnable);
                }
                int seconds = (int) ((float) Math.rint((double) ((end - start) / 1000.0f)));
                this.repeatView.updateDurationText(seconds);
                if (action == 0) {
                    this.repeatView.seekTo(start);
                    this.repeatView.setVideoCurProgress(start);
                    this.repeatView.startTimer();
                    this.repeatView.showControls();
                    // A resize is logged as "drag_length" and a move of the whole range as
                    // "drag_bar". Both log the same rounded seconds.
                    if (resized) {
                        SettingsEditor openEditor = EditorHelper.openEditor("AB_repeat");
                        openEditor.putString("act", "drag_length");
                        openEditor.putString("duration", String.valueOf(seconds));
                        openEditor.apply();
                    } else {
                        SettingsEditor openEditor2 = EditorHelper.openEditor("AB_repeat");
                        openEditor2.putString("act", "drag_bar");
                        openEditor2.putString("duration", String.valueOf(seconds));
                        openEditor2.apply();
                    }
                } else {
                    this.repeatView.stopTimer();
                }
            }
            // Cleared on every call, so one pending flag swallows exactly one callback.
            this.repeatView.pendingUpdate = false;
        }
    }

    public static final class ClipPlayIndexListener extends Lambda<Unit> implements Function5<Long, Long, Long, Long, Integer, Unit> {
        final ABRepeatView repeatView;

        ClipPlayIndexListener(ABRepeatView repeatView) {
            super(5);
            this.repeatView = repeatView;
        }

        @Override
        public Unit invoke(Long position, Long start, Long end, Long duration, Integer action) {
            onPlayIndex(position.longValue(), start.longValue(), end.longValue(), duration.longValue(), action.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Unlike onDrag, this is never skipped by pendingUpdate. For action 0 it logs the position
         * as whole seconds by integer division, so 61999 is logged as "61". Any other action stops
         * polling.
         */
        public final void onPlayIndex(long position, long start, long end, long duration, int action) {
            View root = this.repeatView.rootView;
            if (root != null) {
                root.setAlpha(1.0f);
            }
            Handler viewHandler = this.repeatView.handler;
            if (viewHandler != null) {
                viewHandler.removeCallbacks(this.repeatView.hideRunnable);
            }
            if (action == 0) {
                this.repeatView.seekTo(position);
                this.repeatView.startTimer();
                this.repeatView.showControls();
                SettingsEditor openEditor = EditorHelper.openEditor("AB_repeat");
                openEditor.putString("act", "drag_pos");
                openEditor.putString("duration", String.valueOf(position / ((long) 1000)));
                openEditor.apply();
            } else {
                this.repeatView.stopTimer();
            }
        }
    }

    public ABRepeatView(Context context) {
        // Mask 6 makes the synthetic constructor use null attributes and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public ABRepeatView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and uses defStyleAttr 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Wraps when the position is within 1000 ms of the clip end. For example, with end 70000 and
     * position 69500, 70500 exceeds 70000, so the cursor moves to the clip start and that start
     * goes to seekTo.
     */
    private final void setVideoCurProgress(long position) {
        if (1000 + position > ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).getEndDuration()) {
            position = ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).getStartDuration();
            seekTo(((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).getStartDuration());
        }
        ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).setVideoCurProgress(position);
    }

    /**
     * Acts only while the overlay is VISIBLE (0). The rebuild is posted to run after the current
     * message. It re-applies the clip view's existing start and end, so the chosen range is kept.
     * It then passes the playback position to seekTo.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getVisibility() == 0) {
            this.pendingUpdate = true;
            post(new Runnable() {
                @Override
                public final void run() {
                    ABRepeatView.this.setupClipView();
                    VideoStatusCallBack statusCallBack = ABRepeatView.this.callback;
                    long currentPosition = statusCallBack != null ? statusCallBack.getCurrentPosition() : 0;
                    ((VideoCliperView) ABRepeatView.this._$_findCachedViewById(R.id.videoClipView)).setClipRange(((VideoCliperView) ABRepeatView.this._$_findCachedViewById(R.id.videoClipView)).getStartDuration(), ((VideoCliperView) ABRepeatView.this._$_findCachedViewById(R.id.videoClipView)).getEndDuration());
                    ABRepeatView.this.seekTo(currentPosition);
                }
            });
        }
    }

    /**
     * The same lazy id-to-view cache as in the activity. A null lookup result is retried on the
     * next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public ABRepeatView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxDuration = 180000;
        // The 60000 default is only a fallback. The config store is queried with 60 and the answer
        // is multiplied by 1000, so an unset key keeps 60000 and a stored 30 gives 30000.
        this.defaultDuration = 60000;
        this.checkInterval = 5000;
        this.updateInterval = 600;
        this.clipDuration = this.maxDuration;
        // Starts true so that the first drag callback after construction is ignored.
        this.pendingUpdate = true;
        // the configured default length is stored in seconds
        this.defaultDuration = 1000 * ConfigManager.INSTANCE.getStore("player_ui", "abrepeat").getLong("defalut_duration", this.defaultDuration / ((long) 1000));
        this.handler = new Handler();
        // Because inflate attaches to this view, it returns this view itself. Fading rootView
        // therefore fades the whole overlay, and alpha 0 does not stop it receiving taps.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.player_ui_ab_layout, this, true);
        ((ImageView) _$_findCachedViewById(R.id.ivAbRepeatClose)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                ABRepeatView.this.exitRepeat();
            }
        });
        ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).setVideoClipListener(new ClipDragListener(this));
        ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).setVideoPlayIndexListener(new ClipPlayIndexListener(this));
        // A tap hides the controls only when they are fully opaque. Mid-fade or hidden, a tap
        // shows them and re-arms the timed hide.
        setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                View root = ABRepeatView.this.rootView;
                if (root != null && root.getAlpha() == 1.0f) {
                    ABRepeatView.this.hideControls();
                } else {
                    ABRepeatView.this.showControls();
                }
            }
        });
        // Posted by showControls with the 5000 ms delay. It is removed whenever the user interacts
        // with the strip.
        this.hideRunnable = new Runnable() {

            @Override
            public final void run() {
                ABRepeatView.this.hideControls();
            }
        };
    }

    /**
     * Removing any queued hide first keeps at most one hideRunnable pending. It is then re-posted
     * 5000 ms out, and the alpha animates to 1 over 300 ms.
     */
    public final void showControls() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(this.hideRunnable);
        }
        Handler delayHandler = this.handler;
        if (delayHandler != null) {
            delayHandler.postDelayed(this.hideRunnable, this.checkInterval);
        }
        View view = this.rootView;
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(300);
                    if (duration != null) {
                        duration.start();
                    }
                }
            }
        }
    }

    /**
     * Fades the overlay to alpha 0 over 300 ms.
     */
    public final void hideControls() {
        View view = this.rootView;
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(300);
                    if (duration != null) {
                        ViewPropertyAnimator listener = duration.setListener(new Animator.AnimatorListener() {

                            public void onAnimationCancel(Animator animator) {
                            }

                            public void onAnimationRepeat(Animator animator) {
                            }

                            public void onAnimationStart(Animator animator) {
                            }

                            // The view keeps its animator's listener across animations, so the
                            // listener removes itself here. Otherwise it would also fire after
                            // later showControls animations.
                            public void onAnimationEnd(Animator animator) {
                                View root = ABRepeatView.this.rootView;
                                if (root != null) {
                                    ViewPropertyAnimator animate = root.animate();
                                    if (animate != null) {
                                        animate.setListener(null);
                                    }
                                }
                            }
                        });
                        if (listener != null) {
                            listener.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Any running timer is cancelled first, so only one timer runs at a time. The task starts at
     * once and repeats every 600 ms. It posts updateProgress to the view, so the view work runs on
     * the main thread rather than the timer thread.
     */
    public final void startTimer() {
        if (this.timer != null) {
            stopTimer();
        }
        this.timer = new Timer();
        this.timerTask = new TimerTask() {

            public void run() {
                ABRepeatView.this.post(new Runnable() {

                    @Override
                    public final void run() {
                        ABRepeatView.this.updateProgress();
                    }
                });
            }
        };
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.schedule(this.timerTask, 0, this.updateInterval);
        }
    }

    /**
     * Cancels the timer and drops both references. A second call does nothing.
     */
    public final void stopTimer() {
        if (this.timer != null && this.timerTask != null) {
            Timer currentTimer = this.timer;
            if (currentTimer != null) {
                currentTimer.cancel();
            }
            this.timer = null;
            this.timerTask = null;
        }
    }

    /**
     * Moves the strip's cursor to the current playback position, or to 0 when no callback is
     * attached.
     */
    public final void updateProgress() {
        long position;
        VideoStatusCallBack videoStatusCallBack = this.callback;
        if (videoStatusCallBack != null) {
            position = videoStatusCallBack.getCurrentPosition();
        } else {
            position = 0;
        }
        setVideoCurProgress(position);
    }

    /**
     * Zero or negative input is shown as 1 s, and values above 180000 are set to 180. Under a
     * minute the label shows seconds only: 45 becomes "45 s" and 125 becomes "2 min 5 s".
     */
    public final void updateDurationText(int seconds) {
        if (seconds <= 0) {
            seconds = 1;
        } else if (((long) seconds) > this.maxDuration) {
            seconds = ((int) this.maxDuration) / 1000;
        }
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvSelectDuration);
        if (minutes == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(remainder);
            sb.append(" s");
            textView.setText(sb.toString());
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(minutes);
        sb2.append(" min ");
        sb2.append(remainder);
        sb2.append(" s");
        textView.setText(sb2.toString());
    }

    public final void seekTo(long position) {
        PlayerController.getInstance().setVolume((int) position);
    }

    /**
     * The callback is stored before setupClipView runs, because setupClipView reads the position
     * through it. The initial range is position to the smaller of position + defaultDuration and
     * the video length. For example, position 150000 with a 180000 ms video gives 150000–180000. A
     * loadSubtitle failure is printed and the setup continues.
     */
    public final void attach(VideoStatusCallBack videoStatusCallBack) {
        this.callback = videoStatusCallBack;
        PlayerController instance = PlayerController.getInstance();
        VideoInfo2 videoItem = instance.getVideoItem();
        this.videoDuration = videoItem.getDuration();
        // A failure in loadSubtitle is printed and does not stop entering repeat mode.
        try {
            PlayerController.getInstance().loadSubtitle(videoItem.getUniqueKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerController.getInstance().start();
        setupClipView();
        long currentPosition = videoStatusCallBack.getCurrentPosition();
        VideoCliperView videoCliperView = (VideoCliperView) _$_findCachedViewById(R.id.videoClipView);
        long defaultLength = this.defaultDuration;
        long total = this.videoDuration;
        videoCliperView.setClipRange(currentPosition, currentPosition + defaultLength < total ? currentPosition + defaultLength : total);
        seekTo(currentPosition);
        SettingsEditor openEditor = EditorHelper.openEditor("play_action");
        openEditor.putString("type", "video");
        openEditor.putString("from", "video_play");
        openEditor.putString("act", "enter_AB_repeat");
        openEditor.apply();
    }

    /**
     * Shows the overlay (0 is VISIBLE) and installs a builder that the strip queries for layout,
     * zone count, video duration and zone size. It then restarts polling and shows the controls.
     */
    public final void setupClipView() {
        PlayerController instance = PlayerController.getInstance();
        VideoInfo2 videoItem = instance.getVideoItem();
        final String uniqueKey = videoItem.getUniqueKey();
        long max = this.maxDuration;
        this.clipDuration = max < videoItem.getDuration() ? max : videoItem.getDuration();
        setVisibility(0);
        ((VideoCliperView) _$_findCachedViewById(R.id.videoClipView)).setClipBuilder(new VideoCliperView.ClipBuilder() {

            @Override
            public int getLayoutIdFor(int position) {
                return R.layout.layout_item_frame;
            }

            @Override
            public int getZoneCount() {
                // Returns 48 dp converted to pixels.
                return DensityUtils.dpToPx(ABRepeatView.this.getContext(), 48.0f);
            }

            @Override
            public long getDuration() {
                return ABRepeatView.this.videoDuration;
            }

            @Override
            public long getZoneSize() {
                return ABRepeatView.this.clipDuration;
            }

            // Each zone loads a thumbnail through Glide for the video's unique key at timeMs and
            // labels the zone with its index.
            @Override
            public void bindZone(View view, int index, long timeMs) {
                RequestManager requestManager = Glide.with(ABRepeatView.this.getContext());
                requestManager.load(new RetrieverVideoModel(uniqueKey, timeMs, index)).into((ImageView) view.findViewById(R.id.imageView));
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(String.valueOf(index));
            }
        });
        stopTimer();
        startTimer();
        showControls();
        long defaultLength = this.defaultDuration;
        VideoStatusCallBack videoStatusCallBack = this.callback;
        long currentPosition = videoStatusCallBack != null ? videoStatusCallBack.getCurrentPosition() : 0;
        long end = currentPosition + defaultLength;
        long total = this.videoDuration;
        // The label shows the time left when the default length would run past the end. For
        // example, position 150000, default 60000 and total 180000 give 30000, shown as "30 s".
        // Otherwise it shows the default length.
        updateDurationText((int) ((end > total ? total - currentPosition : defaultLength) / 1000));
    }

    public final void exitRepeat() {
        // 8 is GONE. A removeSubtitle failure is printed and the exit continues.
        setVisibility(8);
        stopTimer();
        try {
            PlayerController.getInstance().removeSubtitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoStatusCallBack videoStatusCallBack = this.callback;
        if (videoStatusCallBack != null) {
            videoStatusCallBack.onRepeatExit();
        }
        SettingsEditor openEditor = EditorHelper.openEditor("play_action");
        openEditor.putString("type", "video");
        openEditor.putString("from", "video_play");
        openEditor.putString("act", "exit_AB_repeat");
        openEditor.apply();
        // Set so that the first drag callback after the view is shown again is ignored.
        this.pendingUpdate = true;
    }

    /**
     * Bit 2 of mask replaces the attributes with null and bit 4 replaces defStyleAttr with 0.
     */
    public ABRepeatView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
