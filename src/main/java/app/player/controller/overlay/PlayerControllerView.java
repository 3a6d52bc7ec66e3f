/*
 * Builds and drives the playback controller overlay. It inflates the controller layout, wires its
 * buttons and seek bar, and fades the title bar, control bar and side buttons in and out. A
 * ControllerHandler holds the view weakly and runs timed messages for auto-hide, progress refresh,
 * the loading layout, the clock and tip text. Most show and hide calls therefore schedule or
 * cancel messages instead of touching views directly. Player state callbacks update the play icon,
 * loading indicators, subtitle threads, the audio-only cover and a pause-time ad, while the
 * isMuted flag switches the overlay into a lock mode where only the lock button responds.
 * initFormatter runs from the constructor and must finish inflating rootView before the other
 * methods can reach views, which is why many of them return early when rootView is null.
 */
package app.player.controller.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.base.widget.TipImageVIew;
import com.galrifen.videoplayer.feature.player.ui.controller.views.ABRepeatView;
import com.galrifen.videoplayer.feature.player.ui.controller.views.FastWardRippleView;
import com.galrifen.videoplayer.feature.player.ui.controller.views.PlayerTouchView;

import app.player.base.equalizer.EqualizerDialog;
import app.player.sleep.SleepTimer;
import app.player.base.util.SystemUiUtils;
import app.player.base.util.DrawableUtils;
import app.player.base.util.StatusBarUtil;
import app.player.base.util.ToastUtils;
import app.modules.common.player.base.core.util.blur.ImageBlur;
import app.danmaku.DanmakuStub;
import app.player.control2.VideoInfo2;
import app.floatwindow.permission.DecoderSupport;
import module.service.base.locator.ServiceLocator;
import app.floatwindow.permission.PlayerBridge;
import app.player.controller.PlayerControlCallback;
import app.player.controller.PlayerTouchCallback;
import app.player.controller.model.ControllerInfo;
import app.player.controller.model.MediaInfo;
import app.player.controller.util.NavigationBarUtils;
import app.video.core.main.feature.player.manager.PlaybackListener;
import player.callback.PlayerController;
import player.callback.PlayerDisplayListener;
import subtitle.style.SubtitleCustomization;
import app.player.subtitle.SubtitleManager;
import app.player.subtitle.SubtitlePlayer;
import app.player.core.main.ui.play.util.FloatPreferences;
import app.player.core.main.ui.play.util.TimeFormatter;
import app.player.overlay.FloatWindowCallback;
import app.fileselector.dialog.DetachVideoDialog;
import app.video.core.main.feature.player.widget.dialog.PlaybackSpeedDialog;
import app.fileselector.dialog.VideoListDialog;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.settings.provider.ServiceResolver;
import app.player.view.PlayerInfo;
import app.player.view.ViewListener;
import subtitle.parse.SubtitleDocument;
import app.video.core.shared.media.util.ClockUtils;
import app.logging.Logger;
import app.common.util.NetworkUtils;
import player.control.util.PrefStore;
import app.common.util.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the subtitle host, the audio-track panel listener, the playback state listener and the
 * display listener at once. State is split between this class and BaseGestureController, whose
 * fields (player, controllerCallback, displayMode, isMuted, overlayView, seekBar and others) are
 * read and written here.
 */
