/*
 * Runs video playback as one shared controller for both a player activity and a floating window,
 * and moves a single VideoPlayer wrapper between the two. An item enters through onFloatCreate,
 * restoreFromBundle, reset or a playlist move and reaches preparePlayer. preparePlayer checks the
 * media header, merges the stored DecoderManager record and lets decideOrientation rotate the
 * screen if needed. startPlayer then builds PlayerOptions and plays into the current container.
 * The wrapper's callbacks (error, completion, buffering, first frame) and the control views'
 * clicks come back here; progress is saved to DecoderManager and user actions are logged as
 * SettingsEditor events. mContext, mView, mVideoContainer, mPlaylist and mPlayerWrapper are shared
 * state, and onFloatCreate must run first because it creates the PlaylistPresenter that most
 * methods dereference without a null check.
 */
package player.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;
import com.galrifen.videoplayer.feature.player.ui.PlayerActivity;
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication;
import com.galrifen.videoplayer.feature.player.ui.publish.PlayerView;
import com.galrifen.videoplayer.feature.player.ui.ui.VideoPlayerService;
import com.galrifen.videoplayer.feature.player.ui.ui.dialog.ExceptionDialog;

import app.player.control2.PlayerContainer2;
import app.player.control2.PlayerEventListener;
import app.player.control2.PlayerOptions;
import app.player.control2.PlayerOptionsImpl;
import app.player.control2.VideoInfo2;
import app.player.control2.VideoInfoLoader;
import app.player.control2.VideoPlayer;
import app.player.controller.model.MediaInfo;
import app.welvalin.WelvaLinUri;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.media.info.ProxyUtils;
import app.floatwindow.permission.DecoderSupport;
import app.floatwindow.permission.ItemChangeListener;
import app.floatwindow.permission.PlayerParams;
import app.floatwindow.permission.PlaylistManager;
import app.floatwindow.hook.PlaybackListener;
import app.settings.provider.ServiceResolver;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.core.main.ui.play.util.FloatPreferences;
import app.player.core.main.ui.play.util.FloatPermission;
import app.player.core.main.ui.play.util.BrightnessUtils;
import app.player.core.main.ui.play.util.FloatingState;
import app.player.core.main.ui.play.util.VideoUtil;
import app.player.core.main.ui.play.util.SubtitleFormats;
import app.player.core.main.ui.play.util.YoutubeThumbnails;
import app.player.util.PlaylistCache;
import app.fileselector.dialog.FloatGuideDialog;
import app.fileselector.dialog.UpgradeDialog;
import app.common.AppHolder;
import app.common.config.ConfigStore;
import app.util.FileUtil;
import app.common.util.MediaScanUtil;
import app.common.handler.MainHandler;
import app.player.base.util.AppFrontBackHelper;
import app.player.base.util.AppManager;
import app.player.base.util.ShareUtils;
import app.player.base.util.ToastUtils;
import app.player.base.PlayerBaseProviderContract;
import app.equalizer.presenter.EqualizerPresenter;
import app.player.sleep.SleepTimer;
import app.player.audio.AudioDownloader;
import app.player.floatwindow.FloatWindowTracker;
import app.player.videoinfo.db.DecoderManager;
import module.service.base.locator.ServiceLocator;
import player.control.util.Logger;
import player.control.util.PrefStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays four roles at once: container callback for the wrapper (PlayerContainer2), click listener
 * for controller views, receiver of player error and buffering events, and the PlayerControl used
 * by other screens.
 */
public class PlayerController implements PlayerContainer2, View.OnClickListener, PlayerEventListener, PlayerControl {

    private static final String TAG = "QT_" + PlayerController.class.getSimpleName();
    /**
     * Created lazily by startPlayer and reused for later items; it is set back to null only by
     * stopPlayer with a final exit flag ("normal", "error" or "complete").
     */
    private VideoPlayer mPlayerWrapper;
    /**
     * Receives mute, speed, play-mode and video-changed notifications; mStateListener gets night
     * mode and speed and is dropped by stopPlayer on a final exit.
     */
    private PlayerStateListener mViewListener;
    private PlayerDisplayListener mStateListener;
    private PlaylistListener mPlaylistCallback;
    /**
     * Created once by onFloatCreate with this controller as its host; besides the items and index
     * it holds the loop mode, the screen mode (1 while the floating window owns the player, 0 in
     * the activity) and the suspended flag used during float transitions.
     */
    private PlaylistPresenter mPlaylist;
    /**
     * The full playlist saved by playAsAudio so backToVideo can put it back; while it is null
     * backToVideo just finishes the activity.
     */
    private List<VideoInfo2> mOriginalList;
    /**
     * Set by onPlayerCompletion and cleared in preparePlayer; while it is true, onStop,
     * updateProgress and setPlaybackPosition don't overwrite the position, which was stored as the
     * full duration.
     */
    private boolean mCompletion = false;
    private PlaybackListener mADController;
    /**
     * Read by isFullscreen, which reports false once after exitFloatMode cleared it and then sets
     * it back to true.
     */
    private boolean mBackEnabled = true;
    /**
     * Set in onStop when playback is paused in full-screen mode, so onResumePlayer restarts the
     * wrapper only if it was playing before the stop.
     */
    private boolean mResumePlayer;
    private String mLastSource = "";
    /**
     * Holds System.currentTimeMillis() taken in preparePlayer and is handed to the builder's
     * setStartTime.
     */
    private long mStartPosition;
    private PlayerView2 mView;
    /**
     * Becomes 1 when decideOrientation has asked the activity to rotate; the next
     * onOrientationChanged then starts or restores playback, and the flag goes back to 0.
     */
    private int mOrientationAdapter;
    /**
     * The delayed runnable from scheduleNightModeGuide, kept so onFullScreenResourceRelease can
     * remove it.
     */
    private Runnable mTask;
    /**
     * Playing state captured by clickFloat before entering the floating window; enterFloatMode
     * starts or pauses the wrapper to match it.
     */
    private boolean mWasPlayingWhenNetSwitch;
    /**
     * -1 means no brightness chosen; getBrightness then falls back to the stored preference or the
     * system value.
     */
    private int mBrightness = -1;
    /**
     * Reset to 1 on item changes, completion and final stops, and pushed to the wrapper again on
     * each first frame and on reattach.
     */
    private float mPlaySpeed = 1.0f;

    /**
     * Uses the holder idiom: the instance is built when InstanceHolder is first loaded, and JVM
     * class initialisation yields exactly one instance even if several threads make the first
     * call.
     */
    public static PlayerController getInstance() {
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static PlayerController sInstance = new PlayerController();

        public static PlayerController get() {
            return sInstance;
        }
    }
    /**
     * The subtitle last chosen from the menu item with id 502; reEnterFullMode applies it again
     * after a return from the floating window.
     */
    private MediaInfo mSubtitle;

    private PlayerController() {

    }

    /**
     * Either an Activity or the floating window's context; many paths branch on instanceof
     * Activity to choose between exiting the activity and closing the floating player.
     */
    private Context mContext;
    private FrameLayout mVideoContainer;
    /**
     * Subscription for the DecoderManager lookup in preparePlayer; it is disposed before a new
     * lookup starts, so a late result for the previous item can't overwrite the new one.
     */
    private Disposable mSub;
    private boolean mMuted = false;
    /**
     * Read once, when the singleton is built, from the "play_background" preference;
     * isPlayingState reports this value.
     */
    private boolean mPlayInBackground = FloatPreferences.getBooleanPref("play_background", Boolean.valueOf(false));
    /**
     * True after loadSubtitle and false after removeSubtitle; while it is true,
     * onOrientationChanged doesn't reset the controller for the gesture guide.
     */
    private boolean mUserChangedSource = false;
    private boolean mIsPaused = false;
    /**
     * Audio mode: startPlayer picks player type 1004 with keep-alive, and onStop starts
     * VideoPlayerService instead of pausing.
     */
    private boolean mAudioOnly = false;
    /**
     * Set by switchToAudio so the next onStop only saves progress; onStop then clears it.
     */
    private boolean mAudioToBeSwitched;
    /**
     * Set from outside through setSuppressStop; it makes exactly one onStop skip pausing and
     * floating, like mSkipStop.
     */
    private boolean mSuppressStop;

    /**
     * Sleep-timer callback: once the remaining count reaches zero or below it pauses playback; it
     * returns null as the Kotlin Unit result.
     */
    private Function1<Long, Unit> mListener = new Function1<Long, Unit>() {
        @Override
        public Unit invoke(Long count) {
            if (count <= 0) {
                if (getInstance() != null) {
                    getInstance().pause();
                }
            }
            return null;
        }
    };
    /**
     * Subtitle path found by resolveSourcePath for the current item, passed to the builder as the
     * caption URL.
     */
    private String mCurrentPath;
    /**
     * Header metadata read by preparePlayer only for items whose video type is 0; for other items
     * it keeps its last value and is still checked and passed as the data source.
     */
    private VideoMetaInfo mInfo;
    private VideoInfo2 mCurrentInfo;
    /**
     * Set by back presses so the onStop that follows only saves progress, then cleared there.
     */
    private boolean mSkipStop;
    /**
     * Filtered playlist built by playAsAudio; the same list object is cleared and refilled on
     * later calls.
     */
    private List<VideoInfo2> mPlayList;
    /**
     * When set and the app is in the foreground, exitFloatClick invokes this instead of launching
     * PlayerActivity.
     */
    private Function0<Unit> mExitCallback = null;

    // looks for a subtitle file next to the video with one of the known extensions
    private String findSubtitlePath() {
        // The local path is preferred over the unique key as the base for the search.
        String path;
        if (TextUtils.isEmpty(mCurrentInfo.getLocalPath())) {
            path = mCurrentInfo.getUniqueKey();
        } else {
            path = mCurrentInfo.getLocalPath();
        }
        // Each extension tries two names before moving on; for "/v/a.mp4" and "srt" it checks
        // "/v/a.mp4.srt" and then "/v/a.srt", so the order of SubtitleFormats.EXTENSIONS sets the
        // priority.
        for (String extension : SubtitleFormats.EXTENSIONS) {
            File file = new File(path + "." + extension);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
            int index = path.lastIndexOf(".");
            // Without a dot, basePath equals path and the second check looks at the same file as
            // the first.
            String basePath = index != -1 ? path.substring(0, index) : path;
            File baseFile = new File(basePath + "." + extension);
            if (baseFile.isFile()) {
                return baseFile.getAbsolutePath();
            }
        }
        return null;
    }

