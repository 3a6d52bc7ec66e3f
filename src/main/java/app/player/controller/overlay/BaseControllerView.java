/*
 * Base for the player's controller overlay: it holds views and the PlayerInfo that subclasses and
 * setters supply, turns player positions into 0–1000 progress values and time text, and runs the
 * animated rewind and fast-forward panels. rewind and fastForward leave the seek to an animation
 * finish listener, and calls made while that animation runs only add 10 s to the pending step.
 * initFormatter must run before any time formatting, and touchView must be set before setListener2
 * or setPlayerInfo. Subclasses supply cancelAutoHide and the rest of PlayerStatusCallback.
 */
package app.player.controller.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.player.ui.controller.views.FastWardRippleView;
import com.galrifen.videoplayer.feature.player.ui.controller.views.PlayerTouchView;

import app.player.core.main.ui.play.util.BrightnessUtils;
import app.player.controller.PlayerControlCallback;
import app.player.controller.PlayerStateListener;
import app.player.controller.PlayerStatusCallback;
import app.player.view.PlayerInfo;
import app.player.view.ViewListener;

import java.util.Formatter;
import java.util.Locale;

/**
 * <p>控制器 基类</p>
 */

public abstract class BaseControllerView implements PlayerStatusCallback {

    private static final IntentFilter BATTERY_INTENT_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public Context context;

    /**
     * Returned by getViewType as this controller's view type.
     */
    public int state;

    public PlayerInfo player;

    public PlayerTouchView touchView;

    // 控制层布局（快进 快退触发的小面板）
    public FrameLayout controllerLayout;

    public LinearLayout controlLayout;

    public LinearLayout tipLayout;

    public TextView tipView;
    public ProgressBar progressBar;

    /**
     * Set only by setListener2 when it is given a PlayerControlCallback; stays null otherwise.
     */
    public PlayerControlCallback controllerCallback;

    /**
     * 这个控制布局是否显示过缓冲
     */
    public boolean showBuffer = true;

    /**
     * 进度条
     */
    public SeekBar seekBar;
    /**
     * 当前时长
     */
    public TextView currentTimeView;
    /**
     * 总时长
     */
    public TextView totalTimeView;
    public TextView sizeView;

    public FastWardRippleView rewindRippleView;
    public FastWardRippleView forwardRippleView;

    // 正在快退
    public boolean isRewinding;
    // 正在快进
    public boolean isForwarding;
    public TextView rewindTextView;
    public TextView forwardTextView;
    // 快进
    public FrameLayout forwardLayout;
    // 快退
    public FrameLayout rewindLayout;
    /**
     * Pending fast-forward step in ms: 10 s at rest, plus 10 s for each fastForward call while the
     * forward animation runs, and back to 10 s once the seek is made.
     */
    public int forwardMs = 10000;
    /**
     * Pending rewind step in ms, kept by rewind the same way forwardMs is kept by fastForward.
     */
    public int rewindMs = 10000;
    public FastWardAnimHelper animationHelper;

    public StringBuilder formatBuilder;
    /**
     * Writes into formatBuilder; both stay null until initFormatter runs, so formatTime throws if
     * called earlier.
     */
    public Formatter formatter;