public class PlayerControllerView extends BaseGestureController implements View.OnClickListener, SubtitlePlayer,
        ControllerViewCallback, PlaybackListener, PlayerDisplayListener {
    public static final String TAG = PlayerControllerView.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: the first thumbnail ever shown posts its success
     * event after 200 ms, and every later one after 100 ms.
     */
    public static boolean fastThumbnail = true;
    public ImageView thumbnailView;
    public TipImageVIew moreTipView;
    public DanmakuStub pendingDialog;
    public TextView speedText;
    public TextView titleText;
    public TextView batteryTimeText;
    public TextView sleepTimeText;
    public LinearLayout sleepTextLayout;
    public View cutMaskView;
    public ABRepeatView abRepeatView;
    public ConstraintLayout contentLayout;
    public View bottomMask;
    public View topMask;
    public View rightMask;
    public View leftMask;
    public boolean cutoutPadded;
    public AnimatorSet guideAnimatorSet;
    public AudioTrackPanel settingsPopup;
    public ImageView backButton;
    public PlaybackSpeedDialog speedDialog;
    public SeekPreviewHolder seekPreviewView;
    public VideoListDialog playlistDialog;
    public FrameLayout adContainer;
    public ImageView youtubeWatermark;
    public ConstraintLayout pureAudioLayout;
    public View titleBar;
    public View controlLayout;
    public View loadingLayout;
    /**
     * True from showControls until hideControls. Handler case 2 only reschedules the progress
     * refresh while this is set, and refreshVisibility reads it to decide whether to restore
     * insets and the status bar.
     */
    public boolean controlsVisible;
    public EqualizerDialog equalizerDialog;
    /**
     * Set for the whole seek-bar drag. While it is true, getCurrentProgress returns 0 without
     * drawing, so the periodic refresh cannot move the thumb under the user's finger.
     */
    public boolean seeking;
    /**
     * Display rotation seen last. onDisplayRotationChanged compares against it so that repeated
     * calls for the same rotation do no work.
     */
    public int lastRotation;
    public ControllerHandler handler;
    public ObjectAnimator tipShakeAnimator;
    public ObjectAnimator musicRotateAnimator;
    public ImageView playPauseButton;
    public View noNetworkView;
    public View rootView;
    public ImageView orientationButton;
    public ImageView lockButton;
    public ImageView equalizerButton;
    public SubtitleManager subtitlePresenter;
    /**
     * Built lazily by initSpeedList. When the speed dialog is rebuilt, the list is replaced by
     * that dialog's own list, so each entry's visible flag carries over between dialogs.
     */
    public List<ControllerInfo> speedList;
    public ImageView muteButton;
    public ConstraintSet portraitConstraints;
    public ConstraintSet landscapeConstraints;
    public View memeTisLayout;
    public ObjectAnimator coverRotateAnimator;
    public View doubleClickGuideView;
    public View circleViewStart;
    public View circleViewEnd;
    public View doubleClickHand;
    public TextView loadingPercentText;
    public ImageView musicButton;
    public ImageView shareButton;
    public ImageView videoListButton;
    public TipImageVIew floatScreenButton;
    public LinearLayout subtitleLayout;
    public ImageView ccButton;
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Computed in reset from decoder support and loop mode. Show and hide paths only touch the
     * equalizer button when this is true, except the unlocked hide path, which still animates its
     * alpha.
     */
    public boolean equalizerVisible = true;
    /**
     * True between startAbRepeat and the repeat view's onRepeatExit callback. The sleep timer
     * reads it to leave A-B repeat when time runs out.
     */
    public boolean abRepeatActive = false;
    public boolean favorite = false;
    /**
     * The ad shown last by showPauseAd. It is handed back to the bridge through bind before a new
     * ad replaces it and again in onViewReady.
     */
    public Object pendingAd = null;
    /**
     * Registered with SleepTimer by updateSleepTimer and removed in onViewReady. Each tick writes
     * the formatted remaining time; once remaining reaches zero or below, the label is hidden and
     * any running A-B repeat is exited.
     */
    public Function1<Long, Unit> sleepTimerCallback = new Function1<Long, Unit>() {
        @Override
        public Unit invoke(Long remaining) {
            if (sleepTimeText != null && sleepTextLayout != null) {
                sleepTimeText.setText(TimeFormatter.formatDuration(remaining.longValue()));
                if (remaining <= 0L) {
                    sleepTextLayout.setVisibility(View.GONE);
                    if (abRepeatActive) {
                        hideAbRepeatView();
                    }
                }
            }
            return null;
        }
    };
    /**
     * Set when the float-screen button is tapped and cleared in onDetached. While it is set,
     * disable() skips the pause ad, so leaving for the floating window does not open one.
     */
    public boolean floatScreenRequested = false;
    /**
     * Converts between seek-bar units (max 1000, set in initControllerView) and milliseconds. It
     * also shows the preview during a drag and performs the actual seek when the finger lifts.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Last user-chosen position in milliseconds, the drag's start position in milliseconds,
        // and whether a user move has been recorded. The listener instance keeps these across
        // drags.
        public int seekProgress = 0;
        public boolean seekChanged = false;
        public long seekStart = 0L;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            PlayerInfo currentPlayer = player;
            if (currentPlayer == null) {
                return;
            }
            // Programmatic progress updates from updateProgress also land here; they are ignored
            // so that only real drags change seekProgress or show the preview.
            if (!fromUser) {
                return;
            }
            long duration = currentPlayer.getDuration();
            // Scales the 0..1000 progress to a position. For example, progress 250 on a 600000 ms
            // video gives 250 * 600000 / 1000 = 150000 ms. The delta against seekStart becomes the
            // signed offset label.
            long newPosition = progress * duration / 1000L;
            long delta = newPosition - seekStart;
            int position = seekProgress = (int) newPosition;
            Logger.debug("Skipper", "duration  = " + duration);
            seekChanged = true;
            if (seekPreviewView != null) {
                String positionString = formatTime(position);
                String durationString = formatTime((int) duration);
                String deltaString = formatSeekOffset(delta);
                seekPreviewView.showSeekPreview(newPosition, positionString, durationString, deltaString);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (controllerCallback == null) {
                return;
            }
            // 3600000 ms is one hour, so the controls effectively stay up for the whole drag. The
            // side buttons and title bar are hidden to leave the preview unobstructed.
            showControls(3600000);
            showControllerLayout();
            titleBar.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            orientationButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            if (equalizerVisible) {
                equalizerButton.setVisibility(View.GONE);
            }
            if (seekPreviewView != null) {
                seekPreviewView.setImageVisibility(View.VISIBLE);
            }
            seeking = true;
            // Stops the periodic progress refresh so it cannot redraw the bar mid-drag.
            // onStopTrackingTouch restarts it with message 2.
            handler.removeMessages(2);
            // Records where the drag began, in the same milliseconds as onProgressChanged. For
            // example, progress 400 on 100000 ms gives 40000, and each preview delta is measured
            // from it.
            seekStart = player.getDuration() * bar.getProgress() / 1000L;
            Logger.debug("Skipper", "startDuration  = " + seekStart);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            Logger.info(TAG, "onStopTrackingTouch");
            PlayerInfo currentPlayer = player;
            if (currentPlayer == null) {
                return;
            }
            long currentPosition = currentPlayer.getCurrentPosition();
            // The seek uses the last position recorded by onProgressChanged; the label is updated
            // at once so it does not wait for the next refresh.
            if (seekChanged) {
                player.seekTo(seekProgress);
                TextView playedText = currentTimeView;
                if (playedText != null) {
                    playedText.setText(formatTime(seekProgress));
                }
            }
            // Rebuilds subtitle timing for the new position; the pre-seek position is read before
            // seekTo so both values can be passed on.
            onSeekPositionChanged(seekProgress, currentPosition);
            seeking = false;
            // Restores the normal 3 s auto-hide and restarts the progress refresh that
            // onStartTrackingTouch cancelled. The side buttons hidden at drag start are then shown
            // again.
            showControls(3000);
            controlsVisible = true;
            handler.sendEmptyMessage(2);
            hideController();
            titleBar.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            orientationButton.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            if (equalizerVisible) {
                equalizerButton.setVisibility(View.VISIBLE);
            }
            // seeking is already false here, so this redraw uses the player's real position rather
            // than returning 0.
            getCurrentProgress();
            if (seekPreviewView != null) {
                seekPreviewView.setImageVisibility(View.GONE);
                seekPreviewView.stopPreview();
            }
        }
    };
    public boolean animating = false;
    /**
     * Last speed code reported through onSpeedChanged; onClick and the more-panel read it to
     * decide whether speed can be changed.
     */
    public int playbackSpeedCode = 1004;
    /**
     * -1 means no pending mode; otherwise applyVideoMode takes it into displayMode once and resets
     * it to -1.
     */
    public int pendingVideoMode = -1;

    /**
     * All views, the handler and listeners are created in initFormatter, so an instance is usable
     * only after this returns with a non-null rootView.
     */
    public PlayerControllerView(Context context) {
        super(context);
        initFormatter();
    }

    /**
     * Switches the gesture guide from its first panel to its second. If the guide is still holding
     * the lock it set, the lock is released here.
     */
    public final void showGuideSecondPart() {
        if (overlayView == null) {
            return;
        }
        if (isMuted) {
            toggleLock();
        }
        // Detaches the Next button so a second tap cannot re-run this step; the first matching
        // view in rootView is the one inside the inflated guide.
        View nextButton = rootView.findViewById(R.id.btnNext);
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        overlayView.findViewById(R.id.flPart1).setVisibility(View.GONE);
        overlayView.findViewById(R.id.flPart2).setVisibility(View.VISIBLE);
        // The divider lines on the second panel are only shown when the display is not in
        // portrait, matching the first panel.
        int lineVisibility = isPortrait() ? View.GONE : View.VISIBLE;
        overlayView.findViewById(R.id.lineLeft2).setVisibility(lineVisibility);
        overlayView.findViewById(R.id.lineRight2).setVisibility(lineVisibility);
    }

    /**
     * Shows the first panel of the gesture guide and locks the controller so gestures and taps do
     * not reach the player underneath.
     */
    public void showGestureGuide() {
        if (overlayView == null) {
            // A ViewStub can only be inflated once and is replaced in the tree, so the inflated
            // view is kept in overlayView and the stub is not looked up again.
            overlayView = ((ViewStub) rootView.findViewById(R.id.view_stub_gesture_guide)).inflate();
        }
        if (overlayView == null) {
            return;
        }
        // The lock is only toggled when it is off, so calling this while already locked does not
        // unlock the screen.
        if (!isMuted) {
            toggleLock();
        }
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setOnClickListener(this);
        overlayView.findViewById(R.id.btnNext).setOnClickListener(this);
        overlayView.findViewById(R.id.btnGotIt).setOnClickListener(this);
        int visibility = isPortrait() ? View.GONE : View.VISIBLE;
        overlayView.findViewById(R.id.lineLeft).setVisibility(visibility);
        overlayView.findViewById(R.id.lineRight).setVisibility(visibility);
        overlayView.findViewById(R.id.flPart1).setVisibility(View.VISIBLE);
        overlayView.findViewById(R.id.flPart2).setVisibility(View.GONE);
    }

    public void showPureAudioLayout() {
        getPureAudioLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Removing first keeps exactly one clock chain alive, because case 7 re-posts itself every
     * second; sending again without removing would double the update rate.
     */
    public void startClockUpdate() {
        handler.removeMessages(7);
        handler.sendEmptyMessage(7);
    }

    /**
     * Loops a small vertical bounce on the float-screen button. Each cycle waits 800 ms, then
     * moves 0, -4 dp, +4 dp, 0 over 300 ms. The end listener restarts it, so it only stops through
     * stopTipAnimation.
     */
    public final void startTipAnimation() {
        tipShakeAnimator = ObjectAnimator.ofFloat(floatScreenButton, View.TRANSLATION_Y,
                0f, DensityUtils.dpToPx(context, -4f), DensityUtils.dpToPx(context, 4f), 0f);
        tipShakeAnimator.setDuration(300);
        tipShakeAnimator.setStartDelay(800);
        // Restarting from onAnimationEnd re-applies the start delay, which gives the pause between
        // bounces; setRepeatCount would not.
        tipShakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                tipShakeAnimator.start();
            }
        });
        // A null interpolator makes the movement linear.
        tipShakeAnimator.setInterpolator(null);
        tipShakeAnimator.start();
    }

    /**
     * Same restart loop as the tip animation: a full 360-degree flip around Y every 1500 ms, with
     * 800 ms between flips, stopped only by stopMusicRotation.
     */
    public final void startMusicRotation() {
        musicRotateAnimator = ObjectAnimator.ofFloat(musicButton, View.ROTATION_Y, 0f, 360f);
        musicRotateAnimator.setDuration(1500);
        musicRotateAnimator.setStartDelay(800);
        musicRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                musicRotateAnimator.start();
            }
        });
        musicRotateAnimator.start();
    }

    /**
     * Rotates the audio-only cover one turn per 20 s, linearly and without end. Any previous
     * animator is cancelled first so two do not fight over the same view.
     */
    public final void startCoverRotation() {
        if (coverRotateAnimator != null) {
            coverRotateAnimator.cancel();
            coverRotateAnimator = null;
        }
        View coverBackground = getPureAudioLayout().findViewById(R.id.flCoverBg);
        // Starting from the view's current rotation lets a resumed spin continue from where a
        // pause left it instead of snapping back to 0.
        coverRotateAnimator = ObjectAnimator.ofFloat(coverBackground, View.ROTATION,
                coverBackground.getRotation(), coverBackground.getRotation() + 360);
        coverRotateAnimator.setDuration(20000);
        coverRotateAnimator.setInterpolator(null);
        coverRotateAnimator.setRepeatCount(-1);
        coverRotateAnimator.start();
    }

    public void stopClockUpdate() {
        handler.removeMessages(7);
    }

    /**
     * Tap handler for the player area. Taps during a fade are dropped so animations do not
     * overlap.
     */
    public void toggleMediaControlsVisibility() {
        Logger.info(TAG, "toggleMediaControlsVisiblity");
        if (animating) {
            return;
        }
        // In lock mode only the lock button is toggled; the normal controls stay hidden.
        if (isMuted) {
            if (lockButton.getVisibility() == View.GONE) {
                showLock();
            } else {
                hideLock();
            }
            return;
        }
        if (getControlVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControlsAndTimer();
        }
    }

    /**
     * Steps displayMode through the cycle 0 -> 1 -> 7 -> 3 -> 4 -> 6 -> 5 -> 0. Each step sets the
     * matching icon, shows the mode name for one second and records a "play_action" zoom event
     * with its own state code. For example, from 7 the mode becomes 3 with the fit icon.
     */
    public final void cycleVideoMode() {
        Logger.info(TAG, "toggleVideoMode mVideoMode=" + displayMode);
        String modeName;
        switch (displayMode) {
            case 0:
                displayMode = 1;
                iconView.setImageResource(R.drawable.player_screen_adapter);
                modeName = context.getString(R.string.screen_stretch);
                SettingsEditor stretchEvent = EditorHelper.openEditor("play_action");
                stretchEvent.putString("type", "video");
                stretchEvent.putString("from", "video_play");
                stretchEvent.putString("act", "zoom");
                stretchEvent.putString("state", "3");
                stretchEvent.apply();
                break;
            case 1:
                displayMode = 7;
                iconView.setImageResource(R.drawable.player_screen_h);
                modeName = context.getString(R.string.screen_fill);
                SettingsEditor fillEvent = EditorHelper.openEditor("play_action");
                fillEvent.putString("type", "video");
                fillEvent.putString("from", "video_play");
                fillEvent.putString("act", "zoom");
                fillEvent.putString("state", "4");
                fillEvent.apply();
                break;
            case 3:
                displayMode = 4;
                iconView.setImageResource(R.drawable.player_screen_16_9);
                modeName = context.getString(R.string.screen_16_9);
                SettingsEditor sixteenNineEvent = EditorHelper.openEditor("play_action");
                sixteenNineEvent.putString("type", "video");
                sixteenNineEvent.putString("from", "video_play");
                sixteenNineEvent.putString("act", "zoom");
                sixteenNineEvent.putString("state", "6");
                sixteenNineEvent.apply();
                break;
            case 4:
                displayMode = 6;
                iconView.setImageResource(R.drawable.player_screen_18_9);
                modeName = context.getString(R.string.screen_18_9);
                SettingsEditor eighteenNineEvent = EditorHelper.openEditor("play_action");
                eighteenNineEvent.putString("type", "video");
                eighteenNineEvent.putString("from", "video_play");
                eighteenNineEvent.putString("act", "zoom");
                eighteenNineEvent.putString("state", "7");
                eighteenNineEvent.apply();
                break;
            case 5:
                displayMode = 0;
                iconView.setImageResource(R.drawable.player_screen_origin);
                modeName = context.getString(R.string.screen_origin);
                SettingsEditor originalEvent = EditorHelper.openEditor("play_action");
                originalEvent.putString("type", "video");
                originalEvent.putString("from", "video_play");
                originalEvent.putString("act", "zoom");
                originalEvent.putString("state", "2");
                originalEvent.apply();
                break;
            case 6:
                displayMode = 5;
                iconView.setImageResource(R.drawable.player_screen_4_3);
                modeName = context.getString(R.string.screen_4_3);
                SettingsEditor fourThreeEvent = EditorHelper.openEditor("play_action");
                fourThreeEvent.putString("type", "video");
                fourThreeEvent.putString("from", "video_play");
                fourThreeEvent.putString("act", "zoom");
                fourThreeEvent.putString("state", "5");
                fourThreeEvent.apply();
                break;
            case 7:
                displayMode = 3;
                iconView.setImageResource(R.drawable.player_screen_w);
                modeName = context.getString(R.string.screen_fit);
                SettingsEditor fitEvent = EditorHelper.openEditor("play_action");
                fitEvent.putString("type", "video");
                fitEvent.putString("from", "video_play");
                fitEvent.putString("act", "zoom");
                fitEvent.putString("state", "1");
                fitEvent.apply();
                break;
            // Any mode outside the cycle, such as 2, leaves displayMode unchanged and shows an
            // empty label, but the same mode is still sent to the player below.
            default:
                modeName = "";
                break;
        }
        showControllerText(modeName);
        PlayerInfo currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.setVideoLayout(displayMode);
        }
    }

    public void hideNoNetworkView() {
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * Restarts the 3 s auto-hide countdown. The message is obtained before removeMessages, which
     * is fine because only queued messages are removed.
     */
    public final void resetFadeOutTimer() {
        Logger.info(TAG, "updateFadeOut");
        Message message = handler.obtainMessage(1);
        handler.removeMessages(1);
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Reapplies the orientation-specific layout. The orientation button shows the orientation a
     * tap would switch to, and the volume and brightness indicator, info text and loading bar are
     * hidden so they do not stay drawn in the wrong place.
     */
    public final void onOrientationChanged() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The audio-only layout switches between its two cloned constraint sets with an
            // animated transition and realigns the tip text.
            if (PlayerController.getInstance().isAudioOnly()) {
                TransitionManager.beginDelayedTransition(getPureAudioLayout());
                landscapeConstraints.applyTo(getPureAudioLayout());
                TextView tipView = (TextView) getPureAudioLayout().findViewById(R.id.tvTip);
                tipView.setGravity(Gravity.START);
                tipView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 20f));
            }
            Logger.debug(TAG, "===onConfigurationChanged land");
            orientationButton.setImageResource(R.drawable.player_orientation_portrait);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (PlayerController.getInstance().isAudioOnly()) {
                TransitionManager.beginDelayedTransition(getPureAudioLayout());
                portraitConstraints.applyTo(getPureAudioLayout());
                TextView tipView = (TextView) getPureAudioLayout().findViewById(R.id.tvTip);
                tipView.setGravity(Gravity.CENTER);
                tipView.setPadding(0, DensityUtils.dpToPx(context, 30f), 0, DensityUtils.dpToPx(context, 20f));
            }
            Logger.debug(TAG, "===onConfigurationChanged port");
            orientationButton.setImageResource(R.drawable.player_orientation_landscape);
        }
        indicatorView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * end() jumps every pulse and shake animator to its final values. The field is only cleared
     * when the set was running, so a finished set stays referenced.
     */
    public final void cancelGuideAnimation() {
        if ((guideAnimatorSet != null) && guideAnimatorSet.isRunning()) {
            guideAnimatorSet.end();
            guideAnimatorSet = null;
        }
    }

    /**
     * Shows the pause icon only when getCurrState() returns 3, the same state handler case 1
     * requires before auto-hiding; every other state, or no player, shows play.
     */
    public void updatePlayButtonIcon() {
        if (player != null && player.getCurrState() == 3) {
            playPauseButton.setImageResource(R.drawable.player_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.player_play);
        }
    }

    /**
     * Inflates the A-B repeat view from its stub on first use; later calls return the same
     * instance.
     */
    public final ABRepeatView getAbRepeatView() {
        if (abRepeatView == null) {
            abRepeatView = (ABRepeatView) ((ViewStub) rootView.findViewById(R.id.view_stub_ab_repeat)).inflate();
        }
        return abRepeatView;
    }

    /**
     * Configures the audio-only buttons. The download label depends on whether the current item is
     * local, and the constraint set matches the current orientation. It reads pureAudioLayout
     * directly, so it must run after inflatePureAudioLayout.
     */
    public final void setupPureAudioViews() {
        TextView backToVideoView = (TextView) pureAudioLayout.findViewById(R.id.tvBackToVideo);
        TextView downloadView = (TextView) pureAudioLayout.findViewById(R.id.tvDownload);
        TextView tipView = (TextView) getPureAudioLayout().findViewById(R.id.tvTip);
        backToVideoView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        backToVideoView.setBackground(DrawableUtils.createRippleDrawable(
                DensityUtils.dpToPx(context, 16f),
                context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.colorAccentDark)));
        downloadView.setBackground(DrawableUtils.createRippleDrawable(
                DensityUtils.dpToPx(context, 16f),
                context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.colorAccentDark)));
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                backToVideoView,
                context.getResources().getDrawable(R.drawable.video_ic_pure_audio_play),
                null, null, null);
        // Local items offer to open the audio in a music app; others offer to save it as MP3. The
        // tvDownload branch of onClick handles the matching action.
        if (PlayerController.getInstance().isLocalVideo()) {
            downloadView.setText(R.string.open_in_music);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    downloadView,
                    context.getResources().getDrawable(R.drawable.video_ic_open_in_music),
                    null, null, null);
        } else {
            downloadView.setText(R.string.save_to_mp3);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    downloadView,
                    context.getResources().getDrawable(R.drawable.video_ic_save_to_mp3),
                    null, null, null);
        }
        // No transition here, unlike onOrientationChanged, so the first layout appears in its
        // final position.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeConstraints.applyTo(getPureAudioLayout());
            tipView.setGravity(Gravity.START);
            tipView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 20f));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitConstraints.applyTo(getPureAudioLayout());
            tipView.setGravity(Gravity.CENTER);
            tipView.setPadding(0, DensityUtils.dpToPx(context, 30f), 0, DensityUtils.dpToPx(context, 20f));
        }
    }

    /**
     * Lazy accessor. The stub chosen depends on orientation at the moment of first inflation.
     */
    public final ConstraintLayout getPureAudioLayout() {
        if (pureAudioLayout == null) {
            inflatePureAudioLayout();
        }
        return pureAudioLayout;
    }

    /**
     * Applied on resize and shortly after system UI changes; a pending mode set through
     * setPendingVideoMode wins once and is then cleared.
     */
    public final void applyVideoMode() {
        if (pendingVideoMode != -1) {
            displayMode = pendingVideoMode;
            pendingVideoMode = -1;
        }
        Logger.info(TAG, "updateVideoMode mVideoMode=" + displayMode);
        updateScaleIcon();
        if (player != null) {
            player.setVideoLayout(displayMode);
        }
    }

    /**
     * Reports VISIBLE when the control bar does not exist yet, so callers treat an uninitialised
     * controller as shown.
     */
    public int getControlVisibility() {
        return controlLayout != null ? controlLayout.getVisibility() : View.VISIBLE;
    }

    /**
     * Hides the controls with the fade from setControllerVisibility.
     */
    public void hideControls() {
        Logger.info(TAG, "hide");
        Handler uiHandler = handler;
        if (uiHandler == null) {
            return;
        }
        // Cancelling message 2 matters: handler case 2 calls setControllerVisibility(VISIBLE), so
        // a pending refresh would bring the controls straight back.
        uiHandler.removeMessages(2);
        try {
            setControllerVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        controlsVisible = false;
    }

    public void hideAbRepeatView() {
        getAbRepeatView().exitRepeat();
    }

    /**
     * Hides the percent text and then the whole loading layout.
     */
    public final void hideLoadingPercent() {
        if (loadingPercentText == null) {
            return;
        }
        loadingPercentText.setVisibility(View.GONE);
        hideLoadingLayout();
    }

    /**
     * The pending show (message 3, possibly delayed 1 s by scheduleLoadingUpdate) is dropped
     * before the hide is queued. Buffering that ends within that second therefore never shows the
     * loading layout.
     */
    public void hideLoadingLayout() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(3);
        handler.sendEmptyMessage(4);
    }

    /**
     * Cancels the pending lock auto-hide first so it cannot fire after this explicit hide.
     */
    public final void hideLock() {
        Logger.info(TAG, "hideLock");
        handler.removeMessages(5);
        hideControls();
    }

    /**
     * Also stops the cover spin so it does not keep animating while hidden.
     */
    public void hidePureAudio() {
        if (pureAudioLayout != null) {
            pureAudioLayout.setVisibility(View.GONE);
            stopCoverRotation();
        }
    }

    /**
     * The watermark is hidden at once; the thumbnail fades to transparent over 300 ms and is only
     * set GONE when the fade ends. loadThumbnail resets the alpha to 1 for the next load.
     */
    public final void fadeOutCover() {
        youtubeWatermark.setVisibility(View.GONE);
        if (thumbnailView.getVisibility() == View.GONE) {
            return;
        }
        thumbnailView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        thumbnailView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One panel per view, created during initFormatter and reused; this view receives its
     * callbacks.
     */
    public final void createSettingsPopup() {
        settingsPopup = new AudioTrackPanel(rootView);
        settingsPopup.setListener(this);
    }

    /**
     * Creates four black strips on the window's decor view once, each starting at alpha 0. While
     * the controls are visible and the navigation bar is shown, the strip on the bar's side is
     * made opaque: rotation 90 uses the right strip, 270 the left, and 0 or 180 the bottom. Other
     * strips are not changed here.
     */
    public final void updateEdgeMasks() {
        if (bottomMask == null) {
            bottomMask = createOverlayView(Gravity.BOTTOM);
            topMask = createOverlayView(Gravity.TOP);
            rightMask = createOverlayView(Gravity.RIGHT);
            leftMask = createOverlayView(Gravity.LEFT);
        }
        if (getControlVisibility() == View.VISIBLE && !NavigationBarUtils.isNavigationBarHidden(context)
                && NavigationBarUtils.isNavigationBarShown((Activity) context)) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    rightMask.setAlpha(1f);
                    return;
                case Surface.ROTATION_270:
                    leftMask.setAlpha(1f);
                    return;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    bottomMask.setAlpha(1f);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Inflates the portrait or landscape stub based on current rotation and clones both constraint
     * sets from their layouts, so later rotations can switch sets without inflating again.
     */
    public final void inflatePureAudioLayout() {
        pureAudioLayout = (ConstraintLayout) (isPortrait()
                ? (ViewStub) rootView.findViewById(R.id.view_stub_pure_audio_portrait)
                : (ViewStub) rootView.findViewById(R.id.view_stub_pure_audio_land)).inflate();
        portraitConstraints = new ConstraintSet();
        landscapeConstraints = new ConstraintSet();
        portraitConstraints.clone(context, R.layout.layout_pure_audio_portrait);
        landscapeConstraints.clone(context, R.layout.layout_pure_audio_land);
        setupPureAudioViews();
    }

    /**
     * Marks the entry equal to the controller's playback speed and writes it as the label. The
     * comparison is exact on floats; for example, 1.25f matches "1.25" and gives "1.25x". A speed
     * with no entry leaves the label unchanged and every entry unmarked.
     */
    public final void updateSpeedText() {
        if (speedList == null) {
            initSpeedList();
        }
        for (ControllerInfo info : speedList) {
            if (PlayerController.getInstance().getPlaybackSpeed() == Float.parseFloat(info.title)) {
                speedText.setText(info.title + "x");
                info.visible = true;
            } else {
                info.visible = false;
            }
        }
    }

    /**
     * Seven fixed speeds in descending order, from 2.0 down to 0.25, with position equal to list
     * index.
     */
    public final void initSpeedList() {
        speedList = new ArrayList<>();
        ControllerInfo info = new ControllerInfo();
        info.title = "2.0";
        info.position = 0;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "1.5";
        info.position = 1;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "1.25";
        info.position = 2;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "1.0";
        info.position = 3;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "0.75";
        info.position = 4;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "0.5";
        info.position = 5;
        speedList.add(info);
        info = new ControllerInfo();
        info.title = "0.25";
        info.position = 6;
        speedList.add(info);
    }

    /**
     * Pushes the title bar and percent text below the status bar by padding them with its height.
     * The bar grows by the same amount; for example, a 24 px status bar gives a height of 72 dp in
     * pixels plus 24.
     */
    public final void adjustTitleInsets() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        int topBarHeight = DensityUtils.dpToPx(context, 72f);
        ViewCompat.setPaddingRelative(titleBar, 0, statusBarHeight, 0, 0);
        ViewCompat.setPaddingRelative(loadingPercentText, 0, statusBarHeight, 0, 0);
        titleBar.getLayoutParams().height = topBarHeight + statusBarHeight;
    }

    /**
     * onViewReady holds this class's teardown: pause-ad handoff, edge-mask removal, animation
     * stops and listener removal.
     */
    @Override
    public void destroy() {
        onViewReady();
    }

    /**
     * Sets the scale icon for displayMode without changing the mode. Modes outside the known set,
     * such as 2, show the stretch icon.
     */
    public final void updateScaleIcon() {
        int scaleIconId;
        switch (displayMode) {
            case 0:
                scaleIconId = R.drawable.player_screen_origin;
                break;
            case 1:
                scaleIconId = R.drawable.player_screen_adapter;
                break;
            case 3:
                scaleIconId = R.drawable.player_screen_w;
                break;
            case 4:
                scaleIconId = R.drawable.player_screen_16_9;
                break;
            case 5:
                scaleIconId = R.drawable.player_screen_4_3;
                break;
            case 6:
                scaleIconId = R.drawable.player_screen_18_9;
                break;
            case 7:
                scaleIconId = R.drawable.player_screen_h;
                break;
            default:
                scaleIconId = R.drawable.player_screen_adapter;
                break;
        }
        iconView.setImageResource(scaleIconId);
    }

    /**
     * Based on display rotation rather than configuration; rotation 0 or 180 counts as portrait.
     */
    public boolean isPortrait() {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /**
     * The lock state lives in the inherited isMuted flag that toggleLock flips.
     */
    public boolean isLocked() {
        return isMuted;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public View getView() {
        return rootView;
    }

    public boolean isAbRepeatActive() {
        return abRepeatActive;
    }

    public final void requestOverlayPermission() {
        if ((controllerCallback != null) && controllerCallback.isFullScreen()) {
            if (!NavigationBarUtils.isNavigationBarHidden(context)) {
                NavigationBarUtils.isNavigationBarShown((Activity) context);
            }
        }
    }

    /**
     * Picks ad slot 1 when the last source string starts with "2_" and slot 0 otherwise. For
     * example, "2_feed" gives 1, while null or empty gives 0. A listener with empty callbacks is
     * then registered for that slot.
     */
    public final void loadPauseAd() {
        int bridgeType = !TextUtils.isEmpty(
                PlayerController.getInstance().getLastSource()) &&
                PlayerController.getInstance().getLastSource().startsWith("2_")
                ? 1 : 0;
        ServiceResolver.resolve(PlayerBridge.class).registerListener(bridgeType, new PlayerBridge.PlaybackListener() {
            @Override
            public void onEvent(int eventType, String message) {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Flips the lock and tells the touch view to ignore gestures while locked.
     */
    public final void toggleLock() {
        Logger.info(TAG, "lock");
        isMuted = !isMuted;
        touchView.setScreenLock(isMuted);
        // Locking restarts the 3 s timer and stops the progress refresh, then hides the controls;
        // the lock button later goes through the lock-mode branch of setControllerVisibility.
        // Unlocking shows the full controls again.
        if (isMuted) {
            resetFadeOutTimer();
            handler.removeMessages(2);
            hideControls();
            lockButton.setImageResource(R.drawable.player_lock);
        } else {
            showControlsAndTimer();
            lockButton.setImageResource(R.drawable.player_unlock);
        }
    }

    public boolean isExpanded() {
        if (rootView == null) {
        }
        return false;
    }

    /**
     * Reacts to a real rotation change only. The seek preview is closed first in any case.
     */
    public void onDisplayRotationChanged() {
        if (seekPreviewView != null) {
            seekPreviewView.setImageVisibility(View.GONE);
            seekPreviewView.stopPreview();
        }
        if (rootView == null) {
            return;
        }
        int currentRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        if (lastRotation == currentRotation) {
            return;
        }
        lastRotation = currentRotation;
        // Only in full screen, and after 100 ms, the title insets and edge masks are recomputed
        // from the current cutoutPadded state. Open popups and dialogs are closed, then the
        // orientation-specific layout is reapplied.
        if ((controllerCallback != null) && controllerCallback.isFullScreen()) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustTitleInsets();
                    updateEdgeInsets(cutoutPadded);
                    if (settingsPopup != null) {
                        settingsPopup.releaseDialog();
                    }
                    if ((speedDialog != null) && speedDialog.isShowing()) {
                        speedDialog.hide();
                    }
                    if ((playlistDialog != null) && playlistDialog.isShowing()) {
                        playlistDialog.hide();
                    }
                    if ((equalizerDialog != null) && equalizerDialog.isShowing()) {
                        equalizerDialog.hide();
                    }
                    onOrientationChanged();
                }
            }, 100);
        }
    }

    /**
     * Re-syncs insets and the status bar with controlsVisible. When shown, it also restarts the 3
     * s auto-hide and the progress refresh.
     */
    public void refreshVisibility() {
        if (controlsVisible) {
            Message message = handler.obtainMessage(1);
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, 3000);
            handler.sendEmptyMessage(2);
            updateEdgeInsets(true);
            SystemUiUtils.setStatusBarMode((Activity) context, View.VISIBLE);
        } else {
            updateEdgeInsets(false);
            SystemUiUtils.setStatusBarMode((Activity) context, View.GONE);
        }
    }

    /**
     * Only auto-hide (1) and progress refresh (2) are cancelled; the clock and loading messages
     * keep their own lifecycles.
     */
    public void stopAllTimers() {
        if (settingsPopup != null) {
            settingsPopup.dismissDialog();
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * Central click dispatcher. Many buttons only forward the view to
     * controllerCallback.setCustomView, while the buttons handled locally change overlay state
     * first. A missing callback makes forwarding-only buttons do nothing.
     */
    @Override
    public void onClick(View view) {
        Logger.info(TAG, "onclick");
        int id = view.getId();
        if (id == R.id.back_btn) {
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        } else if (id == R.id.scale_button) {
            // The scale button cycles the mode only when a callback is attached, after forwarding
            // the click.
            resetFadeOutTimer();
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
                cycleVideoMode();
            }
        } else if (id == R.id.play_btn) {
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        } else if (id == R.id.no_network_view) {
            // Retry is forwarded only when a network is available; otherwise a toast explains why
            // nothing happens.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (controllerCallback != null) {
                    controllerCallback.setCustomView(view);
                }
            } else {
                app.util.toast.ToastUtils.showShortToast(context, context.getString(R.string.g_network_error));
            }
        } else if (id == R.id.orientation) {
            resetFadeOutTimer();
            toggleOrientation();
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        } else if (id == R.id.lock) {
            toggleLock();
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        } else if (id == R.id.ivMute) {
            // The icon is chosen from isMuted() read after reportPlayType(), so it reflects the
            // state after that call.
            resetFadeOutTimer();
            PlayerController.getInstance().reportPlayType();
            muteButton.setImageResource(PlayerController.getInstance().isMuted()
                    ? R.drawable.video_ic_mute : R.drawable.video_ic_unmute);
        } else if (id == R.id.ivEqualizer) {
            SettingsEditor equalizerEvent = EditorHelper.openEditor("play_action");
            equalizerEvent.putString("type", "video");
            equalizerEvent.putString("from", PlayerController.getInstance().getPlayType());
            equalizerEvent.putString("act", "equalizer");
            equalizerEvent.apply();
            // A new equalizer dialog is created on each tap; the last one is kept so rotation can
            // hide it.
            equalizerDialog = new EqualizerDialog(context, null, true, PlayerController.getInstance().isAudioOnly());
            equalizerDialog.show();
            hideControls();
        } else if (id == R.id.rate_video) {
            // speed code 1003: changing the speed is not supported
            if (playbackSpeedCode == 1003) {
                ToastUtils.showToast(R.string.video_tip_sw_not_support);
            } else {
                // The old dialog's list, with its selection marks, is carried into the new dialog
                // before the old one is dismissed.
                if (speedDialog != null) {
                    speedList = speedDialog.getSpeedList();
                    speedDialog.dismiss();
                    speedDialog = null;
                }
                hideControls();
                speedDialog = new PlaybackSpeedDialog(context, speedList);
                speedDialog.setListener(this);
                speedDialog.show();
                speedDialog.setSpeedList(speedList);
            }
        } else if (id == R.id.music) {
            if (!FloatPreferences.hasClickedMusic()) {
                FloatPreferences.setHasClickedMusic(true);
            }
            stopMusicRotation();
            PlayerController.getInstance().playAsAudio();
            subtitleLayout.setVisibility(View.GONE);
        } else if (id == R.id.share) {
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        } else if (id == R.id.video_list) {
            // Without a callback the playlist is not opened at all.
            if (controllerCallback == null) {
                return;
            }
            playlistDialog = new VideoListDialog(context);
            playlistDialog.show();
            SettingsEditor playlistEvent = EditorHelper.openEditor("play_action");
            playlistEvent.putString("type", "video");
            playlistEvent.putString("from", PlayerController.getInstance().getPlayType());
            playlistEvent.putString("act", "playlist");
            playlistEvent.apply();
            hideControls();
        } else if (id == R.id.cc) {
            if (subtitlePresenter != null) {
                subtitlePresenter.showDialog();
            }
        } else if (id == R.id.meme_tis_layout) {
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
            showControlsAndTimer();
        } else if (id != R.id.previous_btn && id != R.id.next_btn) {
            if (id == R.id.btnNext) {
                showGuideSecondPart();
            } else if (id == R.id.btnGotIt) {
                hideGestureGuide(view);
            } else if (id == R.id.player_enter_float_screen) {
                floatScreenRequested = true;
                if (controllerCallback != null) {
                    if (!FloatPreferences.hasClickedFloat()) {
                        FloatPreferences.setHasClickedFloat(true);
                        floatScreenButton.setNeedTip(false);
                        stopTipAnimation();
                    }
                    controllerCallback.setCustomView(view);
                }
            } else if (id == R.id.doube_click_guide_view) {
                SettingsEditor guideEvent = EditorHelper.openEditor("float_play_cutover");
                guideEvent.putString("act", "click");
                guideEvent.apply();
                if (doubleClickGuideView != null) {
                    cancelGuideAnimation();
                    doubleClickGuideView.setVisibility(View.GONE);
                    if (controllerCallback != null) {
                        controllerCallback.setCustomView(view);
                    }
                }
            } else if (id == R.id.video_More) {
                hideControls();
                if (!FloatPreferences.getBooleanPref("has_click_controller_more", false)) {
                    FloatPreferences.getBooleanPrefValue("has_click_controller_more", true);
                    moreTipView.setNeedTip(false);
                }
                if (settingsPopup != null) {
                    settingsPopup.showDialogAt(playbackSpeedCode);
                }
                SettingsEditor moreEvent = EditorHelper.openEditor("play_action");
                moreEvent.putString("type", "video");
                moreEvent.putString("from", PlayerController.getInstance().getPlayType());
                moreEvent.putString("act", "more");
                moreEvent.apply();
            } else if (id == R.id.tvBackToVideo) {
                showControlsAndTimer();
                PlayerController.getInstance().backToVideo(true);
                subtitleLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.tvDownload) {
                // Local items switch straight to audio. For others, download taps are counted up
                // to two and an event is logged when the count reaches exactly 2; for example,
                // count 1 becomes 2 and logs, while count 2 stays 2 and does not. Then the audio
                // is extracted.
                PlayerController controller = PlayerController.getInstance();
                if (controller.isLocalVideo()) {
                    controller.switchToAudio();
                } else {
                    if (FloatPreferences.getDownloadMusicCount() < 2) {
                        FloatPreferences.incrementDownloadMusicCount();
                        if (FloatPreferences.getDownloadMusicCount() == 2) {
                            SettingsEditor downloadEvent = EditorHelper.openEditor("play_action");
                            downloadEvent.putString("type", "video");
                            downloadEvent.putString("from", "audio_play");
                            downloadEvent.putString("act", "video_audio_dl_second");
                            downloadEvent.apply();
                        }
                    }
                    // On success, if the item has become local, the button is relabelled as
                    // open-in-music, and the extracted path goes to DecoderSupport when that
                    // service exists. The callback returns null as its Unit result.
                    new DetachVideoDialog(context).startDetach(controller.getVideoItem().getUniqueKey(), (success, path) -> {
                        if (success) {
                            if (controller.isLocalVideo()) {
                                TextView downloadView = (TextView) getPureAudioLayout().findViewById(R.id.tvDownload);
                                downloadView.setText(R.string.open_in_music);
                                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(downloadView, context.getResources().getDrawable(R.drawable.video_ic_open_in_music),
                                        null, null, null);
                            }
                            DecoderSupport decoderSupport = ServiceLocator.getService(DecoderSupport.class);
                            if (decoderSupport != null) {
                                decoderSupport.loadAudioPath(path);
                            }
                        }
                        return null;
                    });
                }
            }
        } else {
            if (controllerCallback != null) {
                controllerCallback.setCustomView(view);
            }
        }
    }

    /**
     * Requests the sensor-based opposite of the current orientation.
     */
    public final void toggleOrientation() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.info(TAG, "onConfigurationChanged land");
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info(TAG, "onConfigurationChanged port");
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Runs straight away, but it does nothing until the display rotation actually differs from
        // lastRotation.
        onDisplayRotationChanged();
    }

    /**
     * In loop mode the scale button is hidden; otherwise the mode is forced to 1 with its icon, so
     * each new item starts in that mode.
     */
    public final void updateVideoModeIcon() {
        if (PlayerController.getInstance().isLoopEnabled()) {
            iconView.setVisibility(View.GONE);
            return;
        }
        displayMode = 1;
        iconView.setImageResource(R.drawable.player_screen_adapter);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * On API 28 and above, pads the title and control bars by the cutout's safe insets and shifts
     * the side buttons clear of it.
     */
    public void applyDisplayCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final View decorView = getActivity(context).getWindow().getDecorView();
        // Root window insets are only available after layout, so a one-shot global-layout listener
        // reads them on the first pass and then removes itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    titleBar.setPadding(displayCutout.getSafeInsetLeft(), titleBar.getPaddingTop(),
                            displayCutout.getSafeInsetRight(), titleBar.getPaddingBottom());
                    controlLayout.setPadding(displayCutout.getSafeInsetLeft(), controlLayout.getPaddingTop(),
                            displayCutout.getSafeInsetRight(), controlLayout.getPaddingBottom());
                    // In right-to-left layouts the lock and mute buttons sit on the right and the
                    // orientation and equalizer buttons on the left, so the margins swap sides.
                    if (isRtl(context)) {
                        ((ViewGroup.MarginLayoutParams) lockButton.getLayoutParams()).rightMargin = displayCutout.getSafeInsetRight();
                        ((ViewGroup.MarginLayoutParams) muteButton.getLayoutParams()).rightMargin = displayCutout.getSafeInsetRight();
                        ((ViewGroup.MarginLayoutParams) orientationButton.getLayoutParams()).leftMargin = displayCutout.getSafeInsetLeft();
                        ((ViewGroup.MarginLayoutParams) equalizerButton.getLayoutParams()).leftMargin = displayCutout.getSafeInsetLeft();
                    } else {
                        ((ViewGroup.MarginLayoutParams) lockButton.getLayoutParams()).leftMargin = displayCutout.getSafeInsetLeft();
                        ((ViewGroup.MarginLayoutParams) muteButton.getLayoutParams()).leftMargin = displayCutout.getSafeInsetLeft();
                        ((ViewGroup.MarginLayoutParams) orientationButton.getLayoutParams()).rightMargin = displayCutout.getSafeInsetRight();
                        ((ViewGroup.MarginLayoutParams) equalizerButton.getLayoutParams()).rightMargin = displayCutout.getSafeInsetRight();
                    }
                }
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Prepares the overlay for a new item. It recomputes equalizer availability, cuts short any
     * running fade, restarts the progress refresh when visible, refreshes masks, speed label,
     * scale icon and subtitle button, and switches the audio-only layout.
     */
    @Override
    public void reset() {
        DecoderSupport decoderSupport = ServiceLocator.getService(DecoderSupport.class);
        if (decoderSupport != null) {
            // The equalizer needs decoder support and loop mode off; with no DecoderSupport
            // service, only loop mode decides.
            equalizerVisible = decoderSupport.isSupported() && !PlayerController.getInstance().isLoopEnabled();
        } else {
            equalizerVisible = !PlayerController.getInstance().isLoopEnabled();
        }
        if (getControlVisibility() == View.VISIBLE) {
            equalizerButton.setVisibility(equalizerVisible ? View.VISIBLE : View.GONE);
        }
        // A fade still running from the previous item is cleared and everything hidden outright;
        // animating is reset so later show calls are not ignored.
        if (animating) {
            titleBar.clearAnimation();
            controlLayout.clearAnimation();
            orientationButton.clearAnimation();
            lockButton.clearAnimation();
            stopClockUpdate();
            titleBar.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            orientationButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            equalizerButton.setVisibility(View.GONE);
            animating = false;
            SystemUiUtils.setStatusBarMode((Activity) context, View.GONE);
        }
        // Re-sending message 2 makes the progress bar reflect the new item at once.
        if (getControlVisibility() == View.VISIBLE) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
        Logger.info(TAG, "reset");
        updateEdgeMasks();
        updateSpeedText();
        noNetworkView.setVisibility(View.GONE);
        touchView.resetProgressGesture();
        updateVideoModeIcon();
        if (subtitlePresenter != null) {
            subtitlePresenter.clearSelections();
        }
        if (controllerCallback != null) {
            if (controllerCallback.hasSubtitles()) {
                ccButton.setVisibility(View.VISIBLE);
                ccButton.setOnClickListener(this);
            } else {
                ccButton.setVisibility(View.GONE);
                ccButton.setOnClickListener(null);
            }
        }
        if (seekPreviewView != null) {
            seekPreviewView.setImageVisibility(View.GONE);
            seekPreviewView.stopPreview();
        }
        // Audio-only playback shows the cover layout and hides the music, scale and float buttons
        // that only apply to video.
        if (PlayerController.getInstance().isAudioOnly()) {
            showPureAudioLayout();
            setupPureAudioViews();
            musicButton.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            floatScreenButton.setVisibility(View.GONE);
        } else {
            hidePureAudio();
        }
        // Queues the loading layout for the new item; it appears after 1 s unless buffering is
        // shown at once or hideLoadingLayout cancels it first.
        scheduleLoadingUpdate();
    }

    /**
     * Returns 0 with no redraw while dragging or without a player. Otherwise it returns what
     * updateProgress gives, which handler case 2 uses to align its next tick.
     */
    public final int getCurrentProgress() {
        if (player == null || seeking) {
            return 0;
        }
        return updateProgress(player.getCurrentPosition());
    }

    /**
     * Standard show with a 3 s auto-hide.
     */
    public void showControlsAndTimer() {
        Logger.info(TAG, "show");
        showControls(3000);
    }

    /**
     * Hides the main content and locks the screen while the A-B repeat view runs.
     */
    public final void startAbRepeat() {
        contentLayout.setVisibility(View.GONE);
        abRepeatActive = true;
        if (!isMuted) {
            toggleLock();
        }
        // The repeat view reads the playback position through this callback. On exit the lock is
        // released only if still set, and the content comes back.
        getAbRepeatView().attach(new ABRepeatView.VideoStatusCallBack() {
            @Override
            public long getCurrentPosition() {
                return PlayerControllerView.this.getPosition();
            }

            @Override
            public void onRepeatExit() {
                if (isMuted) {
                    toggleLock();
                }
                abRepeatActive = false;
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Logs the show event, then inflates the double-tap guide once and starts its pulse and shake
     * loop.
     */
    public void showDoubleClickGuide() {
        SettingsEditor guideEvent = EditorHelper.openEditor("float_play_cutover");
        guideEvent.putString("act", "show");
        guideEvent.apply();
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.view_stub_double_click_guide);
        // Inflation and view lookups happen once; later calls reuse the same views and only
        // restart the animation.
        if (doubleClickGuideView == null) {
            doubleClickGuideView = stub.inflate();
            doubleClickGuideView.setOnClickListener(this);
            circleViewStart = rootView.findViewById(R.id.circle_view_start);
            circleViewEnd = rootView.findViewById(R.id.circle_view_end);
            doubleClickHand = rootView.findViewById(R.id.double_click_hand);
        }
        doubleClickGuideView.setVisibility(View.VISIBLE);
        circleViewStart.setAlpha(0);
        circleViewEnd.setAlpha(0);
        // Posted so the hand and circles have been laid out and have real sizes before they are
        // positioned.
        doubleClickGuideView.post(new Runnable() {
            @Override
            public void run() {
                int left = doubleClickHand.getLeft();
                int top = doubleClickHand.getTop();
                // Centres both circles on the hand's top-left corner; for example, a 100 px circle
                // with the hand at (300, 500) is placed at (250, 450). Both use the start circle's
                // size.
                circleViewStart.setX(left - circleViewStart.getWidth() / 2);
                circleViewStart.setY(top - circleViewStart.getHeight() / 2);
                circleViewEnd.setX(left - circleViewStart.getWidth() / 2);
                circleViewEnd.setY(top - circleViewStart.getHeight() / 2);
                cancelGuideAnimation();
                guideAnimatorSet = new AnimatorSet();
                guideAnimatorSet.playTogether(
                        createPulseAnimator(circleViewStart, 1f, 1.5f, 0.1f),
                        createPulseAnimator(circleViewEnd, 0.8f, 1.5f, 0.3f),
                        createShakeAnimator()
                );
                guideAnimatorSet.start();
            }
        });
    }

    /**
     * Shows the percent only when the player supports it. scheduleLoadingUpdate is called in every
     * case where a player and label exist.
     */
    public final void updateLoadingPercent() {
        if (player == null || loadingPercentText == null) {
            return;
        }
        if (player.isSupportLoadingPercentage()) {
            int percent = player.getLoadingPercentage();
            loadingPercentText.setVisibility(View.VISIBLE);
            loadingPercentText.setText(context.getString(R.string.player_loading) + (isPlayingAd(loadingPercentText) ? "%" + percent : percent + "%"));
        }
        scheduleLoadingUpdate();
    }

    /**
     * With showBuffer off, the loading layout appears only after 1 s, and each call replaces the
     * earlier pending show. With it on, the layout is shown on the next handler pass.
     */
    public void scheduleLoadingUpdate() {
        if (handler == null) {
            return;
        }
        if (!showBuffer) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1000);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * In lock mode, showing goes through setControllerVisibility's lock branch and only the lock
     * button appears; message 5 hides it again after 3 s.
     */
    public final void showLock() {
        Logger.info(TAG, "showLock");
        showControlsAndTimer();
        Message message = handler.obtainMessage(5);
        handler.removeMessages(5);
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Returns the started animation so setControllerVisibility can attach a listener that tracks
     * the animating flag.
     */
    public final Animation showLockAnimation() {
        Logger.info(TAG, "showLockAnim");
        Animation lockAnim = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
        lockAnim.setFillAfter(true);
        lockButton.startAnimation(lockAnim);
        lockButton.setVisibility(View.VISIBLE);
        return lockAnim;
    }

    /**
     * Builds the whole overlay. Later steps depend on earlier ones, so the order matters when
     * making changes here.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initFormatter() {
        super.initFormatter();
        Logger.info(TAG, "onCreate");
        // The handler is created before any early return, so handler-based methods still have one
        // even if context is null or inflation fails.
        handler = new ControllerHandler(this);
        if (context == null) {
            return;
        }
        PlayerController.getInstance().setStateListener(this);
        lastRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation failures, including running out of memory, are swallowed. rootView then stays
        // null, and the many rootView null checks turn the controller into a no-op.
        try {
            rootView = inflater.inflate(R.layout.player_movie_controller_view, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        }
        if (rootView == null) {
            return;
        }
        applyDisplayCutout();
        seekPreviewView = new SeekPreviewHolder(rootView);
        createSettingsPopup();
        cutMaskView = rootView.findViewById(R.id.cutMask);
        touchView = (PlayerTouchView) rootView.findViewById(R.id.bottom_view);
        moreTipView = (TipImageVIew) rootView.findViewById(R.id.video_More);
        moreTipView.setOnClickListener(this);
        // The red-dot tip on the more button is shown until the preference records a click on it.
        if (!FloatPreferences.getBooleanPref("has_click_controller_more", false)) {
            moreTipView.setNeedTip(true);
            moreTipView.setTipPaddingRight(DensityUtils.dpToPx(context, 8f));
            moreTipView.setTipPaddingTop(DensityUtils.dpToPx(context, 2f));
        }
        floatScreenButton = (TipImageVIew) rootView.findViewById(R.id.player_enter_float_screen);
        floatScreenButton.setOnClickListener(this);
        floatScreenButton.setTipPaddingTop(DensityUtils.dpToPx(context, 4f));
        floatScreenButton.setTipPaddingRight(DensityUtils.dpToPx(context, 4f));
        // Until the float button has been clicked once, it shows a tip and bounces.
        if (FloatPreferences.hasClickedFloat()) {
            floatScreenButton.setNeedTip(false);
        } else {
            floatScreenButton.setNeedTip(true);
            startTipAnimation();
        }
        sleepTimeText = (TextView) rootView.findViewById(R.id.tvSleepTime);
        // The sleep label layout must exist before initControllerView, which hides it.
        sleepTextLayout = (LinearLayout) rootView.findViewById(R.id.llSleepText);
        adContainer = (FrameLayout) rootView.findViewById(R.id.flAdContainer);
        youtubeWatermark = (ImageView) rootView.findViewById(R.id.ivYoutubeWatemark);
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.clContent);
        ccButton = (ImageView) rootView.findViewById(R.id.cc);
        subtitleLayout = (LinearLayout) rootView.findViewById(R.id.subtitle_layout);
        // Finds the title bar, control bar, seek bar and side buttons. The speed label, scale
        // button and loading layout used below rely on it.
        initControllerView(rootView);
        speedText = (TextView) rootView.findViewById(R.id.rate_video);
        playPauseButton = (ImageView) rootView.findViewById(R.id.play_btn);
        speedText.setOnClickListener(this);
        updateSpeedText();
        // The scale button id comes from a different resource class than the other views.
        iconView = (ImageView) rootView.findViewById(com.google.android.exoplayer.ext.feature.R.id.scale_button);
        iconView.setOnClickListener(this);
        iconView.requestFocus();
        iconView.setFocusable(true);
        playPauseButton.requestFocus();
        playPauseButton.setFocusable(true);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        playPauseButton.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        noNetworkView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the loading layout's space; handler cases 3 and 4
        // toggle between VISIBLE and INVISIBLE.
        loadingLayout.setVisibility(View.INVISIBLE);
        updateVideoModeIcon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            SystemUiUtils.setStatusBarMode((Activity) context, View.GONE);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            updateEdgeMasks();
            // Each system UI change reapplies the video mode 100 ms later. If the controls are
            // hidden, the status bar is hidden again so it does not stay showing over the video.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    Logger.info(TAG, "onSystemUiVisibilityChange visibility = " + visibility);
                    if (rootView != null) {
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyVideoMode();
                            }
                        }, 100);
                        if (getControlVisibility() == View.GONE) {
                            SystemUiUtils.setStatusBarMode((Activity) context, View.GONE);
                        }
                    }
                }
            });
        }
        onOrientationChanged();
        updateSleepTimer();
    }

    /**
     * Teardown, reached through destroy. It returns the current pause ad to the bridge, removes
     * the edge strips from the decor view, stops the tip animation, the guide animation and the
     * sleep-timer callback, and detaches the system UI listener.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        PlayerBridge bridge = ServiceResolver.resolve(PlayerBridge.class);
        if (pendingAd != null) {
            bridge.bind(pendingAd);
        }
        bridge.release();
        handler.removeMessages(1);
        Logger.info(TAG, "onDestroy");
        // The strips were added to the window's decor view, not to rootView, so they must be
        // removed from there explicitly.
        if (bottomMask != null) {
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decorView.removeView(bottomMask);
            decorView.removeView(leftMask);
            decorView.removeView(rightMask);
            decorView.removeView(topMask);
            bottomMask = null;
            leftMask = null;
            rightMask = null;
            topMask = null;
        }
        stopTipAnimation();
        if (subtitlePresenter != null) {
            subtitlePresenter.clearSelections();
        }
        if (pendingDialog != null) {
            pendingDialog.throwNotSupported();
            throw null;
        }
        cancelGuideAnimation();
        ((Activity) context).getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        SleepTimer.removeListener(sleepTimerCallback);
    }

    @Override
    public void hideController() {
        super.hideController();
        if (seekPreviewView != null) {
            seekPreviewView.setImageVisibility(View.GONE);
            seekPreviewView.stopPreview();
        }
    }

    /**
     * Routed through message 8 so the host's hideController runs on a later handler pass rather
     * than inside the caller.
     */
    public void requestHideController() {
        handler.sendEmptyMessage(8);
    }

    /**
     * Stops the float-button bounce and puts the button back at rest.
     */
    public final void stopTipAnimation() {
        if (tipShakeAnimator != null) {
            Logger.debug(TAG, "cancel");
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would restart the loop.
            tipShakeAnimator.removeAllListeners();
            tipShakeAnimator.cancel();
            tipShakeAnimator = null;
            floatScreenButton.setTranslationY(0);
        }
    }

    public final void stopMusicRotation() {
        if (musicRotateAnimator != null) {
            musicRotateAnimator.removeAllListeners();
            musicRotateAnimator.cancel();
            musicRotateAnimator = null;
            musicButton.setRotationY(0);
        }
    }

    public final void stopCoverRotation() {
        if (coverRotateAnimator != null) {
            coverRotateAnimator.cancel();
            coverRotateAnimator = null;
        }
    }

    /**
     * While a sleep timer runs, its ticks are sent to sleepTimerCallback and progress reporting is
     * resynced; otherwise the label is hidden.
     */
    public final void updateSleepTimer() {
        if (SleepTimer.isRunning()) {
            SleepTimer.addListener(sleepTimerCallback);
            PlayerController.getInstance().syncProgressListener();
        } else {
            sleepTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the guide hand diagonally by the same value on X and Y, in pixels. It goes from 40 to
     * 0 twice in the first 30 percent of each 2000 ms cycle, which looks like a double tap, then
     * eases back to 40 and repeats forever.
     */
    public final ValueAnimator createShakeAnimator() {
        Keyframe keyframe1 = Keyframe.ofFloat(0f, 40f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, 0f);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, 40f);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, 0f);
        Keyframe keyframe5 = Keyframe.ofFloat(1f, 40f);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5);
        // One holder per axis with identical keyframes gives equal X and Y offsets at every
        // moment.
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(doubleClickHand, xHolder, yHolder);
        animator.setDuration(2000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public void setMusicVisible(boolean visible) {
        if (musicButton == null) {
            return;
        }
        musicButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables the title bar, bars and skip buttons together.
     */
    public void setControlsEnabled(boolean enabled) {
        if (rootView != null && titleBar != null) {
            titleBar.setEnabled(enabled);
            controlLayout.setEnabled(enabled);
            loadingLayout.setEnabled(enabled);
            if (playPauseButton != null) {
                playPauseButton.setEnabled(enabled);
            }
            if (previousButton != null) {
                previousButton.setEnabled(enabled);
            }
            if (nextButton != null) {
                nextButton.setEnabled(enabled);
            }
            // For player type 3 the seek bar keeps the disabled state bindPlayer set, so enabling
            // the other controls never makes it seekable.
            if (seekBar != null && maxLevel != 3) {
                seekBar.setEnabled(enabled);
            }
        }
    }

    @Override
    public SubtitleDocument getSubtitleSource() {
        return player != null ? player.getCaptions() : null;
    }

    public void updateMuteIcon(boolean muted) {
        muteButton.setImageResource(muted ? R.drawable.video_ic_mute : R.drawable.video_ic_unmute);
        if (settingsPopup != null) {
            settingsPopup.setMirrored(muted);
        }
    }

    /**
     * Only player type 1001 hides the loading layout on prepare; other types leave it to later
     * state callbacks.
     */
    @Override
    public void onPrepared() {
        Logger.info(TAG, "preparedStatus");
        if (player == null) {
            return;
        }
        if (player.getPlayerType() == 1001) {
            hideLoadingLayout();
        }
    }

    /**
     * Adds a black strip of navigation-bar thickness to the decor view at the given edge, starting
     * fully transparent.
     */
    public final View createOverlayView(int gravity) {
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        View overlayView = new View(decorView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, NavigationBarUtils.getNavigationBarHeight(context));
        // Top and bottom strips span the width, left and right strips span the height. Any other
        // gravity keeps the first full-width params.
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    NavigationBarUtils.getNavigationBarHeight(context));
        } else if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT) {
            params = new FrameLayout.LayoutParams(NavigationBarUtils.getNavigationBarHeight(context),
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.gravity = gravity;
        decorView.addView(overlayView, params);
        overlayView.setBackgroundColor(Color.BLACK);
        overlayView.setAlpha(0);
        return overlayView;
    }

    public void setShareVisible(boolean visible) {
        if (shareButton == null) {
            return;
        }
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoListVisible(boolean visible) {
        if (videoListButton == null) {
            return;
        }
        videoListButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a player, then shows the subtitle button and skip buttons and sets seeking limits from
     * the callback's player type.
     */
    @Override
    public void bindPlayer() {
        super.bindPlayer();
        updateSleepTimer();
        // Without a rootView, only the dimensions 4099 and 4353 are passed to the callback and
        // nothing else is set up.
        if (rootView == null) {
            if (controllerCallback != null) {
                controllerCallback.setDimensions(4099, 4353);
            }
            return;
        }
        if (controllerCallback != null) {
            if (controllerCallback.hasSubtitles()) {
                ccButton.setVisibility(View.VISIBLE);
                ccButton.setOnClickListener(this);
            } else {
                ccButton.setVisibility(View.GONE);
                ccButton.setOnClickListener(null);
            }
        }
        if (controllerCallback != null) {
            // The player type is kept in maxLevel; -1 stops the setup before the skip and seek
            // rules below.
            maxLevel = controllerCallback.getPlayerType();
            if (maxLevel == -1) {
                return;
            }
            // Only types 0, 4 and 5 show previous and next. For example, type 4 shows them, while
            // type 1 hides them.
            if (maxLevel != 0 && maxLevel != 4 && maxLevel != 5) {
                if (previousButton != null) {
                    previousButton.setVisibility(View.GONE);
                }
                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }
            } else {
                if (previousButton != null) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (nextButton != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            // Type 2 hides the seek bar and both time labels; type 3 only disables the seek bar
            // and leaves it visible.
            if (maxLevel == 2) {
                seekBar.setEnabled(false);
                seekBar.setVisibility(View.INVISIBLE);
                totalTimeView.setVisibility(View.INVISIBLE);
                currentTimeView.setVisibility(View.INVISIBLE);
            }
            if (maxLevel == 3) {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * Logged as the error state: stops loading, warns when there is no network, re-enables the
     * controls and hides the no-network view.
     */
    @Override
    public void refresh() {
        Logger.info(TAG, "playErrorState");
        if (rootView == null) {
            return;
        }
        hideLoadingLayout();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            app.util.toast.ToastUtils.showShortToast(context, context.getString(R.string.g_network_error));
        }
        setControlsEnabled(true);
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * Controls stay disabled from prepare until a later state, or the progress refresh, enables
     * them. Type 1001 queues the loading layout.
     */
    @Override
    public void onPrepareState() {
        Logger.info(TAG, "prepareState");
        if (rootView == null) {
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        if (playerType == 1001) {
            scheduleLoadingUpdate();
        }
        setControlsEnabled(false);
    }

    @Override
    public void onRelease() {
        if (subtitlePresenter != null) {
            subtitlePresenter.clearSelections();
        }
    }

    @Override
    public void isVisible() {
        Logger.info(TAG, "initState");
        if (rootView == null) {
            return;
        }
        noNetworkView.setVisibility(View.GONE);
    }

    @Override
    public void onIdleState() {
        if (noNetworkView == null) {
            return;
        }
        hideLoadingLayout();
        noNetworkView.setVisibility(View.GONE);
    }

    @Override
    public void hideControllerView() {
        Logger.info(TAG, "hideControllerView");
        hideControls();
    }

    public void updateSpeedDialog(float speed) {
        if (speedDialog != null) {
            speedDialog.updateSpeed(speed);
        }
    }

    public void setShowBuffer(boolean showBuffer) {
        this.showBuffer = showBuffer;
    }

    /**
     * Shows the controls and starts the progress refresh. If the player state is 3, they auto-hide
     * after timeout ms; for example, showControls(3000) hides them 3 s later.
     */
    public void showControls(int timeout) {
        Logger.info(TAG, "show(timeout)");
        if (rootView == null) {
            return;
        }
        // When the controls were hidden, progress is drawn first so the bar does not appear with a
        // stale value.
        if (!controlsVisible) {
            getCurrentProgress();
        }
        updatePlayButtonIcon();
        controlsVisible = true;
        handler.sendEmptyMessage(2);
        if (player == null) {
            return;
        }
        // In state 4 any pending auto-hide is cancelled, so the controls stay up until something
        // else hides them.
        if (player.getCurrState() != 4) {
            Message message = handler.obtainMessage(1);
            // A timeout of 0 sends nothing and keeps whatever auto-hide was already pending.
            if (timeout != 0) {
                handler.removeMessages(1);
                handler.sendMessageDelayed(message, timeout);
            }
        } else {
            handler.removeMessages(1);
        }
    }

    /**
     * Looks up and wires the title bar, bars, side buttons, indicators and fast-forward views, and
     * sets each one's initial visibility.
     */
    public final void initControllerView(View rootView) {
        Logger.info(TAG, "initControllerView");
        titleBar = rootView.findViewById(R.id.title_part);
        loadingPercentText = (TextView) rootView.findViewById(R.id.percent);
        loadingPercentText.setVisibility(View.GONE);
        adjustTitleInsets();
        controlLayout = rootView.findViewById(R.id.control_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // Seek units are fixed at 0..1000, which the listener's position arithmetic depends
            // on.
            seekBar.setMax(1000);
        }
        totalTimeView = (TextView) rootView.findViewById(R.id.duration);
        currentTimeView = (TextView) rootView.findViewById(R.id.has_played);
        titleText = (TextView) rootView.findViewById(R.id.player_title);
        orientationButton = (ImageView) rootView.findViewById(R.id.orientation);
        lockButton = (ImageView) rootView.findViewById(R.id.lock);
        muteButton = (ImageView) rootView.findViewById(R.id.ivMute);
        equalizerButton = (ImageView) rootView.findViewById(R.id.ivEqualizer);
        orientationButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);
        backgroundView = rootView.findViewById(R.id.controller_tis_layout);
        indicatorView = rootView.findViewById(R.id.clVolumeBrightness);
        indicatorIcon = (ImageView) rootView.findViewById(R.id.ivVolumeBrightness);
        indicatorProgress = (ProgressBar) rootView.findViewById(R.id.pbVolumeBrightness);
        indicatorProgress.setMax(100);
        volumeTextView = (TextView) rootView.findViewById(R.id.tvVolume);
        brightnessTextView = (TextView) rootView.findViewById(R.id.tvBrightness);
        infoTextView = (TextView) rootView.findViewById(R.id.controller_tis);
        infoTextView.setVisibility(View.GONE);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.speed_bar);
        loadingBar.setMax(1000);
        loadingBar.setVisibility(View.GONE);
        memeTisLayout = rootView.findViewById(R.id.meme_tis_layout);
        memeTisLayout.setVisibility(View.GONE);
        batteryTimeText = (TextView) rootView.findViewById(R.id.battery_and_time);
        musicButton = (ImageView) rootView.findViewById(R.id.music);
        shareButton = (ImageView) rootView.findViewById(R.id.share);
        videoListButton = (ImageView) rootView.findViewById(R.id.video_list);
        shareButton.setVisibility(View.GONE);
        videoListButton.setVisibility(View.GONE);
        musicButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        videoListButton.setOnClickListener(this);
        previousButton = (ImageView) rootView.findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        // The music button spins only once the float button has been clicked and the music button
        // has not.
        if (FloatPreferences.hasClickedFloat() && !FloatPreferences.hasClickedMusic()) {
            startMusicRotation();
        }
        lockButton.setVisibility(View.GONE);
        orientationButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        equalizerButton.setVisibility(View.GONE);
        sleepTextLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        controllerLayout = (FrameLayout) rootView.findViewById(R.id.player_fast_ward_layout);
        controllerLayout.setVisibility(View.GONE);
        // This assigns the superclass field of the same name; this class's own controlLayout keeps
        // the bottom control bar.
        super.controlLayout = (LinearLayout) rootView.findViewById(R.id.player_fast_ward_title_layout);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.player_fast_ward_click_layout);
        rewindLayout = (FrameLayout) rootView.findViewById(R.id.player_fast_backward_click_layout);
        forwardLayout = (FrameLayout) rootView.findViewById(R.id.player_fast_forward_click_layout);
        rewindTextView = (TextView) rootView.findViewById(R.id.player_fast_backward_tx);
        forwardTextView = (TextView) rootView.findViewById(R.id.player_fast_forward_tx);
        forwardRippleView = (FastWardRippleView) rootView.findViewById(R.id.player_fast_forward_ripple);
        rewindRippleView = (FastWardRippleView) rootView.findViewById(R.id.player_fast_backward_ripple);
        thumbnailView = (ImageView) rootView.findViewById(R.id.player_iv_video_thumbnail);
        if (!PlayerController.getInstance().isMuted()) {
            muteButton.setImageResource(R.drawable.video_ic_unmute);
        } else {
            muteButton.setImageResource(R.drawable.video_ic_mute);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPrepared() : false;
    }

    public void setSpeedDialogEnabled(boolean enabled) {
        if (speedDialog != null) {
            speedDialog.setSpeedEnabled(enabled);
        }
    }

    public void setPendingVideoMode(int mode) {
        this.pendingVideoMode = mode;
    }

    /**
     * Logged as the playing state. It hides the loading percent, enables the controls, resumes
     * subtitles and the audio cover, and clears the pause ad, then registers for the next one.
     */
    @Override
    public void onDetached() {
        Logger.info(TAG, "playingState");
        if (rootView == null) {
            return;
        }
        // Message 263 hides the loading percent and the loading layout.
        handler.sendEmptyMessage(263);
        playPauseButton.setImageResource(R.drawable.player_pause);
        setControlsEnabled(true);
        if (subtitlePresenter != null) {
            subtitlePresenter.resumeThreads();
        }
        if (PlayerController.getInstance().isAudioOnly()) {
            startCoverRotation();
        }
        // While the controls are visible and not fading, the progress refresh and the 3 s
        // auto-hide are restarted for the resumed playback.
        if ((getControlVisibility() == View.VISIBLE) && !animating) {
            handler.sendEmptyMessage(2);
            resetFadeOutTimer();
        }
        floatScreenRequested = false;
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        loadPauseAd();
    }

    /**
     * Hiding the float button also drops its tip dot.
     */
    public void setFloatButtonVisible(boolean visible) {
        if (floatScreenButton == null) {
            return;
        }
        floatScreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            floatScreenButton.setNeedTip(false);
        }
    }

    @Override
    public void onHide() {
        updateSleepTimer();
        showControlsAndTimer();
    }

    public final boolean isPlayingAd(View view) {
        if (controllerCallback instanceof PlayerTouchCallback) {
            ((PlayerTouchCallback) controllerCallback).canHandleView(view);
        }
        return false;
    }

    /**
     * Pads contentLayout away from the navigation bar and fades that edge's strip in (show) or out
     * (hide) over 300 ms; the other strips are zeroed. When hiding, padding is cleared only after
     * the fade ends.
     */
    public final void updateEdgeInsets(final boolean show) {
        // When nothing is padded and a hide is requested, there is nothing to undo, so repeated
        // hides return at once.
        if (!cutoutPadded && !show) {
            return;
        }
        cutoutPadded = show;
        if (bottomMask == null) {
            updateEdgeMasks();
        }
        if (!NavigationBarUtils.isNavigationBarHidden(context) && NavigationBarUtils.isNavigationBarShown((Activity) context)) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            float targetAlpha = 1.0f;
            // Rotation 90 pads and masks the right edge, 270 the left edge, and 0 or 180 fall
            // through to the bottom edge. For example, at 90 with show true, the right padding
            // equals the bar height and the right strip fades to 1.
            if (rotation != Surface.ROTATION_0) {
                if (rotation == Surface.ROTATION_90) {
                    if (show) {
                        contentLayout.setPadding(0, 0, NavigationBarUtils.getNavigationBarHeight(context), 0);
                    }
                    // The other strips' animations are cancelled with their listeners removed
                    // first, so a pending end callback from an earlier hide cannot clear the
                    // padding just set.
                    bottomMask.animate().setListener(null).cancel();
                    leftMask.animate().setListener(null).cancel();
                    topMask.animate().setListener(null).cancel();
                    rightMask.animate().alpha(!show ? 0f : targetAlpha).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!show) {
                                contentLayout.setPadding(0, 0, 0, 0);
                            }
                        }
                    }).start();
                    bottomMask.setAlpha(0f);
                    leftMask.setAlpha(0f);
                    topMask.setAlpha(0f);
                    return;
                }
                if (rotation != Surface.ROTATION_180) {
                    if (rotation != Surface.ROTATION_270) {
                        return;
                    }
                    if (show) {
                        contentLayout.setPadding(NavigationBarUtils.getNavigationBarHeight(context), 0, 0, 0);
                    }
                    bottomMask.animate().setListener(null).cancel();
                    rightMask.animate().setListener(null).cancel();
                    topMask.animate().setListener(null).cancel();
                    leftMask.animate().alpha(!show ? 0f : targetAlpha).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!show) {
                                contentLayout.setPadding(0, 0, 0, 0);
                            }
                        }
                    }).start();
                    rightMask.setAlpha(0f);
                    bottomMask.setAlpha(0f);
                    topMask.setAlpha(0f);
                    return;
                }
            }
            // Relative padding is used here so the bottom case follows layout direction like the
            // rest of the bars.
            if (show) {
                ViewCompat.setPaddingRelative(contentLayout, 0, 0, 0, NavigationBarUtils.getNavigationBarHeight(context));
            }
            rightMask.animate().setListener(null).cancel();
            leftMask.animate().setListener(null).cancel();
            topMask.animate().setListener(null).cancel();
            bottomMask.animate().alpha(!show ? 0f : targetAlpha).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!show) {
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                }
            }).start();
            rightMask.setAlpha(0f);
            leftMask.setAlpha(0f);
            topMask.setAlpha(0f);
        }
    }

    /**
     * Builds one repeating 2000 ms pulse for a guide circle. The scale holds startScale until
     * startFraction, then grows to endScale over the next 0.4 of the cycle, while the alpha is set
     * by the update listener.
     */
    public final ValueAnimator createPulseAnimator(final View target, float startScale, float endScale,
                                                   final float startFraction) {
        Keyframe keyframe1 = Keyframe.ofFloat(0f, startScale);
        Keyframe keyframe2 = Keyframe.ofFloat(startFraction, startScale);
        Keyframe keyframe3 = Keyframe.ofFloat(startFraction + 0.4f, endScale);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframe1, keyframe2, keyframe3),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframe1, keyframe2, keyframe3));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Outside the window from startFraction to startFraction + 0.4 the circle is
                // invisible.
                if (!(fraction < startFraction)) {
                    float span = 0.4f;
                    if (!(fraction > startFraction + span)) {
                        // Inside it, alpha = 0.5 - 0.5 * fraction / (startFraction + 0.4). For
                        // start 0.1 that gives 0.4 at 0.1 and 0 at 0.5; for start 0.3 it gives
                        // about 0.29 at 0.3.
                        float progress = Math.abs(fraction / (startFraction + span));
                        target.setAlpha(0.5f - progress * 0.5f);
                        return;
                    }
                }
                target.setAlpha(0f);
            }
        });
        animator.setDuration(2000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public void setVideoSize(int width, int height) {
        if (seekPreviewView != null) {
            seekPreviewView.resizePreview(width, height);
        }
    }

    /**
     * Closes the gesture guide and forwards the click. It expects controllerCallback to be set.
     */
    public final void hideGestureGuide(View view) {
        if (overlayView == null) {
            return;
        }
        overlayView.setVisibility(View.GONE);
        controllerCallback.setCustomView(view);
    }

    /**
     * Shows a short message for one second; a newer message cancels the pending hide so it also
     * gets its full second.
     */
    public final void showControllerText(String text) {
        infoTextView.setText(text);
        infoTextView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        Message message = handler.obtainMessage(6);
        handler.removeMessages(6);
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Logged as the pause state. It shows the play icon, pauses subtitles and the audio cover, and
     * may show a pause ad.
     */
    @Override
    public void disable() {
        Logger.info(TAG, "pauseState");
        if (rootView == null || playPauseButton == null) {
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.player_play);
        if (subtitlePresenter != null) {
            subtitlePresenter.pauseThreads();
        }
        PlayerController controller = PlayerController.getInstance();
        if (controller.isAudioOnly()) {
            stopCoverRotation();
        }
        // No ad while the gesture guide is shown, after a float-screen request, when the
        // controller reports a pause, or in audio-only mode.
        if (isGuideShown() || floatScreenRequested || controller.isPaused() ||
                controller.isAudioOnly()) {
            return;
        }
        // Same slot choice as loadPauseAd: sources starting with "2_" use slot 1, everything else
        // slot 0.
        int bridgeType = !TextUtils.isEmpty(controller.getLastSource()) &&
                controller.getLastSource().startsWith("2_") ? 1 : 0;
        PlayerBridge bridge = ServiceResolver.resolve(PlayerBridge.class);
        Object adItem = bridge.getItemAt(bridgeType);
        // An ad already available for the slot is shown at once; otherwise the listener below
        // waits for one.
        if (adItem != null) {
            showPauseAd(adItem);
        } else {
            final int type = bridgeType;
            // When the listener's onDismiss fires and playback has not resumed, the slot is
            // checked again and any ad now present is shown.
            bridge.registerListener(bridgeType, new PlayerBridge.PlaybackListener() {
                @Override
                public void onDismiss() {
                    if (!PlayerController.getInstance().isPlaying()) {
                        Object ad = ServiceResolver.resolve(PlayerBridge.class).getItemAt(type);
                        if (ad != null) {
                            showPauseAd(ad);
                        }
                    }
                }

                @Override
                public void onEvent(int eventType, String message) {
                }
            });
        }
    }

    /**
     * Refreshes the mute icon and the panel's matching state, then fades out the cover thumbnail.
     */
    @Override
    public void pauseView() {
        updateMuteIcon(PlayerController.getInstance().isMuted());
        fadeOutCover();
    }

    /**
     * After the superclass draws the progress, the preview is refreshed with labels built from the
     * values passed in.
     */
    @Override
    public void updateSeekProgress(int progress, long position, long duration) {
        super.updateSeekProgress(progress, position, duration);
        String newPosition = formatTime((int) position);
        String progressString = formatTime(progress);
        String signedPosition = formatSeekOffset(duration);
        if (seekPreviewView != null) {
            seekPreviewView.showSeekPreview(position, newPosition, progressString, signedPosition);
        }
    }

    /**
     * Replaces any existing subtitle manager with one for the new track, then applies style and
     * time offset.
     */
    public void setupSubtitles(SubtitleDocument track) {
        if (subtitlePresenter != null) {
            subtitlePresenter.clearSelections();
        }
        subtitlePresenter = new SubtitleManager(context, this, subtitleLayout, controllerCallback);
        subtitlePresenter.loadTrack(track);
        // With the global customization preference on (the default), size and colour come from
        // preferences, defaulting to 20 and white. Otherwise per-video values are used, where 0
        // means unset and keeps the default.
        if (PrefStore.getBoolean("key_is_subtitle_customization_all", true)) {
            int textSize = PrefStore.getInt("key_subtitle_text_size", 20);
            int textColor = PrefStore.getInt("key_subtitle_text_color", Color.WHITE);
            SubtitleCustomization style = new SubtitleCustomization(textSize, textColor);
            subtitlePresenter.setStyle(style);
        } else {
            VideoInfo2 videoItem = PlayerController.getInstance().getVideoItem();
            SubtitleCustomization style = new SubtitleCustomization(20, Color.WHITE);
            if (videoItem.getSubtitleTextSize() != 0) {
                style.setTextSize(videoItem.getSubtitleTextSize());
            }
            if (videoItem.getSubtitleColor() != 0) {
                style.setColor(videoItem.getSubtitleColor());
            }
            subtitlePresenter.setStyle(style);
        }
        // The per-video offset is applied only when a current video item exists.
        if (PlayerController.getInstance().getVideoItem() != null) {
            subtitlePresenter.setTimeOffset(PlayerController.getInstance().getVideoItem().getSubtitleOffset());
        }
    }

    /**
     * The single place where the overlay's fades run. In lock mode only the lock button is shown
     * or hidden. In normal mode the title bar, control bar, side buttons, lock button and sleep
     * label fade together. Calls are ignored without a callback or while a fade is running.
     */
    public void setControllerVisibility(int visibility) {
        PlayerControlCallback callback = controllerCallback;
        if (callback == null) {
            return;
        }
        // Handler case 2 calls this with VISIBLE every second; the checks below make such calls do
        // nothing unless the visibility actually needs to change.
        if (animating) {
            return;
        }
        // Lock mode, where isMuted is the lock flag.
        if (isMuted) {
            // Hiding in lock mode while the full controls are still up fades everything except the
            // lock button. Message 5 then hides the lock button 3 s after the fade ends.
            if (visibility == View.GONE && getControlVisibility() == View.VISIBLE) {
                touchView.setBackgroundResource(0);
                memeTisLayout.setVisibility(View.GONE);
                Animation titleFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                titleFadeOut.setFillAfter(true);
                titleBar.startAnimation(titleFadeOut);
                Animation orientationFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                orientationFadeOut.setFillAfter(true);
                orientationButton.startAnimation(orientationFadeOut);
                if (equalizerVisible) {
                    equalizerButton.animate().alpha(0f).setDuration(300).start();
                }
                muteButton.animate().alpha(0f).setDuration(300).start();
                Animation sleepFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                sleepFadeOut.setFillAfter(true);
                sleepTextLayout.startAnimation(sleepFadeOut);
                Animation controlFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                controlFadeOut.setFillAfter(true);
                controlFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleBar.clearAnimation();
                        controlLayout.clearAnimation();
                        orientationButton.clearAnimation();
                        sleepTextLayout.clearAnimation();
                        stopClockUpdate();
                        titleBar.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.GONE);
                        orientationButton.setVisibility(View.GONE);
                        if (equalizerVisible) {
                            equalizerButton.setVisibility(View.GONE);
                        }
                        muteButton.setVisibility(View.GONE);
                        sleepTextLayout.setVisibility(View.GONE);
                        animating = false;
                        // Scheduled only after the fade so the lock button's 3 s count starts once
                        // the other controls are gone.
                        Message message = handler.obtainMessage(5);
                        handler.removeMessages(5);
                        handler.sendMessageDelayed(message, 3000);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                controlLayout.startAnimation(controlFadeOut);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    SystemUiUtils.setStatusBarMode((Activity) context, visibility);
                }
            } else if (visibility == View.VISIBLE && lockButton.getVisibility() == View.GONE) {
                // Shows the lock button alone when it is hidden, with the animating flag following
                // the fade.
                showLockAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else if (visibility == View.GONE && lockButton.getVisibility() == View.VISIBLE) {
                // Fades out the lone lock button; it becomes GONE and animating clears when the
                // fade ends.
                Animation lockFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                lockFadeOut.setFillAfter(true);
                lockFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lockButton.clearAnimation();
                        lockButton.setVisibility(View.GONE);
                        animating = false;
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                lockButton.startAnimation(lockFadeOut);
            }
            return;
        }
        // Float mode blocks showing the full controls and also leaves the status bar alone on
        // hide.
        boolean floatMode = callback.isFloatMode();
        // Shows only from a fully hidden state, outside float mode and when the superclass reports
        // no controller showing, so repeated VISIBLE calls are harmless.
        if (visibility == View.VISIBLE && getControlVisibility() == View.GONE && !floatMode && !isControllerShowing()) {
            // Views are made VISIBLE before their fade-in starts; with fillAfter they hold full
            // opacity until the control bar's fade ends and clears the animations.
            titleBar.setVisibility(visibility);
            controlLayout.setVisibility(visibility);
            orientationButton.setVisibility(visibility);
            muteButton.setVisibility(visibility);
            Animation titleFadeIn = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
            titleFadeIn.setFillAfter(true);
            titleBar.startAnimation(titleFadeIn);
            Animation orientationFadeIn = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
            orientationFadeIn.setFillAfter(true);
            orientationButton.startAnimation(orientationFadeIn);
            if (equalizerVisible) {
                equalizerButton.setVisibility(visibility);
                equalizerButton.animate().alpha(1f).setDuration(300).start();
            }
            muteButton.animate().alpha(1f).setDuration(300).start();
            if (SleepTimer.isRunning()) {
                Animation sleepFadeIn = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
                sleepFadeIn.setFillAfter(true);
                sleepTextLayout.startAnimation(sleepFadeIn);
            }
            if (!lockButton.isShown()) {
                Animation lockFadeIn = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
                lockFadeIn.setFillAfter(true);
                lockButton.startAnimation(lockFadeIn);
            }
            Animation controlFadeIn = AnimationUtils.loadAnimation(context, R.anim.player_fade_in);
            controlFadeIn.setDuration(300);
            controlFadeIn.setFillAfter(true);
            // The control bar's listener drives the animating flag for the whole group, because
            // the other fades are not tracked.
            controlFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    titleBar.clearAnimation();
                    controlLayout.clearAnimation();
                    orientationButton.clearAnimation();
                    sleepTextLayout.clearAnimation();
                    lockButton.clearAnimation();
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            controlLayout.startAnimation(controlFadeIn);
            // The battery and time text only refreshes while the controls are shown; the
            // fade-out's end stops it.
            startClockUpdate();
            if (SleepTimer.isRunning()) {
                sleepTextLayout.setVisibility(visibility);
            } else {
                sleepTextLayout.setVisibility(View.GONE);
            }
            lockButton.setVisibility(visibility);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !floatMode) {
                SystemUiUtils.setStatusBarMode((Activity) context, visibility);
            }
            // The edge strip and content padding follow the controls in.
            updateEdgeInsets(true);
        } else if (visibility == View.GONE && getControlVisibility() == View.VISIBLE) {
            // Hides the full controls. Unlike the show path, views are set GONE only when the
            // control bar's fade ends, so they stay drawn during the fade.
            memeTisLayout.setVisibility(View.GONE);
            Animation titleFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
            titleFadeOut.setFillAfter(true);
            titleBar.startAnimation(titleFadeOut);
            Animation orientationFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
            orientationFadeOut.setFillAfter(true);
            orientationButton.startAnimation(orientationFadeOut);
            equalizerButton.animate().alpha(0f).setDuration(300).start();
            muteButton.animate().alpha(0f).setDuration(300).start();
            if (SleepTimer.isRunning()) {
                Animation sleepFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                sleepFadeOut.setFillAfter(true);
                sleepTextLayout.startAnimation(sleepFadeOut);
            }
            if (lockButton.isShown()) {
                Animation lockFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
                lockFadeOut.setFillAfter(true);
                lockButton.startAnimation(lockFadeOut);
            }
            Animation controlFadeOut = AnimationUtils.loadAnimation(context, R.anim.player_fade_out);
            controlFadeOut.setFillAfter(true);
            // The end callback stops the clock and sets every control GONE in one step, then
            // clears animating so the next show is allowed.
            controlFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    titleBar.clearAnimation();
                    controlLayout.clearAnimation();
                    orientationButton.clearAnimation();
                    lockButton.clearAnimation();
                    stopClockUpdate();
                    titleBar.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.GONE);
                    orientationButton.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    if (equalizerVisible) {
                        equalizerButton.setVisibility(View.GONE);
                    }
                    lockButton.setVisibility(View.GONE);
                    sleepTextLayout.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            controlLayout.startAnimation(controlFadeOut);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !floatMode) {
                SystemUiUtils.setStatusBarMode((Activity) context, visibility);
            }
            // Starts fading the edge strip out now; the padding is cleared when that fade ends.
            updateEdgeInsets(false);
        }
    }

    /**
     * Formats a signed offset: a negative value gets "-" and anything else "+". For example, -5000
     * becomes "-" followed by formatTime(5000), and 0 becomes "+" followed by formatTime(0).
     */
    public final String formatSeekOffset(long offset) {
        long seconds = Math.abs(offset);
        String timeString = formatTime((int) seconds);
        return offset < 0L ? "-" + timeString : "+" + timeString;
    }

    @Override
    public void setListener2(ViewListener listener) {
        super.setListener2(listener);
        requestOverlayPermission();
    }

    /**
     * Walks the ContextWrapper chain until an Activity is found; it returns null if the chain ends
     * first.
     */
    public Activity getActivity(Context context) {
        for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Shows the given ad in the ad container, inflating a fresh ad layout each time. Closing it
     * from the ad's callback hides and empties the container.
     */
    public final void showPauseAd(Object adItem) {
        if (adItem == null) {
            return;
        }
        PlayerBridge bridge = ServiceResolver.resolve(PlayerBridge.class);
        // The previous ad is passed to the bridge's bind before it is replaced, as onViewReady
        // also does.
        if (pendingAd != null) {
            bridge.bind(pendingAd);
        }
        pendingAd = adItem;
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);
        ViewGroup adView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.layout_pause_video_ad, adContainer, false);
        adContainer.addView(adView);
        bridge.bindView(adItem, adView,
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean closed) {
                        adContainer.setVisibility(View.GONE);
                        adContainer.removeAllViews();
                        return null;
                    }
                });
    }

    /**
     * Right-to-left only counts from API 17, where the configuration exposes layout direction.
     */
    public final boolean isRtl(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void stopLoadingPercent() {
        handler.sendEmptyMessage(263);
    }

    public void setTitle(String title) {
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
    }

    /**
     * Pushes the favourite and collect flags into the settings panel; the panel must already
     * exist.
     */
    public void setFlags(boolean collectVisible, boolean favorite) {
        this.favorite = favorite;
        settingsPopup.setChecked(favorite);
        settingsPopup.setDialogFlag(collectVisible);
    }

    @Override
    public void onNightModeChanged(boolean playing) {
        View nightModeView = rootView.findViewById(R.id.viewNightMode);
        if (playing) {
            nightModeView.setVisibility(View.VISIBLE);
        } else {
            nightModeView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a cover image with Glide using the full disk cache. In audio-only mode it goes to the
     * cover and a blurred backdrop; otherwise it goes to the video thumbnail, which also announces
     * the load on EventBus.
     */
    public void loadThumbnail(Object source, final boolean pureAudio) {
        thumbnailView.setAlpha(1.0f);
        Context currentContext = context;
        // A destroyed activity is skipped because Glide rejects loads started for one.
        if (currentContext instanceof Activity && ((Activity) currentContext).isDestroyed()) {
            return;
        }
        ImageView targetView;
        if (pureAudio) {
            targetView = (ImageView) getPureAudioLayout().findViewById(R.id.ivCover);
        } else {
            targetView = thumbnailView;
            targetView.setAlpha(1.0f);
        }
        if (PlayerController.getInstance().isLoopEnabled()) {
            youtubeWatermark.setVisibility(View.VISIBLE);
        }
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(source);
        // The target is either the audio cover or the thumbnail. A null bitmap does nothing in
        // audio mode.
        request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new ImageViewTarget<Bitmap>(targetView) {
            @Override
            public void setResource(Bitmap bitmap) {
                if (pureAudio) {
                    if (bitmap == null) {
                        return;
                    }
                    ImageView blurView = (ImageView) getPureAudioLayout().findViewById(R.id.ivBlur);
                    // Inside this target, getView() is the target's ImageView, not this
                    // controller's root view.
                    getView().setImageBitmap(bitmap);
                    ImageBlur.Composer composer = ImageBlur.with(context);
                    composer.radius(80);
                    composer.from(bitmap).into(blurView);
                } else {
                    getView().setVisibility(View.VISIBLE);
                    getView().setImageBitmap(bitmap);
                    // The event is posted after a short delay, 200 ms on the first load ever and
                    // 100 ms after, then the flag is cleared for every instance.
                    getView().postDelayed(() -> EventBus.getDefault().post("video_thumbnail_load_success"), fastThumbnail ? 200L : 100L);
                    fastThumbnail = false;
                }
            }
        });
    }

    /**
     * Keeps subtitles in step with playback, applying the current item's subtitle offset or 0 when
     * there is no item.
     */
    @Override
    public void onProgressUpdate(long position, long duration) {
        if (subtitlePresenter != null) {
            long subtitleDelay = PlayerController.getInstance().getVideoItem() != null
                    ? PlayerController.getInstance().getVideoItem().getSubtitleOffset() : 0L;
            subtitlePresenter.seek(position, duration, subtitleDelay);
        }
    }

    /**
     * After a screenshot, meme mode (on by default) shows the meme prompt and flashes the cut mask
     * from 0.8 to 1 to 0 alpha over 800 ms; otherwise the controls are shown. Null or recycled
     * bitmaps are ignored.
     */
    public void onCutSucceeded(Bitmap bitmap) {
        Logger.info(TAG, "cutSucc");
        if (memeTisLayout != null && bitmap != null && !bitmap.isRecycled()) {
            if (PrefStore.getBoolean("meme_mode", true)) {
                memeTisLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(cutMaskView, View.ALPHA, 0.8f, 1f, 0f);
                animator.setDuration(800);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            } else {
                showControlsAndTimer();
            }
        }
    }

    /**
     * Stores the code for onClick and the more panel, and dims the speed label to 40 percent for
     * code 1003.
     */
    @Override
    public void onSpeedChanged(int speedCode) {
        playbackSpeedCode = speedCode;
        speedText.setAlpha(speedCode == 1003 ? 0.4f : 1f);
    }

    /**
     * isShown also requires every ancestor to be visible, so a guide inside a hidden parent counts
     * as not shown.
     */
    @Override
    public boolean isGuideShown() {
        return overlayView != null && overlayView.isShown();
    }

    @Override
    public void startLoadingPercent() {
        handler.sendEmptyMessage(262);
    }

    /**
     * Shows the given percent and queues the loading layout, only when the player supports
     * percentages. With isPlayingAd false, 45 is written as the loading text followed by "45%".
     */
    @Override
    public void setLayout(int percent) {
        if (player != null && loadingPercentText != null && player.isSupportLoadingPercentage()) {
            loadingPercentText.setVisibility(View.VISIBLE);
            loadingPercentText.setText(context.getString(R.string.player_loading) + (isPlayingAd(loadingPercentText) ? "%" + percent : percent + "%"));
            scheduleLoadingUpdate();
        }
    }

    @Override
    public void setCaptions(SubtitleDocument track) {
        setupSubtitles(track);
    }

    public void setPlaylist(List<MediaInfo> playlist, boolean hasCurrentItem) {
        if (settingsPopup != null) {
            settingsPopup.showTracks(playlist, hasCurrentItem);
        }
    }

    public void setFloatCallback(FloatWindowCallback callback, boolean showControls) {
        if (seekPreviewView != null) {
            seekPreviewView.setCallback(callback, showControls);
        }
    }

    /**
     * Handles clicks coming back from the settings panel and dialogs; every click, handled or not,
     * is forwarded to the callback at the end.
     */
    @Override
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.orientation) {
            toggleOrientation();
        } else if (id == R.id.videoRateSeekbar) {
            if (touchView != null) {
                touchView.setCloseGesture(false);
            }
        } else if (id == R.id.video_track_layout) {
            if (touchView != null) {
                touchView.setCloseGesture(false);
            }
        } else if (id == 503) {
            // Id 503 carries the chosen speed as a Float tag; for example, 1.5f sets the label to
            // "1.5x" after the controls hide.
            hideControls();
            Object tag = view.getTag();
            if ((tag != null) && (tag instanceof Float)) {
                float speed = (Float) tag;
                if (speedText != null) {
                    speedText.setText(speed + "x");
                }
            }
        } else if (id == 502) {
            if (touchView != null) {
                touchView.setCloseGesture(false);
            }
        } else if (id == R.id.movie_collection) {
            // Toggles favourite locally, shows the matching toast, writes the new value into the
            // view's tag and updates the panel's check state.
            favorite = !favorite;
            if (favorite) {
                ToastUtils.showShortToast(context.getString(R.string.video_more_add_favorites));
            } else {
                ToastUtils.showShortToast(context.getString(R.string.video_more_remove_favorites));
            }
            view.setTag(favorite);
            settingsPopup.setChecked(favorite);
        } else if (id == R.id.player_ab_repeat) {
            startAbRepeat();
        } else if (id == R.id.subtitle_offset_update) {
            if (view.getTag() != null) {
                if (subtitlePresenter != null) {
                    subtitlePresenter.setTimeOffset((Long) view.getTag());
                }
            }
        } else if (id == R.id.subtitle_customization_update && view.getTag() != null
                && view.getTag() instanceof SubtitleCustomization) {
            if (subtitlePresenter != null) {
                subtitlePresenter.setStyle((SubtitleCustomization) view.getTag());
            }
        }
        if (controllerCallback != null) {
            controllerCallback.setCustomView(view);
        }
    }

    @Override
    public void sendSubtitle(String name, long position, String extra) {
    }

    public void setSubtitleVisible(boolean visible) {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onSeekPositionChanged(long seekPosition, long currentPosition) {
        // Subtitle threads are rebuilt for the new position after a seek.
        onProgressUpdate(seekPosition, currentPosition);
    }

    /**
     * Cancels only the pending auto-hide; the controls stay as they are.
     */
    @Override
    public void cancelAutoHide() {
        handler.removeMessages(1);
    }

    @Override
    public void show2() {
        showControlsAndTimer();
    }

    @Override
    public void hide2() {
        hideControls();
    }

    @Override
    public void enable() {
        setControlsEnabled(true);
    }

    @Override
    public void resize() {
        applyVideoMode();
    }

    /**
     * Logged as the replay state: shows the pause icon and re-enables the controls.
     */
    @Override
    public void onAttached() {
        Logger.info(TAG, "replayState");
        if (rootView == null) {
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.player_pause);
        setControlsEnabled(true);
    }

    /**
     * Logged as the complete state: stops loading, shows play, pauses subtitles and stops the
     * audio cover.
     */
    @Override
    public void isActive() {
        Logger.info(TAG, "completeState");
        if (rootView == null) {
            return;
        }
        hideLoadingLayout();
        playPauseButton.setImageResource(R.drawable.player_play);
        if (subtitlePresenter != null) {
            subtitlePresenter.pauseThreads();
        }
        if (PlayerController.getInstance().isAudioOnly()) {
            stopCoverRotation();
        }
    }

    /**
     * An ad counts as playing only while its container is visible and holds at least one view.
     */
    @Override
    public boolean isAdPlaying() {
        return adContainer != null && adContainer.getVisibility() == View.VISIBLE
                && adContainer.getChildCount() > 0;
    }

    /**
     * Clears subtitle selections, then stops the auto-hide and refresh timers and hides the
     * loading layout when a handler exists.
     */
    @Override
    public void release() {
        Logger.info(TAG, "releaseState");
        onRelease();
        if (handler != null) {
            stopAllTimers();
            hideLoadingLayout();
        }
    }

    public void showLoadingView() {
        if (rootView == null) {
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        scheduleLoadingUpdate();
    }

    public void showNetworkError() {
        if (rootView == null) {
            return;
        }
        hideLoadingLayout();
        noNetworkView.setVisibility(View.VISIBLE);
    }

    public void setMoreVisible(boolean visible) {
        if (moreTipView == null) {
            return;
        }
        moreTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-seekable item keeps the bar's space but hides and disables it.
     */
    public void setSeekable(boolean seekable) {
        if (seekBar == null) {
            return;
        }
        seekBar.setEnabled(seekable);
        seekBar.setVisibility(seekable ? View.VISIBLE : View.INVISIBLE);
    }

    // Message codes: 1 fade out controls, 2 refresh progress, 3/4 show/hide loading layout,
    // 5 hide lock button, 6 hide tip text, 7 refresh clock, 8 hide request,
    // 262 refresh loading percent, 263 hide loading percent.
    public static class ControllerHandler extends Handler {
        /**
         * Held weakly, so queued messages, including the self-repeating clock, do not keep a
         * discarded controller alive.
         */
        public WeakReference<PlayerControllerView> ownerRef;

        public ControllerHandler(PlayerControllerView owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message message) {
            PlayerControllerView owner = ownerRef.get();
            // Messages arriving after the view is collected, or for a controller whose inflation
            // failed, are dropped.
            if (owner == null || owner.rootView == null) {
                return;
            }
            switch (message.what) {
                case 1:
                    // Auto-hide only takes effect in state 3; in any other state the controls stay
                    // up.
                    if (owner.player != null && owner.player.getCurrState() == 3) {
                        owner.hideControls();
                    }
                    break;
                case 2:
                    int currentPosition = owner.getCurrentProgress();
                    try {
                        // Re-asserts visibility every tick; setControllerVisibility does nothing
                        // unless the controls are hidden.
                        owner.setControllerVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!owner.seeking && owner.controlsVisible &&
                            (owner.player != null) && owner.player.isPlaying()) {
                        // Reschedules progress refresh only while playing, not seeking and
                        // visible, aligned to the next whole second: e.g. currentPosition 12345
                        // gives a delay of 1000 - 345 = 655 ms. The stored value is what
                        // updateProgress returns: the position, or 0 when nothing was drawn.
                        sendMessageDelayed(obtainMessage(2), 1000 - currentPosition % 1000);
                    }
                    // Re-enables the controls on every refresh, ending the disable from
                    // onPrepareState.
                    owner.setControlsEnabled(true);
                    break;
                case 3:
                    owner.loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    owner.loadingLayout.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    owner.hideControls();
                    break;
                case 6:
                    owner.infoTextView.setVisibility(View.GONE);
                    owner.loadingBar.setVisibility(View.GONE);
                    break;
                case 7:
                    owner.batteryTimeText.setText(ClockUtils.currentTime());
                    // Repeats every second until stopClockUpdate removes message 7.
                    sendMessageDelayed(obtainMessage(7), 1000);
                    break;
                case 8:
                    if (owner.controllerCallback != null) {
                        owner.controllerCallback.hideController();
                    }
                    break;
                case 262:
                    owner.updateLoadingPercent();
                    break;
                case 263:
                    owner.hideLoadingPercent();
                    break;
                default:
                    break;
            }
        }
    }
}