    private String resolveSourcePath() {
        // Returns null for an item without a key; a subtitle path already stored on the item wins
        // over a file search.
        if (TextUtils.isEmpty(mCurrentInfo.getUniqueKey())) {
            return null;
        }
        if (!TextUtils.isEmpty(getVideoItem().getSubtitlePath())) {
            return getVideoItem().getSubtitlePath();
        }
        String path = findSubtitlePath();
        if (!TextUtils.isEmpty(path)) {
            // Caching the found path on the item spares later calls the file lookups.
            getVideoItem().setSubtitlePath(path);
        }
        return path;
    }

    public String getLastSource() {
        return mLastSource;
    }

    /**
     * Loop modes, as switchPlayMode and onPlayerCompletion use them: 0 repeats the current item, 1
     * stops after it, 2 loops the whole list; 2 is returned when no playlist exists.
     */
    public int getPlayMode() {
        if (mPlaylist != null) {
            return mPlaylist.getLoopMode();
        }
        return 2;
    }


    public float getPlaybackSpeed() {
        return mPlaySpeed;
    }

    /**
     * Used as the player title: the display name without its last extension, e.g. "clip.final.mp4"
     * gives "clip.final", and "" for an empty name.
     */
    private String getFileBaseName() {
        String fileName = mCurrentInfo.getDisplayName();
        if (FileUtil.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }

    private String[] getSourceArgs() {
        String dataSource = mCurrentInfo.getUniqueKey();
        // The type is empty here, so the method returns a one-element array holding only the data
        // source.
        String type = "";
        if (TextUtils.isEmpty(dataSource) || TextUtils.isEmpty(type)) {
            String[] args = new String[1];
            args[0] = dataSource;
            return args;
        } else {
            String[] args = new String[2];
            args[0] = dataSource;
            args[1] = type;
            return args;
        }
    }

    public VideoInfo2 getVideoItem() {
        return mCurrentInfo;
    }

    public boolean isLocalVideo() {
        return AudioDownloader.instance.isDownloaded(mCurrentInfo.getUniqueKey());
    }

    public boolean isPaused(){
        return mIsPaused;
    }

    public boolean isWrapperPlaying() {
        if (mPlayerWrapper != null) {
            return mPlayerWrapper.isBuffering();
        }
        return false;
    }

    /**
     * True lets the system orientation stand; false makes decideOrientation rotate the activity
     * itself and starts metadata retrieval so the width, height and rotation it needs become
     * known. With no context or no DecoderSupport service the result is true; screen type 0 gives
     * true, 1 gives false, and 2 follows the system auto-rotate setting.
     */
    private boolean isOrientationAdapter() {
        if (mContext == null) {
            return true;
        }
        DecoderSupport abtest = ServiceLocator.getService(DecoderSupport.class);
        if (abtest != null) {
            int version = abtest.getScreenType();
            if (version == 0) {
                return true;
            }
            if (version == 1) {
                VideoInfoLoader.instance.retrieveMetadata(mCurrentInfo, VideoPlayerApplication.instance);
                return false;
            }
            if (version == 2) {
                try {
                    boolean isOpen = Settings.System.getInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 1;
                    // 如果系统自动旋转开启，会进入横竖平切换逻辑，不需要获取视频信息
                    if (!isOpen) {
                        VideoInfoLoader.instance.retrieveMetadata(mCurrentInfo, VideoPlayerApplication.instance);
                    }
                    return isOpen;
                } catch (Settings.SettingNotFoundException e) {
                    // A missing setting is treated as auto-rotate off.
                    VideoInfoLoader.instance.retrieveMetadata(mCurrentInfo, VideoPlayerApplication.instance);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only local items can be ready: they count when their header metadata can be read from the
     * path.
     */
    public boolean isCacheReady() {
        if (mCurrentInfo == null) {
            return false;
        }
        if (mCurrentInfo.isLocalType()) {
            return DataSourceFactory.readInfoFromPath(mCurrentInfo.getUniqueKey(),
                    false, mContext) != null;
        }
        return false;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public boolean hasPlaylist() {
        if (mPlaylist != null) {
            return mPlaylist.hasPlaylist();
        }
        return false;
    }

    public boolean isNightMode() {
        return FloatPreferences.getBooleanPref("night_mode", Boolean.valueOf(false));
    }

    // YouTube stream items: subtitles, A-B repeat, screenshots and the decoder choice don't apply
    public boolean isStreaming() {
        return mCurrentInfo != null && mCurrentInfo.isStreamType();
    }

    // network items (played from a remote path) offer no A-B repeat
    public boolean isAbRepeatDisabled() {
        return mCurrentInfo != null && mCurrentInfo.isNetworkType();
    }

    // in audio-only mode startPlayer always uses player type 1004, whatever decoder is chosen
    public boolean isDecoderFixed() {
        return mAudioOnly;
    }

    public boolean isAudioOnly() {
        return mAudioOnly;
    }

    public boolean isLoopEnabled() {
        if (mPlaylist != null) {
            return mPlaylist.isLoopEnabled();
        }
        return false;
    }

    /**
     * Used as the "from" value of logged events.
     */
    public String getPlayType() {
        if (mAudioOnly) {
            return "audio_play";
        } else {
            return "video_play";
        }
    }

    /**
     * A first back press only hides a visible controller and is consumed; otherwise mSkipStop
     * keeps the following onStop from pausing or floating, and the wrapper decides.
     */
    public boolean onBackPressed() {
        if (mPlayerWrapper != null && mPlayerWrapper.isControllerShowing()) {
            mPlayerWrapper.hideController();
            return true;
        }
        mSkipStop = true;
        return mPlayerWrapper != null && mPlayerWrapper.onBackPress();
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerWrapper != null) {
            return mPlayerWrapper.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isFullscreen() {
        if (!mBackEnabled) {
            mBackEnabled = true;
            return false;
        }
        return true;
    }

    @Override
    public boolean isPlayingState() {
        return mPlayInBackground;
    }

    @Override
    public boolean isLandscape() {
        // Returns the inverse of FloatPermission.isFloatEnabled().
        return !FloatPermission.isFloatEnabled();
    }

    /**
     * Dispatches on the view id; 502 and 503 are plain ids of menu items whose tag carries the
     * chosen subtitle or speed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_btn) {
            Logger.i(TAG, "onClick back_btn->");
            // Both branches exit; with floating play enabled, mSkipStop also keeps the following
            // onStop from pausing or floating.
            FloatingState.setFloatingFlag(true);
            if (FloatPreferences.isFloatingPlayEnabled()) {
                mSkipStop = true;
                exit();
            } else {
                exit();
            }
        } else if (id == R.id.previous_btn) {
            previousVideo();

        } else if (id == R.id.next_btn) {
            nextVideo();

        } else if (id == R.id.player_enter_float_screen) {
            // Logs the float click and then asks clickFloat for type 2 ("button") with the
            // activity involved; isClick true makes enterFloat finish PlayerActivity once the
            // floating player has started.
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", "video_play");
            editor.putString("act", "click_float");
            editor.apply();

            FloatingState.setFloatingFlag(true);

            // The "player_activity_back" event is posted only when overlay permission is already
            // granted.
            if (FloatPermission.canDrawOverlay(mContext)) {
                EventBus.getDefault().post("player_activity_back");
            }
            clickFloat(true, 2, true);
        } else if (id == R.id.doube_click_guide_view) {
            // The double-click guide only starts paused playback and never pauses.
            if (!mPlayerWrapper.isPlaying())
                mPlayerWrapper.togglePlayPause();

        } else if (id == 503) { // playback speed item, the tag holds the speed
            Object tag = v.getTag();
            // Only a Float tag is accepted; the speed is kept in mPlaySpeed so it survives
            // reattach and the first-frame reapply.
            if (tag != null && tag instanceof Float) {
                float speed = (float) tag;
                SettingsEditor editor = EditorHelper.openEditor("play_action");
                editor.putString("type", "video");
                editor.putString("from", getPlayType());
                editor.putString("act", "speed_play");
                editor.putString("state", speed + "");
                editor.apply();
                mPlaySpeed = speed;
                if (mPlayerWrapper != null) {
                    mPlayerWrapper.setPlaybackRate(speed);
                }
            }
        } else if (id == 502) { // subtitle item, the tag holds the MediaInfo
            Object tag = v.getTag();
            if (tag instanceof MediaInfo) {
                mSubtitle = (MediaInfo) tag;
                if (mPlayerWrapper != null) {
                    mPlayerWrapper.setSubtitleSource(mSubtitle.url);
                }
            }

        } else if (id == R.id.movie_collection) {

            ItemChangeListener listener = ServiceResolver.resolve(ItemChangeListener.class);
            // The Boolean tag is the new state: true logs "add_favorites", false logs
            // "remove_favorites".
            if (listener != null && v.getTag() != null) {
                Boolean collected = (Boolean) v.getTag();
                String state = collected ? "add_favorites" : "remove_favorites";
                SettingsEditor editor = EditorHelper.openEditor("play_action");
                editor.putString("type", "video");
                editor.putString("from", getPlayType());
                editor.putString("act", state);
                editor.apply();

                // Before the listener runs, the item gets the live position and, if still unknown,
                // the duration, so the saved favourite carries current progress; this happens only
                // in an activity.
                if (mContext != null && mContext instanceof Activity) {
                    if (mCurrentInfo != null && mPlayerWrapper != null) {
                        mCurrentInfo.setCurrentPosition(mPlayerWrapper.getCurrentPosition());
                        if (mCurrentInfo.getDuration() <= 0) {
                            mCurrentInfo.setDuration(mPlayerWrapper.getDuration());
                        }
                        listener.onChanged(collected, mCurrentInfo);
                    }
                }
            }

        } else if (id == R.id.player_share) {
            if ("youtube".equals(mCurrentInfo.getSource())) {//特殊处理YouTube的分享
                // The video is shared as a text link built from the item's key.
                ShareUtils.shareText(mContext
                        , mContext.getResources().getString(R.string.video_share_to)
                        , mContext.getResources().getString(R.string.video_share_text)
                                + "https://m.youtube.com/watch?v="
                                + mCurrentInfo.getUniqueKey(), null);
            } else {
                // Other items are shared as a file through the provider authority, and the share
                // event records the duration in seconds (milliseconds / 1000) and the extension of
                // the key.
                ShareUtils.shareFile(mContext, mCurrentInfo.getUniqueKey(), PlayerBaseProviderContract.authority.getAuthority(mContext),
                        mContext.getResources().getString(R.string.video_share_to),
                        null);

                SettingsEditor editor = EditorHelper.openEditor("share_video");
                editor.putString("from", "video_play_more");
                editor.putString("size", mCurrentInfo.getStartTime() / 1024f / 1024f + "");
                editor.putString("time", mCurrentInfo.getDuration() / 1000L + "");
                editor.putString("format", FileUtil.getFileExtension(mCurrentInfo.getUniqueKey()));
                editor.putString("is_encrypt", mCurrentInfo.isEncrypted() ? "1" : "0");
                editor.apply();
            }

            // The play_share action is logged for both kinds of share.
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", getPlayType());
            editor.putString("act", "play_share");
            editor.apply();

        } else if (id == R.id.tutorials) {
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", getPlayType());
            editor.putString("act", "tutorials");
            editor.apply();
            // After logging, the controller state is reset through the wrapper.
            if (mPlayerWrapper != null) {
                mPlayerWrapper.resetControllerState();
            }
        }
    }

    /**
     * Items of 5000 ms or less are refused with a toast; e.g. 5000 is refused and 5001 switches.
     */
    public void switchToAudio() {
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("from", "audio_play");
        editor.putString("act", "open_in_music");
        editor.apply();


        if (mCurrentInfo.getDuration() <= 5000) {
            ToastUtils.showToast(R.string.tip_video_transform_audio_too_short);
        } else {
            // The flag keeps the onStop caused by leaving for the audio screen from pausing or
            // floating; the DecoderSupport service gets the downloader's target path and calls
            // exit when it is done.
            mAudioToBeSwitched = true;
            mPlayerWrapper.pausePlayer();
            DecoderSupport support = ServiceLocator.getService(DecoderSupport.class);
            if (null != support) {
                support.playAudioPath(mContext, AudioDownloader.instance.getTargetPath(mCurrentInfo.getUniqueKey()),
                        () -> {
                            exit();
                            return null;
                        });
            }
        }
    }

    /**
     * Logs the exit; PlayerActivity handles it as its own back press, while in the floating window
     * the view is only sent back to the start.
     */
    private void exit() {
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("act", "exit");
        editor.putString("type", "video");
        editor.putString("from", mAudioOnly ? "audio_play" : "video_play");
        editor.apply();
        if (mContext instanceof PlayerActivity) {
            ((PlayerActivity) mContext).onBackPressed();
        } else {
            if (null != mView) {
                mView.seekToStart();
            }
        }
    }

    /**
     * Does nothing without a wrapper; otherwise it updates the controller, the item's favourite
     * flag and the PlaylistManager entry together.
     */
    public void updateItemFlag(boolean liked) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.setControllerEnabled(liked);
            mCurrentInfo.setFavorite(liked);
            PlaylistManager.getInstance().updateItem(mCurrentInfo);
        }
    }

    /**
     * Passes the inverted value to getBooleanPrefValue and reads the preference again, so the
     * toast, the listener and the event state (1 on, 0 off) follow the stored value.
     */
    public void toggleNightMode() {
        boolean nightMode = isNightMode();
        int reportNightMode = 1;
        FloatPreferences.getBooleanPrefValue("night_mode", Boolean.valueOf(!nightMode));
        if (isNightMode()) {
            ToastUtils.showShortToast(mContext.getString(R.string.video_tip_night_mode));
        } else {
            reportNightMode = 0;
            ToastUtils.showShortToast(mContext.getString(R.string.video_normal_mode));
        }
        if (mStateListener != null) {
            mStateListener.onNightModeChanged(isNightMode());
        }

        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("from", getPlayType());
        editor.putString("act", "night_mode");
        editor.putString("state", "" + reportNightMode);
        editor.apply();
    }

    // returns 1 when the activity orientation was changed and playback waits for the rotation
    private int decideOrientation() {
        // Nothing rotates when the system owns orientation, or for audio-only playback or a
        // non-activity context.
        if (isOrientationAdapter()) {
            mOrientationAdapter = 0;
        } else {
            mOrientationAdapter = 0;
            if (mContext instanceof Activity && !mAudioOnly) {
                if (mCurrentInfo != null) {
                    // The playback index field is read as the rotation in degrees here.
                    int rotationDegrees = mCurrentInfo.getPlaybackIndex();
                    int width = mCurrentInfo.getVideoWidth();
                    int height = mCurrentInfo.getVideoHeight();
                    Logger.i(TAG, "orientationAdapter rotationDegrees=" + rotationDegrees + " isOrientationAdapter="
                            + mOrientationAdapter + " width=" + width + " height=" + height);
                    int orientation = mContext.getResources().getConfiguration().orientation;
                    // Items with the "youtube" source are forced from portrait to landscape
                    // whatever their size.
                    if ("youtube".equals(mCurrentInfo.getSource())) {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ((Activity) mContext).setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // At this moment mOrientationAdapter is still 0, so this call only
                            // passes the configuration to the wrapper; the flag set next makes the
                            // real configuration change start playback.
                            onOrientationChanged(new Configuration());
                            mOrientationAdapter = 1;
                        }
                    } else {
                        // For 0 or 180 degrees the stored size decides: 1920x1080 in portrait
                        // turns landscape, 720x1280 in landscape turns portrait, and a square
                        // frame counts as landscape.
                        if (rotationDegrees == 0 || rotationDegrees == 180) {
                            if (width >= height && orientation == Configuration.ORIENTATION_PORTRAIT) {
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                onOrientationChanged(new Configuration());
                                mOrientationAdapter = 1;
                            } else if (width < height && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                onOrientationChanged(new Configuration());
                                mOrientationAdapter = 1;
                            }
                        } else if (rotationDegrees == 90 || rotationDegrees == 270) {
                            // 横屏--->>>竖屏
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                onOrientationChanged(new Configuration());
                                mOrientationAdapter = 1;
                            }
                        }
                    }
                }
            }
        }
        return mOrientationAdapter;
    }

    /**
     * Copies the stored position into the current item, the rotation only when it is above -1, and
     * the size only when both sides are positive.
     */
    private void refreshLocalVideo(VideoInfo2 info) {
        if (info != null) {
            Logger.i(TAG, "findLocalVideoByVideoId current position=" + info.getCurrentPosition());
            mCurrentInfo.setCurrentPosition(info.getCurrentPosition());
            if (info.getPlaybackIndex() > -1) {
                mCurrentInfo.setPlaybackIndex(info.getPlaybackIndex());
            }
            if (info.getVideoWidth() > 0 && info.getVideoHeight() > 0){
                mCurrentInfo.setVideoWidth(info.getVideoWidth());
                mCurrentInfo.setVideoHeight(info.getVideoHeight());
            }
        }
        // If a rotation is pending, onOrientationChanged starts playback later; otherwise it
        // starts now and the kept speed is applied to the new wrapper.
        if (decideOrientation() != 1) {
            Logger.i(TAG, "findLocalVideoByVideoId startPlayerWithActivity");
            startPlayer();
            if (mPlayerWrapper != null){
                mPlayerWrapper.setPlaybackRate(mPlaySpeed);
            }
        }
    }

    /**
     * "normal", "error" and "complete" end the session: the wrapper is dropped and screen mode,
     * suspension, mute, speed, brightness and the state listener are reset. Other flags such as
     * "switch" keep the wrapper for startPlayer to reuse, and the equalizer is released in every
     * case. mPlaylist must exist here.
     */
    private void stopPlayer(String exitFlag) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.destroy(exitFlag);
        }
        if ("normal".equals(exitFlag) || "error".equals(exitFlag) || "complete".equals(exitFlag)) {
            mPlayerWrapper = null;
            mPlaylist.setScreenMode(0);
            mPlaylist.setSuspended(false);
            mMuted = false;
            mPlaySpeed = 1f;
            mBrightness = -1;
            removeStateListener();
        }
        mOrientationAdapter = 0;
        // 释放均衡器
        EqualizerPresenter.getInstance().release();
    }


    private void startPlayer() {
        Logger.e(TAG, "startPlayer");
        // Returns quietly, with only a log line, while the context, container, current item or
        // playlist params are missing.
        if (mContext == null || mVideoContainer == null || mCurrentInfo == null || mPlaylist.getParams() == null) {
            Logger.e(TAG, "startPlayer mContext=" + mContext + " mVideoContainer=" + mVideoContainer + " mPlayerWrapper="
                    + mPlayerWrapper);
            return;
        }

        // For stream items the stored record is looked up asynchronously and merged by
        // applyVideoInfo; startup doesn't wait for it.
        if (mCurrentInfo.isStreamType()){
            resolveYoutubeUrl();
        }

        String playPath = mCurrentInfo.getUniqueKey();//videoItem中提取出来路径Or提供的在线路径
        if (Build.VERSION.SDK_INT >= 24) {
            if (playPath != null && playPath.startsWith("content://")) {
                String realPath = VideoUtil.getPathFromUri(mContext, Uri.parse(playPath));
                Logger.i(TAG, "realPath=" + realPath);
                //获取文件真实路径的名称
                if (!TextUtils.isEmpty(realPath)) {
                    mCurrentInfo.setUniqueKey(realPath);
                }
            }
        }
        PlayerParams.PlayerParamsImpl params = mPlaylist.getParams();
        boolean isOnlineVideo = false;
        File file = null;
        if (mCurrentInfo != null) {
            // Local items become a File; if the key's scheme is one VideoUtil counts as an ffmpeg
            // protocol, the item is treated as online and the file checks are skipped. Stream and
            // network items are online.
            if (!mCurrentInfo.isStreamType() && !mCurrentInfo.isNetworkType()) {
                playPath = mCurrentInfo.getUniqueKey();
                file = new File(playPath);
                String scheme = Uri.parse(playPath).getScheme();
                if (!FileUtil.isEmpty(scheme) && VideoUtil.isFfmpegProtocol(scheme.toLowerCase())) {
                    isOnlineVideo = true;
                }
            } else {
                isOnlineVideo = true;
            }
        }

        long fileLength = MediaScanUtil.getLength(file);
        // A local item needs an existing file of at least 10240 bytes: a missing file logs
        // "no_file" and an 8 KB file logs "file_too_small".
        if (!isOnlineVideo) {
            if (mCurrentInfo == null || TextUtils.isEmpty(mCurrentInfo.getUniqueKey()) || params == null
                    || file == null || fileLength < 10240L || !file.exists()) {
                String exceptionType = "";
                String from = params != null ? params.from : "";
                if (mCurrentInfo == null || TextUtils.isEmpty(mCurrentInfo.getUniqueKey()) || params == null
                        || !MediaScanUtil.exists(file)) {
                    exceptionType = "no_file";
                } else if (fileLength < 10240L) {
                    exceptionType = "file_too_small";
                }
                SettingsEditor editor = EditorHelper.openEditor("play_exception");
                editor.putString("type", "video");
                editor.putString("from", from);
                editor.putString("exception_type", exceptionType);
                editor.apply();
                Logger.e(TAG, "path isEmpty");
                // In an activity a dialog waits for the user and then exits; in the floating
                // window a toast is shown and the window closes.
                if (mContext instanceof Activity) {
                    new ExceptionDialog(mContext,
                            mContext.getString(R.string.player_fail),
                            new ExceptionDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    if (mContext != null && mContext instanceof Activity) {
                                        FloatingState.setFloatingFlag(true);
                                        exit();
                                    }
                                }
                            }).show();
                } else {
                    app.util.toast.ToastUtils.showShortToast(mContext, mContext.getString(R.string.player_fail));
                    EventBus.getDefault().post("player_float_back");
                    FloatPlayer.close();
                }
                return;
            }
        }