    public void initFormatter() {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    public void setListener2(ViewListener viewCallback) {
        // Any other listener type is ignored and leaves controllerCallback as it was; the
        // PlayerStateListener cast always holds because PlayerControlCallback extends it.
        if (viewCallback instanceof PlayerControlCallback) {
            controllerCallback = (PlayerControlCallback) viewCallback;
            touchView.setMIControllerTouchCallBack((PlayerStateListener) viewCallback);
        }
    }

    @Override
    public void setPlayerInfo(PlayerInfo player) {
        this.player = player;
        // touchView must already be set, as it also receives the player as its controller
        // listener.
        touchView.setMOnControllerListener(player);
    }

    public void showControllerLayout() {
        // Only controllerLayout is null-checked; controlLayout and tipLayout are expected to exist
        // whenever it does.
        if (controllerLayout == null) {
            return;
        }
        controllerLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        hideControllerAnimated();
    }

    public abstract void cancelAutoHide();

    /**
     * Starts the helper's title animation on controllerLayout; the helper is created on first use
     * by getAnimationHelper.
     */
    public final void hideControllerAnimated() {
        getAnimationHelper().startTitleAnim(controllerLayout);
    }

    public void onViewReady() {

    }

    @Override
    public int getViewType() {
        return state;
    }

    /**
     * Returns 0 and changes nothing when the player or a view is missing or the duration is not
     * positive; otherwise returns the position it was given.
     */
    public int updateProgress(int position) {
        if (player == null || seekBar == null || totalTimeView == null
                || currentTimeView == null) {
            return 0;
        }

        int duration = player.getDuration();
        if (duration <= 0) {
            return 0;
        }
        // Progress runs 0–1000: 30000 ms into a 120000 ms video gives 1000 * 30000 / 120000 = 250;
        // the long keeps 1000 * position from overflowing int.
        long pos = 1000L * position / duration;
        seekBar.setProgress((int) pos);
        if (player.isSupportBufferPercentage() && showBuffer) {
            int percent = player.getBufferPercentage();
            if (percent == 99) {
                // 99% 视为缓冲完成
                percent = 100;
            }
            // Buffer percent is scaled by 10 into the same 0–1000 range, so 45% gives 450; it is
            // skipped when showBuffer is off.
            seekBar.setSecondaryProgress(percent * 10);
        }

        totalTimeView.setText(formatTime(duration));
        currentTimeView.setText(formatTime(position));
        return position;
    }

    /**
     * Same 0–1000 scaling as updateProgress but on progressBar, ignoring showBuffer and leaving
     * the time labels alone.
     */
    public int updateBufferProgress(int position) {
        if (player == null || progressBar == null) {
            return 0;
        }

        int duration = player.getDuration();
        if (duration <= 0) {
            return 0;
        }
        long pos = 1000L * position / duration;
        progressBar.setProgress((int) pos);
        if (player.isSupportBufferPercentage()) {
            int percent = player.getBufferPercentage();
            if (percent == 99) {
                // 99% 视为缓冲完成
                percent = 100;
            }
            progressBar.setSecondaryProgress(percent * 10);
        }

        return position;
    }

    public void setScreenBrightness(int brightness) {
        // context must be an Activity, since the brightness is carried by its window attributes.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Float division: a zero maximum gives infinity or NaN, which the range check below
        // rejects.
        float alpha = (float) brightness / BrightnessUtils.getMaxBrightness();
        // An out-of-range ratio keeps the window's previous brightness, but the attributes are
        // still written back.
        if (alpha >= 0 && alpha <= 1) {
            lp.screenBrightness = alpha;
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public String formatTime(int timeMs) {
        // 3725000 ms gives 3725 s, so 1 h, 2 min, 5 s and the text 1:02:05; 65000 ms has no hours
        // and gives 01:05.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to formatBuilder, so it is emptied first or earlier results would
        // stay in front of the new one.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public final void cancelAnimation() {
        // Checks the field instead of calling getAnimationHelper, so cancelling never creates a
        // helper.
        if (animationHelper != null) {
            animationHelper.stopTitleAnim();
        }
    }

    /**
     * 快退
     */
    public void rewind() {
        if (player == null) {
            return;
        }

        // 当前位置为0，不再快退
        int position = player.getCurrentPosition();
        // At the very start nothing is shown either, neither panel nor animation.
        if (position == 0) {
            return;
        }

        cancelAutoHide();

        FastWardAnimHelper animationHelper = getAnimationHelper();
        controllerLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);

        forwardLayout.setVisibility(View.INVISIBLE);
        rewindLayout.setVisibility(View.VISIBLE);

        // First call: clear both flags and start the animation, whose finish listener makes the
        // seek. A call while it runs takes the else branch and only grows the pending step.
        if (!animationHelper.isBackwardClickAnimRunning()) {
            isForwarding = false;
            isRewinding = false;

            // The ripple starts at the left edge, halfway down the touch view.
            rewindRippleView.setCenter(0, touchView.getHeight() / 2);
            animationHelper.startFastBackwardClickAnim(controllerLayout, new FastWardAnimHelper.FinishListener() {
                @Override
                public void onFinished() {
                    // isRewinding is set only by a call made during this animation, so rewind runs
                    // again with the grown rewindMs instead of seeking now; three calls in one
                    // animation leave rewindMs at 30000 and the label at 30 s.
                    if (isRewinding) {
                        // 执行快退
                        rewind();
                    } else {
                        // 一次性快退
                        seekBackward(BaseControllerView.this, getRewindMs(BaseControllerView.this));
                        // After seeking by the pending step it returns to 10 s for the next
                        // gesture.
                        setRewindMs(BaseControllerView.this, 10 * 1000);
                        // 不显示
                        if (!obtainAnimationHelper(BaseControllerView.this).isForwardClickAnimRunning()
                                && !isForwarding(BaseControllerView.this)) {
                            controllerLayout.setVisibility(View.GONE);
                        }
                    }
                    // Cleared after either branch, so the flag only reflects calls made during a
                    // later animation.
                    setRewinding(BaseControllerView.this, false);
                }
            });

        } else {
            isRewinding = true;
            rewindMs += 10 * 1000;
        }
        // The label shows whole seconds of the pending step, e.g. 20000 ms as 20 s.
        rewindTextView.setText((rewindMs / 1000) + " s");
    }

    public void fastForward() {
        if (player == null) {
            return;
        }

        // 当前位置为视频最后，则不再快进
        int position = player.getCurrentPosition();
        // Only an exact match with the duration stops here; seekForwardBy clamps anything past the
        // end.
        if (position == player.getDuration()) {
            return;
        }

        cancelAutoHide();

        FastWardAnimHelper animationHelper = getAnimationHelper();
        controllerLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);

        forwardLayout.setVisibility(View.VISIBLE);
        rewindLayout.setVisibility(View.INVISIBLE);

        // Mirrors rewind: the first call starts the forward animation, and later calls during it
        // add 10 s to forwardMs.
        if (!animationHelper.isForwardClickAnimRunning()) {
            isForwarding = false;
            isRewinding = false;

            // The forward ripple is centred on the touch view both horizontally and vertically.
            forwardRippleView.setCenter(touchView.getWidth() / 2, touchView.getHeight() / 2);

            animationHelper.startFastForwardClickAnim(controllerLayout, new FastWardAnimHelper.FinishListener() {
                @Override
                public void onFinished() {
                    if (isForwarding) {
                        // 执行快进
                        fastForward();
                    } else {
                        // 一次性快进
                        seekForward(BaseControllerView.this, getForwardMs(BaseControllerView.this));
                        // Reset to 10 s after the seek; the panel then hides unless the rewind
                        // side is busy.
                        setForwardMs(BaseControllerView.this, 10 * 1000);
                        // 不显示
                        if (!obtainAnimationHelper(BaseControllerView.this).isBackwardClickAnimRunning()
                                && !isRewinding(BaseControllerView.this)) {
                            controllerLayout.setVisibility(View.GONE);
                        }
                    }
                    setForwarding(BaseControllerView.this, false);
                }
            });
        } else {
            isForwarding = true;
            forwardMs += 10 * 1000;
        }
        forwardTextView.setText((forwardMs / 1000) + " s");
    }


    /**
     * 播放器快进多长
     */
    public final void seekForwardBy(int ms) {
        if (player == null) {
            return;
        }

        // 当前位置为视频最后，则不再快进
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (position == duration) {
            return;
        }

        position += ms;
        // Clamped to the duration: 95000 + 10000 against a 100000 ms video seeks to 100000.
        if (position > duration) {
            // 超出总时长
            position = duration;
        }
        player.seekTo(position);

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        updateProgress(position);
        updateBufferProgress(position);
    }

    /**
     * 播放器快退
     */
    public final void seekBackwardBy(int ms) {
        if (player == null) {
            return;
        }
        // 当前位置为0，不再快退
        int position = player.getCurrentPosition();
        if (position == 0) {
            return;
        }

        // 4000 - 10000 gives -6000, which is clamped to 0 below.
        position -= ms;

        if (position < 0) {
            // 小于0
            position = 0;
        }
        player.seekTo(position);

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        updateProgress(position);
        updateBufferProgress(position);
    }

    /**
     * These static accessors take the view explicitly and read or write its fields; the finish
     * listeners in rewind and fastForward go through them.
     */
    public static int setRewindMs(BaseControllerView aView, int rewindMs) {
        aView.rewindMs = rewindMs;
        return rewindMs;
    }

    public static void seekBackward(BaseControllerView aView, int rewindMs) {
        aView.seekBackwardBy(rewindMs);
    }

    public static boolean setRewinding(BaseControllerView aView, boolean rewinding) {
        aView.isRewinding = rewinding;
        return rewinding;
    }

    public static int getForwardMs(BaseControllerView aView) {
        return aView.forwardMs;
    }
    public static int setForwardMs(BaseControllerView aView, int forwardMs) {
        aView.forwardMs = forwardMs;
        return forwardMs;
    }

    public static FastWardAnimHelper obtainAnimationHelper(BaseControllerView aView) {
        return aView.getAnimationHelper();
    }

    public static boolean setForwarding(BaseControllerView aView, boolean forwarding) {
        aView.isForwarding = forwarding;
        return forwarding;
    }

    public static boolean isRewinding(BaseControllerView aView) {
        return aView.isRewinding;
    }

    public static boolean isForwarding(BaseControllerView aView) {
        return aView.isForwarding;
    }

    public static void seekForward(BaseControllerView aView, int forwardMs) {
        aView.seekForwardBy(forwardMs);
    }

    public static int getRewindMs(BaseControllerView aView) {
        return aView.rewindMs;
    }

    public final FastWardAnimHelper getAnimationHelper() {
        // Created lazily and kept, so every caller shares one helper and its running-state checks.
        if (animationHelper == null) {
            animationHelper = new FastWardAnimHelper();
        }
        return animationHelper;
    }

    public void hideController() {
        if (controllerLayout == null) {
            return;
        }
        controllerLayout.setVisibility(View.GONE);
        cancelAnimation();
    }

    public boolean isControllerShowing() {
        // isShown is false if the layout or any ancestor is not visible, or if it is not attached
        // to a window.
        return controllerLayout != null && controllerLayout.isShown();
    }

}