        boolean floatMode = mPlaylist.getScreenMode() == 1;
        Logger.i(TAG, "startPlayerWithActivity isFloatMode=" + floatMode);
        mLastSource = params.from;
        // player view type codes: 1003 by default, 2000 for youtube, 1004 otherwise as below
        int videoType = 1003;
        // Picks the player type: stream items get 2000; audio-only items or decoder type 2 get
        // 1004; decoder type 0 gets 1004 only without hardware decoding enabled; e.g. decoder 0
        // with hardware decoding on stays at 1003.
        if (mCurrentInfo.isStreamType()) {
            videoType = 2000;
        } else if (!mAudioOnly && mCurrentInfo.getDecoderType() != 2) {
            if (mCurrentInfo.getDecoderType() == 0) {
                DecoderSupport decoderSupport = ServiceLocator.getService(DecoderSupport.class);
                if (decoderSupport == null || !decoderSupport.isHwDecoderEnabled()) {
                    videoType = 1004;
                }
            }
        } else {
            videoType = 1004;
        }
        // Params' reactive and 360 options are narrowed: reactive only for local items, and 360 is
        // off under screen type 1.
        boolean reactive = params.reactive && !mCurrentInfo.isStreamType() && !mCurrentInfo.isNetworkType();
        mCurrentPath = resolveSourcePath();
        boolean three60 = params.enable360;
        DecoderSupport support = ServiceLocator.getService(DecoderSupport.class);
        if (support != null && support.getScreenType() == 1){
            three60 = false;
        }
        PlayerOptions.Builder builder = new PlayerOptions.Builder();
        builder.setPlayerListener(mCurrentInfo);
        builder.setPlayerType(videoType);
        builder.setWrapperCallback(this);
        builder.setOnClickListener(this);
        builder.setUrls(getSourceArgs());
        builder.setCcUrl(mCurrentPath);
        builder.setTitle(getFileBaseName());
        builder.setPosition((int) mCurrentInfo.getCurrentPosition());
        builder.enable360(three60);
        builder.reactive(reactive);
        builder.setShowShare(params.isShowShare);
        builder.setShowCollection(params.isShowCollection);
        builder.showNightMode(params.showNightMode);
        builder.showFloat(params.showFloat);
        builder.setShowVideoList(params.isShowVideoList);
        builder.setCollection(mCurrentInfo.isFavorite());
        builder.showSpeed(params.showSpeed);
        builder.showSubtitle(params.showSubtitle);
        builder.setShowMusic(params.isShowMusic);
        builder.showMore(params.showMore);
        builder.showScreenshot(params.showScreenshot);
        builder.showLock(params.showLock);
        builder.setShowTitle(params.isShowTitle);
        builder.autoPlay(true);
        builder.setFrom(mLastSource);
        builder.displayMode(1);
        builder.setStartTime(mStartPosition);
        builder.setKeepScreenOn(floatMode);
        builder.setMuteEnabled(mMuted);
        builder.setSpeedRateValue(mPlaySpeed);
        builder.setLoopMode(mPlaylist.getLoopMode());
        builder.setMediaSource(mCurrentInfo.getSource());
        builder.setDataSource(mInfo);
        // Keep-alive and the builder's audioPlay field both follow audio-only mode.
        builder.setKeepAlive(mAudioOnly).audioPlay = mAudioOnly;
        builder.online(mCurrentInfo.isStreamType() || VideoUtil.isFfmpegProtocol(mCurrentInfo.getUniqueKey()));
        PlayerOptions options = builder.build();
        // A kept wrapper only gets the new context, so a "switch" stop followed by startPlayer
        // reuses the same VideoPlayer.
        if (mPlayerWrapper == null) {
            mPlayerWrapper = new VideoPlayer(mContext);
        } else {
            mPlayerWrapper.setContext(mContext);
        }
        PlayerOptionsImpl optionsImpl = (PlayerOptionsImpl) options;
        VideoUtil.assignSourceType(optionsImpl);
        mPlayerWrapper.makePlayer(optionsImpl);
        if (mPlayerWrapper != null && support != null) {
            int version = support.getScreenType();
            if (version == 2) {
                mPlayerWrapper.setMuted(false);
            } else if (version == 1) {
                mPlayerWrapper.setMuted(true);
            } else if (version == 0) {
                mPlayerWrapper.setMuted(true);
            }
        }
        // Order matters: stream items use a source built from the video id; with a playlist the
        // raw key is used even for encrypted items; only outside a playlist do encrypted items get
        // a WelvaLinUri and plain files a file Uri.
        if (mCurrentInfo.isStreamType()) {
            mPlayerWrapper.setSelection(YoutubeThumbnails.buildSource(mCurrentInfo.getVideoId()), mAudioOnly);
        } else if (hasPlaylist()){
            mPlayerWrapper.setSelection(mCurrentInfo.getUniqueKey(), mAudioOnly);
        } else if (mCurrentInfo.isEncrypted()) { // 加密视频的单独使用实体类封装。
            mPlayerWrapper.setSelection(new WelvaLinUri(mCurrentInfo.getUniqueKey()), mAudioOnly);
        } else {
            mPlayerWrapper.setSelection(Uri.fromFile(new File(mCurrentInfo.getUniqueKey())), mAudioOnly);
        }
        mPlayerWrapper.play(mVideoContainer, mView);
    }

    private void resolveYoutubeUrl() {
        // A record id of 0 means nothing is stored; otherwise an empty key falls back to the video
        // id, and fill is true so applyVideoInfo leaves playlist metadata alone.
        DecoderManager.getInstance().findByVideoId(mCurrentInfo.getVideoId()).subscribe(info -> {
            if (info.getId() != 0L) {
                if (TextUtils.isEmpty(info.getUniqueKey())) {
                    info.setUniqueKey(info.getVideoId());
                }
                applyVideoInfo(info, true);
            } else {
                applyVideoInfo(null, true);
            }
        });
    }

    /**
     * Forwards the direction to both listeners, each of which may be absent.
     */
    @Override
    public void onSpeedChanged(int direction) {
        if (mViewListener != null) {
            mViewListener.onSpeedChanged(direction);
        }

        if (mStateListener != null) {
            mStateListener.onSpeedChanged(direction);
        }
    }

    /**
     * Toggles mute, logging the current play type as the event source.
     */
    public void reportPlayType() {
        toggleMute(getPlayType());
    }

    public void removeProgressListener() {
        SleepTimer.removeListener(mListener);
    }

    /**
     * Keeps the sleep-timer listener attached only while the timer runs.
     */
    public void syncProgressListener() {
        if (SleepTimer.isRunning()){
            SleepTimer.addListener(mListener);
        }else {
            SleepTimer.removeListener(mListener);
        }
    }

    public void toggleMute(String from) {
        setMuteWithSource(!mMuted, from);

        if (mMuted){
            ToastUtils.showShortToast(mContext.getString(R.string.video_more_sound_off));
        }else {
            ToastUtils.showShortToast(mContext.getString(R.string.video_more_sound_on));
        }
    }

    public void setMuted(boolean muted) {
        setMuteWithSource(muted, "");
    }

    /**
     * An empty source skips the event, which is how setMuted stays silent; state "1" means muted
     * and "2" unmuted. The wrapper and view listener get the value even when logging is skipped.
     */
    public void setMuteWithSource(boolean muted, String from) {
        mMuted = muted;

        if (!TextUtils.isEmpty(from)) {
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", from);
            editor.putString("act", "mute");
            editor.putString("state", mMuted ? "1" : "2");
            editor.apply();
        }

        if (mPlayerWrapper != null) {
            mPlayerWrapper.setTopVisible(muted);
            mPlayerWrapper.setMuted(muted);
        }

        if (mViewListener != null) {
            mViewListener.onMuteChanged(mMuted);
        }

    }

    /**
     * The speed goes back to 1 before the move; the live position is passed so updateProgress can
     * save it.
     */
    public void nextVideo() {
        mPlaySpeed = 1f;
        int progress = 0;
        if (mPlayerWrapper != null){
            progress = mPlayerWrapper.getCurrentPosition();
        }
        updateProgress(1, progress);
    }

    public void previousVideo() {
        mPlaySpeed = 1f;
        int progress = 0;
        if (mPlayerWrapper != null){
            progress = mPlayerWrapper.getCurrentPosition();
        }
        updateProgress(-1, progress);
    }

    // stores the progress of the current item and moves the playlist by the given offset
    public void updateProgress(int offset, int position) {
        if (mCurrentInfo != null) {
            // The passed position remains only when there is no wrapper or playback has completed;
            // otherwise the live position replaces it and is saved before the playlist moves.
            mCurrentInfo.setCurrentPosition((long) position);
            if (mPlaylist != null && mPlayerWrapper != null) {
                if (!mCompletion) {
                    mCurrentInfo.setCurrentPosition((long) mPlayerWrapper.getCurrentPosition());
                    DecoderManager.getInstance().update(mCurrentInfo);
                }
                mPlaylist.playByOffset(offset);
            }
        }
    }

    /**
     * A PlayerActivity context brings the activity back with not_recreate set; otherwise the view
     * itself returns to full screen.
     */
    public void returnToPlayerActivity() {
        if (mContext != null) {

            if (mContext instanceof PlayerActivity) {
                Intent intent = new Intent();
                intent.setClass(AppHolder.getContext(), PlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("not_recreate", true);
                AppHolder.getContext().startActivity(intent);
            } else {
                if (mView != null) {
                    mView.returnToFullScreen();
                }
            }
        }
    }

    /**
     * Marks the playlist suspended first; a foreground app with an exit callback hands over to it,
     * otherwise PlayerActivity is launched as a new task with float-mode params.
     */
    public void exitFloatClick() {
        Logger.i(TAG, "exitFloatClick");
        mPlaylist.setSuspended(true);
        if (mExitCallback != null && !AppFrontBackHelper.getInstance().getInBackground()) {
            mExitCallback.invoke();
        } else {
            FloatWindowTracker.onFloatExpand();
            Intent intent = new Intent();
            intent.setClass(AppHolder.getContext(), PlayerActivity.class);
            PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
            builder.setFloatMode(true);
            PlayerParams params = builder.build();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ui_params", params);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHolder.getContext().startActivity(intent);
        }
    }

    // keeps only the playable items of the playlist and plays the current one as audio
    public void playAsAudio() {
        saveProgress();
        // Saves progress first so the kept items carry current positions.
        mOriginalList = mPlaylist.getPlaylist();
        if (mPlayList == null) {
            mPlayList = new ArrayList<>();
        } else {
            mPlayList.clear();
        }
        // Local items stay when they have no header or their header verifies and fits the decrypt
        // version; other items are dropped. removedBefore counts drops ahead of the current index:
        // for [A (network), B, C (current, index 2)] A is dropped and the new index is 1.
        int size = mOriginalList.size();
        int index = mPlaylist.getIndex();
        int removedBefore = 0;
        for (int i = 0; i < size; i++) {
            VideoInfo2 item = mOriginalList.get(i);
            if (item.isLocalType()) {
                VideoMetaInfo metaInfo = DataSourceFactory.readInfoFromPath(item.getUniqueKey(), false, mContext);
                if (metaInfo == null || metaInfo.isVerifySuccess() && metaInfo.isDecryptVersionFit()) {
                    mPlayList.add(item);
                    continue;
                }
                if (i >= index) {
                    continue;
                }
            } else if (i >= index) {
                continue;
            }
            removedBefore++;
        }
        // The wrapper's selection is cleared before the playlist changes.
        mPlayerWrapper.setSelection(null, false);
        mPlaylist.setIndex(index - removedBefore);
        mPlaylist.setPlaylist(mPlayList);
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("from", "video_play");
        editor.putString("act", "video_audio");
        editor.apply();

        // Only in an activity: the position and duration are recorded, audio mode is set, and a
        // "switch" stop followed by preparePlayer rebuilds the same item with player type 1004.
        if (mContext != null && mContext instanceof Activity) {
            if (mCurrentInfo != null) {
                if (mPlayerWrapper != null) {
                    mCurrentInfo.setCurrentPosition(mPlayerWrapper.getCurrentPosition());
                    mCurrentInfo.setDuration(mPlayerWrapper.getDuration());
                }
                mAudioOnly = true;
                stopPlayer("switch");
                preparePlayer(mCurrentInfo);
            }
        }
    }

    /**
     * Nothing beyond the equalizer happens without a context, and the delayed task is removed only
     * on this path.
     */
    public void onFullScreenResourceRelease() {
        Logger.i(TAG, "onFullScreenResourceRelease->");
        EqualizerPresenter.getInstance().release();
        if (mContext == null) {
            return;
        }
        VideoPlayerService.stop(mContext);
        // Only an activity context is dropped here, so a floating context survives the activity's
        // release.
        if (mContext instanceof Activity) {
            mContext = null;
        }
        // Unless the floating window owns playback, the session ends: the wrapper is released,
        // audio mode and the filtered list are dropped, message 101 is posted, and view and
        // container are kept only while the floating player shows.
        if (mPlaylist.getScreenMode() != 1) {
            stopPlayer("normal");
            if (!FloatPlayer.isShowing()) {
                mView = null;
                mVideoContainer = null;
            }
            mAudioOnly = false;
            if (mPlayList != null) {
                mPlayList.clear();
                mPlayList = null;
            }
            Message message = Message.obtain();
            message.what = 101;
            EventBus.getDefault().post(message);
        }
        MainHandler.removeCallbacks(mTask);
    }

    /**
     * After the stop handling, the wrapper is told that its surface changed.
     */
    public void onStop() {
        onStop(false);
        if (mPlayerWrapper != null) {
            mPlayerWrapper.onSurfaceChanged();
        }
    }

    /**
     * Progress is saved unless playback completed.
     */
    public void onStop(boolean skipFloat) {
        Logger.i(TAG, "onStop->");
        if (!mCompletion) {
            saveProgress();
        }
        // Without a skip flag: audio mode hands over to the background service; with floating play
        // enabled and a prepared player the app may float automatically; in full screen the
        // playing state is remembered and playback paused.
        if (!mSkipStop && !mAudioToBeSwitched && !mSuppressStop) {
            if (mAudioOnly) {
                VideoPlayerService.start(mContext);
                return;
            }
            if (FloatPreferences.isFloatingPlayEnabled()) {
                if (mPlayerWrapper != null && mPlayerWrapper.isPrepared() && !skipFloat) {
                    // Goes through clickFloat with type 0 ("auto") and without the activity, so
                    // only the overlay permission check decides.
                    exitFloat(false, false);
                }
            }
            if (mPlayerWrapper != null && mPlaylist.getScreenMode() == 0) {
                mResumePlayer = isPlaying();
                mPlayerWrapper.pausePlayer();
            }
            return;
        }
        // Each skip flag covers exactly one onStop and is cleared here.
        mSkipStop = false;
        mAudioToBeSwitched = false;
        mSuppressStop = false;
    }

    public void onRestart(Context context, PlayerView2 view) {
        Logger.i(TAG, "onRestart->");
        mContext = context;
        // The context is stored before this check, so a non-activity context is left in place when
        // the exception is thrown.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("The context must be activity's content!");
        }
        mView = view;
        mVideoContainer = view.getPlayerViewContainer();
        // A player still in the floating window is brought back to the activity, with the exit
        // source "auto".
        if (mPlaylist.getScreenMode() == 1) {
            FloatPlayer.exitFrom = "auto";
            exitFloatMode();
        }
        onRestartPlayer();
    }

    @Override
    public void onFirstFrameRendered() {
        // Clears any pending orientation flag, sets the container background, reapplies the kept
        // speed and posts "render_video_first_frame" for other screens.
        mOrientationAdapter = 0;
        if (mView != null && mPlayerWrapper != null) {
            mView.getPlayerViewContainer().setBackgroundColor(Color.parseColor("#121212"));
            mPlayerWrapper.setVideoAreaSize(-1, -1);
            mPlayerWrapper.setPlaybackRate(mPlaySpeed);
        }
        EventBus.getDefault().post("render_video_first_frame");

    }

    /**
     * Resumes the view and ad controller; for "youtube" items the position and duration are saved,
     * and the sleep-timer listener is attached again if the timer runs.
     */
    @Override
    public void onBack() {
        if (mView != null) {
            mView.onPlay();
        }
        if (mADController != null) {
            mADController.resume();
        }
        if (mPlayerWrapper != null && mCurrentInfo != null && "youtube".equals(mCurrentInfo.getSource())){
            mCurrentInfo.setCurrentPosition(mPlayerWrapper.getCurrentPosition());
            mCurrentInfo.setDuration(mPlayerWrapper.getDuration());
            DecoderManager.getInstance().update(mCurrentInfo);
        }
        syncProgressListener();
    }

    private void saveProgress() {
        if (mPlayerWrapper != null) {
            VideoInfo2 info = mCurrentInfo;
            // Zero positions or durations are not copied, so a wrapper that isn't ready yet can't
            // wipe stored progress; the record is saved in either case.
            if (mPlayerWrapper.getCurrentPosition() != 0) {
                info.setCurrentPosition((long) mPlayerWrapper.getCurrentPosition());
            }
            if (mPlayerWrapper.getDuration() != 0L) {
                info.setDuration(mPlayerWrapper.getDuration());
            }
            DecoderManager.getInstance().update(info);
        }
    }

    /**
     * An error shows a toast, ends the session with "error", then exits the activity or closes the
     * floating window; the ad controller is stopped even without a context.
     */
    @Override
    public void onEvent(int what, int extra, String msg) {
        Logger.e(TAG, "onErrorListener what=" + what + " extra=" + extra + " msg=" + msg);
        if (mContext != null) {
            if (mView != null) {
                mView.onError();
            }
            app.util.toast.ToastUtils.showShortToast(mContext, mContext.getString(R.string.player_fail));
            stopPlayer("error");
            if (mContext instanceof Activity) {
                exit();
            } else {
                EventBus.getDefault().post("player_float_back");
                FloatPlayer.close();
            }
        }

        if (mADController != null) {
            mADController.stop();
        }
    }

    @Override
    public void onVolumeChanged(int focusChange) {
        Logger.i(TAG, "onPhoneStateChanged->focusChange=" + focusChange);
    }

    @Override
    public void onPlayerCompletion() {
        Logger.i(TAG, "onCompletion");
        // Loop mode 0 (repeat current) lets the wrapper replay and skips all completion handling.
        if (mPlayerWrapper != null && mPlaylist.getLoopMode() == 0) {
            mPlayerWrapper.onPlaybackComplete();
            Logger.i(TAG, "replay");
            return;
        }
        mPlaySpeed = 1f;
        mCompletion = true;
        if (mPlayerWrapper != null) {
            // The position is stored as the full duration, and mCompletion keeps later saves from
            // overwriting it.
            mCurrentInfo.setCurrentPosition(mPlayerWrapper.getDuration());
            mCurrentInfo.setDuration(mPlayerWrapper.getDuration());
            DecoderManager.getInstance().update(mCurrentInfo);
        }

        if (mView != null) {
            mView.onCompletion();
        }

        // With no next item the session ends: the activity exits, or the floating window closes
        // with the exit source "complete".
        if (!mPlaylist.hasNext()) {
            stopPlayer("complete");
            if (mContext instanceof Activity) {
                FloatingState.setFloatingFlag(true);
                exit();
            }else {
                FloatPlayer.exitFrom = "complete";
                EventBus.getDefault().post("player_float_back");
                FloatPlayer.close();
            }
            return;
        }
        // With a next item the playlist advances only when it reports wide screen; otherwise
        // playback ends as above.
        if (mContext != null && !mPlaylist.isWideScreen()) {
            stopPlayer("complete");
            if (mContext instanceof Activity) {
                exit();
            }else {
                FloatPlayer.exitFrom = "complete";
                EventBus.getDefault().post("player_float_back");
                FloatPlayer.close();
            }
            return;
        }
        if (mPlaylist.isWideScreen()) {
            updateProgress(1, 0);
        }
    }

    public void onOrientationChanged(Configuration newConfiguration) {
        Logger.i(TAG, "onOrientationChanged isOrientationAdapter=" + mOrientationAdapter);
        // A pending rotation resumes here: a suspended playlist (coming back from the floating
        // window) reattaches the existing wrapper, otherwise a new start is made.
        boolean shouldRestore = mOrientationAdapter == 1;
        if (shouldRestore) {
            boolean suspended = mPlaylist.isSuspended();
            if (suspended) {
                reEnterFullMode();
            }else {
                startPlayer();
            }
        }
        mOrientationAdapter = 0;
        if (mPlayerWrapper != null) {
            mPlayerWrapper.onConfigChanged(newConfiguration);
        }
        String hadGuide = PrefStore.getString("sp_gesture_guide");
        // On the first orientation change, without a user-loaded subtitle, the controller is reset
        // once and the guide preference is marked "ok".
        if (TextUtils.isEmpty(hadGuide) && mPlayerWrapper != null && !mUserChangedSource) {
            mPlayerWrapper.resetControllerState();
            PrefStore.putString("sp_gesture_guide", "ok");
        }
    }

    // offers the floating window guide, at most three times and not more often than every two days
    public void tryShowFloatGuide(Context context) {
        if (mPlaylist != null && !mPlaylist.isLive()) {
            return;
        }
        if (FloatPermission.isGuideShown()) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        boolean floatingEnabled = FloatPreferences.isFloatingPlayEnabled();
        if (mPlaylist != null && mPlaylist.getParams() != null) {
            if (mAudioOnly) {
                return;
            }
            if (!floatingEnabled && mPlaylist.getParams().isShowFloatDialog) {
                int value = ConfigStore.getInt("floting_dialog_count", 0);
                long lastTime = ConfigStore.getLong("floting_dialog_time");
                long now = System.currentTimeMillis();
                // 172800000 ms is 48 hours, and the count caps the dialog at three showings; e.g.
                // count 2 and last shown 50 hours ago shows it and stores 3.
                if (now - lastTime >= 172800000L && !FloatPermission.isFloatEnabled() && value < 3) {
                    value++;
                    ConfigStore.putInt("floting_dialog_count", value);
                    ConfigStore.putLong("floting_dialog_time", now);

                    FloatGuideDialog dlg = new FloatGuideDialog(context, this);
                    // Accepting floats the player through the auto path with the activity involved
                    // and moves the app to the background.
                    dlg.setCallback(turn -> {
                        if (turn) {
                            exitFloat(false, true);
                            AppManager.getInstance().moveToBackground();
                        }

                        return null;
                    });
                    dlg.show();
                }
            }
        }
    }

    /**
     * Toggles between pause and start based on the wrapper's current state.
     */
    @Override
    public void onRetry() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Pauses the view and ad controller and detaches the sleep-timer listener.
     */
    @Override
    public void pausePlayback() {
        if (mView != null) {
            mView.onPause();
        }
        if (mADController != null) {
            mADController.pause();
        }
        removeProgressListener();
    }

    @Override
    public void start() {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.startPlayer();
        }
    }

    @Override
    public void pause() {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.pausePlayer();
        }
    }

    @Override
    public void onBufferingStart() {
        if (mView != null) {
            mView.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (mView != null) {
            mView.onBufferingEnd();
        }
    }

    /**
     * Stores the two values as the subtitle text size and color of the current item and saves it.
     */
    public void updateVideoMeta(int top, int bottom){
        VideoInfo2 data = getVideoItem();
        data.setSubtitleTextSize(top);
        data.setSubtitleColor(bottom);
        DecoderManager.getInstance().update(data);
    }

    /**
     * The screen mode is set first so later checks see float mode; with view, container and
     * wrapper present, YouTube web playback is resumed and the play state captured by clickFloat
     * is restored.
     */
    private void enterFloatMode() {
        Logger.i(TAG, "enterFloatMode");
        mPlaylist.setScreenMode(1);
        if (mView != null && mVideoContainer != null && mPlayerWrapper != null) {
            if (mCurrentInfo != null && "youtube".equals(mCurrentInfo.getSource())) {
                mPlayerWrapper.resumeWebViewPlay();
            }
            if (mWasPlayingWhenNetSwitch){
                start();
            }else {
                pause();
            }
            // The wrapper moves into the floating container before the view is released.
            mPlayerWrapper.attachPlayerView(mContext, mVideoContainer);
            mView.release2();
        }
        mPlaylist.setSuspended(false);
    }


    /**
     * Screen mode goes back to 0; a kept wrapper is reattached and gets the kept mute, speed and
     * subtitle, otherwise a new player starts; then the floating window closes.
     */
    private void reEnterFullMode() {
        mPlaylist.setScreenMode(0);
        if (mPlayerWrapper != null){
            if (mCurrentInfo != null && "youtube".equals(mCurrentInfo.getSource())){
                mPlayerWrapper.resumeWebViewPlay();
            }
        }

        if (mPlayerWrapper != null && mVideoContainer != null) {
            Logger.i(TAG, "reEnterFullMode->exitFloatScreen");
            mPlayerWrapper.attachToLayout(mContext, mVideoContainer);
            mPlayerWrapper.setSelectedTrack(mMuted, mPlaySpeed, mSubtitle);
        } else {
            Logger.i(TAG, "reEnterFullMode->startPlayerWithActivity");
            startPlayer();
        }
        FloatPlayer.close();
        mPlaylist.setSuspended(false);
    }

    /**
     * The suspended flag makes onOrientationChanged reattach rather than restart if a rotation is
     * pending; without a pending rotation the player reattaches at once.
     */
    private void exitFloatMode() {
        FloatWindowTracker.onFloatClosed();
        Logger.i(TAG, "exitFloatMode");
        mPlaylist.setSuspended(true);
        boolean resume = shouldResumeAfterFloat();
        if (resume) {
            if (mPlayerWrapper != null) {
                mBackEnabled = false;
            }
        } else {
            mBackEnabled = true;
        }
        if (decideOrientation() != 1) {
            reEnterFullMode();
        }
        // Posted so the resume runs after the reattach has been processed on this thread's queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (resume && mPlayerWrapper != null) {
                    mPlayerWrapper.startPlayer();
                }
            }
        });
    }

    private boolean shouldResumeAfterFloat() {
        return false;
    }

    /**
     * Saves the current progress unless playback completed, then asks the playlist to play the
     * given index.
     */
    public void setPlaybackPosition(int position) {
        if (mPlaylist != null) {
            if (!mCompletion) {
                mCurrentInfo.setCurrentPosition((long) mPlayerWrapper.getCurrentPosition());
                DecoderManager.getInstance().update(mCurrentInfo);
            }
            mPlaylist.playAt(position);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public PlayerView2 getPlayerView() {
        return mView;
    }

    /**
     * Calls pausePlayback on the wrapper and clears the user-subtitle flag.
     */
    public void removeSubtitle() throws IOException {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.pausePlayback();
        }
        mUserChangedSource = false;
    }

    /**
     * Sets the subtitle source on the wrapper and marks it as chosen by the user.
     */
    public void loadSubtitle(String path) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.setSubtitleSource(path);
        }
        mUserChangedSource = true;
    }

    /**
     * Stores the value as the item's subtitle offset and saves the record.
     */
    public void setStartPosition(long pos) {
        VideoInfo2 info = getVideoItem();
        info.setSubtitleOffset(pos);
        DecoderManager.getInstance().update(info);
    }

    /**
     * The value is persisted only if brightness saving is enabled; the window gets value /
     * maximum, e.g. 128 of 255 gives about 0.50, while results outside 0..1 (such as -1) leave
     * screenBrightness unchanged.
     */
    public void setBrightness(int brightness) {
        mBrightness = brightness;
        DecoderSupport support = ServiceLocator.getService(DecoderSupport.class);
        if (support != null && support.isBrightnessSaveEnabled()) {
            PrefStore.putInt("player_screen_brightness", brightness);
        }

        if (mContext instanceof Activity){
            WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
            float f = (float)(brightness) / BrightnessUtils.getMaxBrightness();
            if (f >= 0 && f <= 1) {
                lp.screenBrightness = f;
            }
            ((Activity)mContext).getWindow().setAttributes(lp);
        }
    }

    /**
     * Returns 0 without a context; with saving enabled the stored value is used; a remaining -1
     * falls back to the system brightness, and to -1 if that is unavailable.
     */
    public int getBrightness() {
        if (mContext == null) {
            return 0;
        } else {
            DecoderSupport support = ServiceLocator.getService(DecoderSupport.class);
            if (support != null && support.isBrightnessSaveEnabled()) {
                mBrightness = PrefStore.getInt("player_screen_brightness", -1);
            }
        }
        if (mBrightness < 0) {//默认值: 等于系统自己的
            mBrightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1);
        }

        return mBrightness;
    }

    public void setSuppressStop(boolean suppress) {
        mSuppressStop = suppress;
    }

    /**
     * Works only when the playlist isn't suspended and not already floating; type 1 is a double
     * click, 2 the button, anything else "auto".
     */
    public void clickFloat(boolean activityInvolved, int type, boolean isClick) {
        if (!mPlaylist.isSuspended() && mPlaylist.getScreenMode() != 1) {
            if (type == 1) {
                FloatPreferences.getBooleanPrefValue("has_double_click_float", Boolean.valueOf(true));
            }

            String from = type == 2 ? "button"
                    : type == 1 ? "double_click" : "auto";
            // The playing state is captured before any dialog so enterFloatMode can restore it.
            mWasPlayingWhenNetSwitch = isPlaying();
            boolean shouldEnter;
            if (activityInvolved) {
                String source = "double_click";
                if (type != 1) {
                    source = "button";
                }
                // With the activity involved, mContext must be an Activity; the permission guide
                // either allows entry now or calls back later with the grant result.
                shouldEnter = FloatPermission.checkAndShowGuide((Activity) mContext, this, source,
                        granted -> {
                            if (granted) {
                                enterFloat(isClick, from);
                            }
                        });
            } else {
                shouldEnter = FloatPermission.canDrawOverlay(mContext);
            }

            if (shouldEnter) {
                enterFloat(isClick, from);
            }
        }
    }

    public void restoreFromIntent(Intent intent) {
        restoreFromBundle(intent.getExtras());
    }

    /**
     * Rebuilds playback for the playlist's current item and notifies the view, playlist callback,
     * view listener and ad controller in that order; a null current item returns early, before the
     * ad controller and the speed reset.
     */
    @Override
    public void reset() {
        stopPlayer("switch");
        preparePlayer(mPlaylist.getCurrentItem());
        if (mView != null) {
            mView.onVideoChanged();
        }
        if (mPlaylistCallback != null) {
            mPlaylistCallback.onCurrentIndexChanged(mPlaylist.getIndex());
        }
        if (mViewListener != null) {
            VideoInfo2 item = mPlaylist.getCurrentItem();
            if (item == null) {
                return;
            }
            mViewListener.onVideoChanged(item.isFavorite(), item.getDecoderType(), item.isStreamType(), item.isNetworkType());
        }
        if (mADController != null) {
            VideoInfo2 item = mPlaylist.getCurrentItem();
            if (item == null) {
                return;
            }
            mADController.play(item);
        }
        mPlaySpeed = 1f;
    }

    /**
     * Returns null without a wrapper; otherwise the wrapper supplies the thumbnail bytes for the
     * given time.
     */
    public byte[] readFrame(long time) {
        if (mPlayerWrapper == null) {
            return null;
        }
        return mPlayerWrapper.getThumbnailBytes(time);
    }

    /**
     * The logged action is chosen from the state before the toggle: "pause" when it was playing.
     */
    public void togglePlayFrom(String from) {
        if (mPlayerWrapper == null) {
            return;
        }
        if (mPlayerWrapper.isPlaying()) {
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", from);
            editor.putString("act", "pause");
            editor.apply();
        } else {
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", from);
            editor.putString("act", "play");
            editor.apply();
        }
        mPlayerWrapper.togglePlayPause();
    }

    public void setVideoSize(int width, int height) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.setVideoAreaSize(width, height);
        }
    }

    public void setVolume(int volume) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.seekTo2(volume);
        }
    }

    /**
     * Stops with "switch" so the wrapper is reused, applies the new bundle to the playlist and
     * prepares its current item.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (mPlaylist != null) {
            stopPlayer("switch");
            mPlaylist.updateParams(bundle);
            preparePlayer(mPlaylist.getCurrentItem());
            if (mView != null) {
                mView.onVideoChanged();
            }
        }
    }

    /**
     * Once the float guide has been shown, playback resumes and a delayed permission check is
     * scheduled; audio mode stops the service started in onStop.
     */
    public void onRestartPlayer() {
        Logger.i(TAG, "onRestart->");
        if (FloatPermission.isGuideShown()) {
            if (!isPlaying()){
                start();
            }
            scheduleNightModeGuide();
        }

        if (mAudioOnly) {
            VideoPlayerService.stop(mContext);
        }
    }

    /**
     * After 1000 ms, if overlay permission is granted, a user who came from the "guide" flow gets
     * floating play switched on and logged, and the floating flag is set.
     */
    private void scheduleNightModeGuide() {
        mTask = new Runnable() {
            @Override
            public void run() {
                String from = FloatPermission.getFrom();
                if (FloatPermission.canDrawOverlay(mContext)) {
                    if ("guide".equals(from)) {
                        FloatPreferences.getBooleanPrefValue("sw_floting_play", Boolean.valueOf(true));

                        SettingsEditor editor = EditorHelper.openEditor("setting_action");
                        editor.putString("object", "float_play");
                        editor.putString("old", "off");
                        editor.putString("new", "on");
                        editor.apply();
                    }
                    FloatingState.setFloatingFlag(true);
                }
            }
        };
        MainHandler.postDelayed(2, mTask, 1000L);
    }

    public void onResumePlayer() {
        mIsPaused = false;
        Logger.i(TAG, "onResume->");
        // Restarts only what onStop paused in full-screen mode, then shows the controller.
        if (mPlayerWrapper != null && mPlaylist.getScreenMode() == 0 && mResumePlayer) {
            mResumePlayer = false;
            mPlayerWrapper.startPlayer();
        }
        if (mPlayerWrapper != null) {
            mPlayerWrapper.showController();
        }
    }

    public void onPausePlayer() {
        Logger.i(TAG, "onPause->");
        mIsPaused = true;
    }

    /**
     * Puts the playlist into PlaylistCache under "videolist" and writes the index, current item
     * and audio flag into the saved-state fields as named.
     */
    public void saveState(PlayerView.SavedState state) {
        if (mPlaylist != null) {
            PlaylistCache<VideoInfo2> cache = new PlaylistCache<>();
            cache.put("videolist", mPlaylist.getPlaylist());
            state.savedCutoutMode = mPlaylist.getIndex();
            state.callbackState = mPlaylist.getCurrentItem();
            state.isShared = mAudioOnly;
        }
    }

    /**
     * Delivers the current title, mode, list and index right away, with empty defaults when no
     * playlist exists; the listener must not be null.
     */
    public void setPlaylistCallback(PlaylistListener listener) {
        this.mPlaylistCallback = listener;
        String title = "";
        int index = 0;
        List playlist = new ArrayList();
        if (mPlaylist != null) {
            title = mPlaylist.getTitle();
            index = mPlaylist.getIndex();
            playlist = mPlaylist.getPlaylist();
        }

        mPlaylistCallback.onPlaylistLoaded(title, getPlayMode(), playlist, index);
    }

    /**
     * Marks the playlist suspended so clickFloat won't run again during the switch.
     */
    private void enterFloat(boolean stopActivityAfterEnter, String from) {
        if (mContext == null) {
            return;
        }

        if (mPlayerWrapper != null){
            mPlayerWrapper.hideController();
        }
        Logger.i(TAG, "enterFloatClick");
        mPlaylist.setSuspended(true);
        int orientation = mContext.getResources().getConfiguration().orientation;
        Logger.i(TAG, "enterFloatClick orientation=" + orientation);
        // When ProxyUtils.supportsHardwareDecode returns true for the current orientation, the
        // activity leaves fullscreen and is forced to portrait.
        if (mContext instanceof Activity && ProxyUtils.supportsHardwareDecode(orientation)) {
            ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mContext instanceof Activity) {
            // From PlayerActivity the floating player starts first and then every PlayerActivity
            // is finished if requested; from other activities exit runs first.
            if (mContext instanceof PlayerActivity) {
                FloatPlayer.startWithBundle(from);
                if (stopActivityAfterEnter) {
                    for (Activity activity : AppManager.getInstance().getActivityList()) {
                        if (activity instanceof PlayerActivity) {
                            activity.finish();
                        }
                    }
                }
            } else {
                if (stopActivityAfterEnter) {
                    exit();
                }
                FloatPlayer.startWithBundle(from);
            }
        }
    }

    /**
     * Notifies the view and then goes through clickFloat with type 0 ("auto"); fromBackground
     * becomes the activity flag and activityInvolved the click flag.
     */
    public void exitFloat(boolean fromBackground, boolean activityInvolved) {
        if (mView != null) {
            mView.onAutoFloat();
        }
        clickFloat(fromBackground, 0, activityInvolved);
    }

    /**
     * Cycles 0 -> 1 -> 2 -> 0, and each toast names the new mode: from 1, loop-all is set and the
     * next mode is 2. The state strings are logged as written, spaces included.
     */
    public void switchPlayMode(String from) {
        if (mPlaylist != null && mPlayerWrapper != null) {
            int mode = mPlaylist.getLoopMode();
            String state;
            int nextMode;
            if (mode == 0) {
                mPlayerWrapper.setLooping(false);
                mPlaylist.setLoopAll(false);
                ToastUtils.showShortToast(mContext.getString(R.string.video_more_loop_none));
                state = "1  ";
                nextMode = 1;
            } else if (mode == 1) {
                nextMode = 2;
                mPlayerWrapper.setLooping(false);
                mPlaylist.setLoopAll(true);
                ToastUtils.showShortToast(mContext.getString(R.string.video_more_loop_all));
                state = "3 ";
            } else {
                mPlayerWrapper.setLooping(true);
                ToastUtils.showShortToast(mContext.getString(R.string.video_more_repeat_current));
                state = "2  ";
                nextMode = 0;
            }
            mPlaylist.setLoopMode(nextMode);
            SettingsEditor editor = EditorHelper.openEditor("play_action");
            editor.putString("type", "video");
            editor.putString("from", from);
            editor.putString("act", "play_mode");
            editor.putString("state", state);
            editor.apply();
            if (mViewListener != null) {
                mViewListener.onPlayModeChanged(nextMode);
            }
        }
    }

    // returns from the audio playlist to the original video playlist
    public void backToVideo(boolean keepPlaying) {
        if (mOriginalList == null) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            return;
        }
        SettingsEditor editor = EditorHelper.openEditor("play_action");
        editor.putString("type", "video");
        editor.putString("from", "audio_play");
        editor.putString("act", "back_to_video");
        editor.apply();
        mPlaylist.setPlaylist(mOriginalList);
        // The index is looked up by the current item in the original list, so it is -1 if the item
        // isn't there.
        mPlaylist.setIndex(mPlaylist.getPlaylist().indexOf(mCurrentInfo));
        // Saves progress, leaves audio mode and rebuilds the same item as video with a "switch"
        // stop; keepPlaying false pauses the wrapper right after preparation.
        if (mContext != null && mContext instanceof Activity && mCurrentInfo != null) {
            saveProgress();
            if (mPlayerWrapper != null) {
                mCurrentInfo.setCurrentPosition((long) mPlayerWrapper.getCurrentPosition());
                mCurrentInfo.setDuration(mPlayerWrapper.getDuration());
                mAudioOnly = false;
                stopPlayer("switch");
                preparePlayer(mCurrentInfo);
                if (!keepPlaying) {
                    mPlayerWrapper.pausePlayer();
                }
            }
        }
    }

    /**
     * Stores the subtitle path and offset on the current item, then loads a non-empty path through
     * the wrapper, which must exist.
     */
    public void updateVideoPath(String path, long startTime) {
        VideoInfo2 current = getVideoItem();
        current.setSubtitlePath(path);
        current.setSubtitleOffset(startTime);
        DecoderManager.getInstance().update(current);
        mPlayerWrapper.pausePlayback();
        if (!TextUtils.isEmpty(path)){
            mPlayerWrapper.loadUrl(path);
        }
    }

    public void onFloatCreate(Context context, Intent intent, PlayerView2 view) {
        onFloatCreate(context, intent.getExtras(), view);
    }

    /**
     * Context and view are cleared before the final stop; a backgrounded app is told through
     * "player_activity_back".
     */
    public void onFloatDestroy() {
        Logger.i(TAG, "onFloatDestroy->");
        FloatWindowTracker.onFloatClosed();

        mContext = null;
        mView = null;
        stopPlayer("normal");
        if (AppFrontBackHelper.getInstance().getInBackground()) {
            EventBus.getDefault().post("player_activity_back");
        }
    }

    public void onFloatCreate(Context context, Bundle bundle, PlayerView2 view) {
        Log.d(TAG, "onCreate");
        if (context == null) {
            throw new RuntimeException("The context must not be null!");
        }
        // Enter flag 0 with a floating player showing closes that window first.
        if (bundle.getInt("play_enter_flag", 0) == 0 &&
                FloatPlayer.isShowing()) {
            FloatPlayer.close(true);
        }
        mContext = context;
        mView = view;
        mVideoContainer = view.getPlayerViewContainer();
        if (mPlaylist == null) {
            mPlaylist = new PlaylistPresenter(this);
        }
        mPlaylist.restoreState(bundle);

        // Enter flags 0 and 3 need an Activity context, so a floating context can only use flag 2
        // or others.
        if (!(mContext instanceof Activity)
            && (mPlaylist.getEnterFlag() == 0 || mPlaylist.getEnterFlag() == 3)) {
            throw new RuntimeException("The context must be activity's content!");
        }

        // Flag 2 moves the existing wrapper into the floating window, flag 3 brings it back to the
        // activity, and any other flag prepares the current item.
        if (mPlaylist.getEnterFlag() == 2) {
            enterFloatMode();
            return;
        } else if (mPlaylist.getEnterFlag() == 3) {
            exitFloatMode();
        } else {
            preparePlayer(mPlaylist.getCurrentItem());
        }
    }

    public void setStateListener(PlayerDisplayListener listener) {
        this.mStateListener = listener;
    }

    public void setAdController(PlaybackListener controller) {
        this.mADController = controller;
    }

    public void setViewListener(PlayerStateListener listener) {
        this.mViewListener = listener;
    }

    public void removeStateListener() {
        mStateListener = null;
    }

    public void removeAdController() {
        mADController = null;
    }

    public void removePlaylistCallback() {
        mPlaylistCallback = null;
    }

    public void removeViewListener() {
        mViewListener = null;
    }

    public void setExitAction(Function0<Unit> action) {
        mExitCallback = action;
    }

    /**
     * Restores the cached list and index; preparation runs when PlaylistManager has no items or
     * when audio mode was saved, which is dropped so the item plays as video.
     */
    public void updateVideoItem(PlayerView.SavedState savedState) {
        if (mPlaylist != null) {
            List list = new PlaylistCache<>().get("videolist");
            mPlaylist.setIndex(savedState.savedCutoutMode);
            boolean needPrepare = PlaylistManager.getInstance().getItems() == null;
            mPlaylist.setPlaylist(list);
            mAudioOnly = savedState.isShared;
            if (mAudioOnly) {
                mAudioOnly = false;
                needPrepare = true;
            }
            if (needPrepare) {
                preparePlayer(mPlaylist.getCurrentItem());
            }
        }
    }

    @Override
    public boolean isLockScreen() {
        return false;
    }

    private void preparePlayer(VideoInfo2 info) {
        Log.d(TAG, "preparePlayerInfo");
        if(info == null) {
            return;
        }
        // Only items of video type 0 get a fresh header read; a failed verify or a version
        // mismatch stops preparation here.
        if (info.getVideoType() == 0) {
            mInfo = DataSourceFactory.readInfoFromPath(info.getUniqueKey(),false,mContext);
        }
        if (mInfo != null) {
            if (!mInfo.isVerifySuccess()) {
                ToastUtils.showToast(R.string.player_ui_corrupted);
                if (FloatPlayer.isShowing()) {
                    FloatPlayer.close();
                } else {
                    // The exit is posted so it runs after the current call returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            exit();
                        }
                    });
                }
                return;
            } else if (!mInfo.isDecryptVersionFit()) {
                ToastUtils.showToast(R.string.player_ui_upgrade);
                if (FloatPlayer.isShowing()) {
                    FloatPlayer.close();
                } else {
                    new UpgradeDialog(getContext(), new Function0<Unit>() {
                        @Override
                        public Unit invoke(){
                            exit();
                            return null;
                        }
                    }).show();
                }
                return;
            }
        }
        mCompletion = false;
        Logger.i(TAG, "onCreateMediaPlayer");
        // Stream items use their video id as the key and are marked with the "youtube" source,
        // which takes the direct start path below.
        mCurrentInfo = info;
        if (mCurrentInfo.isStreamType()) {
            if (!TextUtils.isEmpty(mCurrentInfo.getVideoId())) {
                mCurrentInfo.setUniqueKey(mCurrentInfo.getVideoId());
            }
            mCurrentInfo.setSource("youtube");
        }
        mStartPosition = System.currentTimeMillis();
        // Stream sources skip the record lookup and start directly unless a rotation is pending;
        // the play URL is the item's key.
        if ("youtube".equals(mCurrentInfo.getSource())) {
            if (decideOrientation() != 1) {
                String path = mCurrentInfo.getUniqueKey();
                if (!TextUtils.isEmpty(path) && !"0".equals(path)){
                    mCurrentInfo.setPlayUrl(mCurrentInfo.getUniqueKey());
                }
                mCurrentInfo.setPlayUrl(mCurrentInfo.getUniqueKey());
                Logger.i(TAG, "findLocalVideoByVideoId startPlayerWithActivity");
                startPlayer();
            }
        } else {
            // 如果上一个有正在加载的话，先将它取消
            if (mSub != null && !mSub.isDisposed()) {
                mSub.dispose();
                mSub = null;
            }
            // The record for the video id is merged by applyVideoInfo before the hop to the main
            // thread; there the decoder type is copied and refreshLocalVideo starts playback. Id 0
            // means no record exists.
            mSub = DecoderManager.getInstance()
                    .findByVideoId(info.getVideoId())
                    .doOnNext((Consumer<VideoInfo2>) info2 -> {
                        if (info2.getId() != 0L) {
                            applyVideoInfo(info2, false);
                        } else {
                            applyVideoInfo(null, false);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info2 -> {
                        mCurrentInfo.setDecoderType(info2.getDecoderType());
                        if (info2.getId() != 0L) {
                            refreshLocalVideo(info2);
                        } else {
                            refreshLocalVideo(null);
                        }
                    });
        }
    }

    /**
     * Without a context nothing happens; fill true (the stream path) skips filling playlist
     * metadata when rotation or size is unknown.
     */
    private void applyVideoInfo(VideoInfo2 cache, boolean fill) {
        if (mContext == null) {
            return;
        }

        long now;
        if (mCurrentInfo == null
                || mCurrentInfo.getPlaybackIndex() == -1
                || mCurrentInfo.getVideoWidth() == 0
                || mCurrentInfo.getVideoHeight() == 0) {
            if (mPlaylist != null && !fill) mPlaylist.fillMetadata(mCurrentInfo);
        }

        now = System.currentTimeMillis();
        mCurrentInfo.setPlayTime(now);
        if (cache != null) {
            // A finished record restarts from 0 and drops its subtitle path and offset, e.g.
            // position 60000 of 60000 ms; otherwise position and subtitle settings are copied
            // over.
            if (cache.getCurrentPosition() >= cache.getDuration()) {
                cache.setCurrentPosition(0L);
                mCurrentInfo.setCurrentPosition(0L);
                mCurrentInfo.setSubtitlePath("");
                mCurrentInfo.setSubtitleOffset(0L);
            } else {
                mCurrentInfo.setCurrentPosition(cache.getCurrentPosition());
                mCurrentInfo.setSubtitlePath(cache.getSubtitlePath());
                mCurrentInfo.setSubtitleOffset(cache.getSubtitleOffset());
                mCurrentInfo.setSubtitleTextSize(cache.getSubtitleTextSize());
                mCurrentInfo.setSubtitleColor(cache.getSubtitleColor());
            }
            // The record's id and the current source and play time are written back, and the
            // record is saved with true; without a record the current item is saved with false.
            mCurrentInfo.setId(cache.getId());
            cache.setSource(mCurrentInfo.getSource());
            cache.setPlayTime(now);
            DecoderManager.getInstance().save(cache, true);
        } else {
            DecoderManager.getInstance().save(mCurrentInfo, false);
        }

    }


}
