/*
 * Wraps one MediaPlayerCore view and ties it to audio focus, system broadcasts, orientation
 * sensing, the danmaku overlay, seek previews, subtitle frame bytes and playback statistics.
 * makePlayer must run first. It stores the PlayerConfigImpl, normalises the player and surface
 * types, creates the core, requests focus and registers the broadcast receiver. play then hands
 * the core its URLs, routing encrypted local files through a local proxy for some player types,
 * and starts at the configured position. The core reports back through the PlayerEvents methods,
 * which update stats, danmaku and views and forward to params.callBack. An error, or a track set
 * with no selected option, before the first frame can make switchNativeCore rebuild the core as
 * another player type.
 */
package app.media.info;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.galrifen.videoplayer.library.player.MediaPlayerCore;

import app.audio.visualizer.AudioVisualizer;
import app.danmaku.DanmakuManager;
import app.danmaku.DanmakuUiListener;
import app.decrypt.LocalProxyServer;
import app.media.info.PlayerConfig.PlayerConfigImpl;
import app.media.metadata.MetadataCallback;
import app.media.metadata.MetadataInfo;
import app.media.metadata.MetadataRetriever;
import app.orientation.OrientationManager;
import app.orientation.OrientationManager.ManagerListener;
import app.player.audio2.AudioFocusHelper;
import app.player.audio2.SubtitleReporter;
import player.screen.ScreenController;
import app.player.stats.PlayStats;
import app.player.stats.StatManager;
import player.control.PlayerEvents;
import player.control.PlayerHelper;
import player.control.util.Logger;
import subtitle.parse.ParseResult;
import preview.decoder.PreviewController;
import app.media.thumbnail.FrameExtractor;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import app.media.track.TrackOption;
import app.player.view.PlayerView2;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PlayerEvents so the core's callbacks land here, DanmakuUiListener for the overlay's
 * input and sync requests, and FocusCallback for audio focus changes from AudioFocusHelper.
 */
public class PlayerManager implements
        PlayerEvents,
        DanmakuUiListener,
        AudioFocusHelper.FocusCallback {
    /**
     * Log tag used by every Logger call in this class.
     */
    public static final String TAG = "QT_" + PlayerManager.class.getSimpleName();

    /**
     * These four filters are all registered for the one screenReceiver by registerReceivers; a
     * single unregisterReceiver call removes it for every filter.
     */
    public static final IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    public static final IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    public static final IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    public static final IntentFilter bluetoothFilter = new IntentFilter(
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

    /**
     * Replaced by attachView and bindView. Receivers and audio focus use its application context,
     * while every auto-resume path also requires it to be an Activity that has window focus.
     */
    public Context context;
    public MediaPlayerCore player = null;
    public ScreenController viewManager;
    /**
     * Set by onRenderedFirstFrame and by most switchNativeCore branches. While true, no further
     * core switch happens and makePlayer keeps fullContainer's children; only performDestroy
     * resets it.
     */
    public boolean renderedFirstFrame;
    /**
     * Set by makePlayer. Many event callbacks read params.callBack directly, so makePlayer has to
     * run before the core delivers any events.
     */
    public PlayerConfigImpl params;
    public StatManager statManager;
    public AudioVisualizer audioEffect;
    public FrameExtractor subtitleManager;
    public DanmakuManager danmakuController;
    public AudioFocusHelper audioFocusManager;
    public OrientationManager orientationListener;
    /**
     * Seven characters cut from an UnsupportedFormatException message in onError; stays null when
     * no such message arrives.
     */
    public String errorDetail;
    /**
     * Last session id reported by the core. It is zero until onAudioSessionId runs, and
     * startPlayer re-sends it to the callback only when nonzero.
     */
    public int audioSessionId;
    public PreviewController previewGenerator;
    public PlayerEvents.ByteCallback audioDataListener;
    /**
     * Video and audio decoder MIME lists, built once by initCodecTypes on the first play; null
     * before that.
     */
    public Pair<String, String> codecTypes;
    /**
     * Filled asynchronously by danmakuLoadListener; while it is null, every play starts another
     * metadata extraction.
     */
    public MetadataInfo danmakuSource;
    /**
     * Follows screen on/off broadcasts; resuming on a headset plug or Bluetooth connect is skipped
     * while it is false.
     */
    public boolean screenOn = true;

    /**
     * One receiver serves headset plug, screen on/off and Bluetooth headset broadcasts. The three
     * checks are separate ifs, each selected by the intent's extra or action.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the filtered intents, ACTION_HEADSET_PLUG carries the plain state extra, where
            // the platform uses 0 for unplugged and 1 for plugged.
            if (intent != null && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", -1);
                // An unplug pauses only when headsetHandle is set and the core is actually
                // playing.
                if (state == 0) {
                    if (player != null && params != null) {
                        if (params.headsetHandle) {
                            if (player.isPlaying()) {
                                pausePlayer();
                            }
                        }
                    }
                } else if (player != null) {
                    // A plug resumes only a seekable core, only while the screen is on, outside
                    // pure audio mode, and only when the context is an Activity that currently has
                    // window focus.
                    if (state == 1) {
                        if (player.canSeek() && screenOn && params != null) {
                            if (!params.pureAudioMode
                                    && (PlayerManager.this.context instanceof Activity)
                                    && ((Activity) PlayerManager.this.context).hasWindowFocus()) {
                                startPlayer();
                            }
                        }
                    }
                }
            }
            // Screen off pauses video playback unless the callback already reports paused. Pure
            // audio mode keeps playing with the screen off.
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
                if (player != null && params != null) {
                    if (!params.pureAudioMode && !params.callBack.isPaused()) {
                        pausePlayer();
                    }
                }
            } else if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            }
            if (intent != null && BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
                    .equals(intent.getAction())) {
                int connectionState = intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE, 0);
                // For BluetoothProfile, 0 is STATE_DISCONNECTED and 2 is STATE_CONNECTED. A
                // disconnect pauses whenever headsetHandle is set, without checking isPlaying. A
                // connect uses the same resume conditions as a wired plug.
                if (connectionState == 0) {
                    if (player != null && params != null && params.headsetHandle) {
                        pausePlayer();
                    }
                } else if (connectionState == 2) {
                    if (player != null && player.canSeek() && screenOn && params != null) {
                        if (!params.pureAudioMode
                                && (PlayerManager.this.context instanceof Activity)
                                && ((Activity) PlayerManager.this.context).hasWindowFocus()) {
                            startPlayer();
                        }
                    }
                }
            }
        }
    };
    /**
     * Wrapped as a Runnable so it can be posted to the player view; stopDanmaku removes any
     * pending post of it.
     */
    public Runnable danmakuStarter = new Runnable() {
        @Override
        public void run() {
            startDanmaku();
        }
    };
    /**
     * Relays the four orientation changes from OrientationManager to params.callBack and drops
     * them when there is no config or callback yet.
     */
    public ManagerListener orientationCallback = new ManagerListener() {
        @Override
        public void onReverseLandscape() {
            Logger.info(TAG, "onRightOrientation");
            if (params != null && params.callBack != null) {
                params.callBack.onReverseLandscape();
            }
        }

        @Override
        public void onPortrait() {
            Logger.info(TAG, "onTopOrientation");
            if (params != null && params.callBack != null) {
                params.callBack.onPortrait();
            }
        }

        @Override
        public void onReversePortrait() {
            Logger.info(TAG, "onBottomOrientation");
            if (params != null && params.callBack != null) {
                params.callBack.onReversePortrait();
            }
        }

        @Override
        public void onLandscape() {
            Logger.info(TAG, "onLeftOrientation");
            if (params != null && params.callBack != null) {
                params.callBack.onLandscape();
            }
        }
    };
    /**
     * Receives the result of the async extraction that play starts and keeps it for
     * getDanmakuSource.
     */
    public MetadataCallback danmakuLoadListener = new MetadataCallback() {
        @Override
        public void onMetadata(MetadataInfo metadata) {
            danmakuSource = metadata;
        }
    };

    public PlayerManager(Context context) {
        this.context = context;
    }

    /**
     * The order matters. stopDanmaku runs while player is still set, so it can remove a pending
     * danmakuStarter from the view, and the full-screen view is destroyed before performDestroy
     * releases the core. StatManager survives, only reset. A later makePlayer recreates the core,
     * view manager and orientation manager, because those fields are now null.
     */
    public void destroy() {
        Logger.info(TAG, "onDestroy");
        stopDanmaku();
        if (viewManager != null) {
            viewManager.destroyFullScreenView();
            viewManager = null;
        }
        performDestroy();
        clearStatData();
        if (orientationListener != null) {
            orientationListener.onPause();
            orientationListener = null;
        }
        if (audioEffect != null) {
            audioEffect.stopCapture();
            audioEffect = null;
        }
    }

    /**
     * Stops only the core's timed text thread; the core itself stays alive.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stopTimedTextThread();
        }
    }

    /**
     * Abandons focus and also drops the helper, so the next requestAudioFocus builds a new
     * AudioFocusHelper.
     */
    public final void dismissAudioFocus() {
        Logger.info(TAG, "dismissAudioFocus");
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
        audioFocusManager = null;
    }

    /**
     * Collects MIME types across the device's codec list. Below Jelly Bean the lists stay empty
     * and both strings become "[]".
     */
    public final void initCodecTypes() {
        List<String> videoType = new ArrayList<>();
        List<String> audioType = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                // Only decoders count. A MIME type listed by several codecs is kept once, in
                // first-seen order.
                if (!info.isEncoder()) {
                    String[] types = info.getSupportedTypes();
                    if (types != null && types.length != 0) {
                        for (String str : types) {
                            if (str.startsWith("video") && !videoType.contains(str)) {
                                videoType.add(str);
                            }
                            if (str.startsWith("audio") && !audioType.contains(str)) {
                                audioType.add(str);
                            }
                        }
                    }
                }
            }
        }
        // List.toString joins entries with ", ", so removing spaces turns [video/avc, video/hevc]
        // into "[video/avc,video/hevc]".
        codecTypes = Pair.create(videoType.toString().replace(" ", ""),
                audioType.toString().replace(" ", ""));
    }

    /**
     * The getters below delegate to the core. Without a core they fall back to -1 for states, type
     * and duration, 0 for sizes and position, 1 for video mode, and null for objects.
     */
    public TrackInfo getAudioFormat() {
        if (player != null) {
            return player.getAudioFormat();
        }
        return null;
    }

    public String getBrand() {
        if (player != null && player.getBrand() != null) {
            return player.getBrand();
        }
        return "";
    }

    public Context getContextValue() {
        return context;
    }

    public int getCurrState() {
        Logger.info(TAG, "getCurrState");
        if (player != null) {
            return player.getCurrState();
        }
        return -1;
    }

    public Bitmap getCurrentFrame() {
        Logger.info(TAG, "getCurrentFrame");
        if (player != null) {
            return player.getCurrentFrame();
        }
        return null;
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public Pair<String, String> getCodecTypes() {
        return codecTypes;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    public MetadataInfo getDanmakuSource() {
        return danmakuSource;
    }

    public PlayerConfigImpl getPlayerParams() {
        return params;
    }

    public MediaPlayerCore getPlayer() {
        Logger.info(TAG, "getPlayer");
        return player;
    }

    public int getPlayerType() {
        Logger.info(TAG, "getPlayerType");
        if (player != null) {
            return player.getPlayerType();
        }
        return -1;
    }

    /**
     * Returns the core itself, because MediaPlayerCore is the FrameLayout that holds the video.
     */
    public FrameLayout getPlayerView() {
        Logger.info(TAG, "getPlayerView");
        return player;
    }

    public int getPrevState() {
        Logger.info(TAG, "getPrevState");
        if (player != null) {
            return player.getPrevState();
        }
        return -1;
    }

    /**
     * Null until makePlayer has created the StatManager.
     */
    public PlayStats getStatData() {
        Logger.info(TAG, "getStatData");
        if (statManager != null) {
            return statManager.snapshot();
        }
        return null;
    }

    public TrackGroup2 getTrackInfo() {
        if (player != null) {
            return player.getTrackInfo();
        }
        return null;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public TrackInfo getVideoFormat() {
        if (player != null) {
            return player.getVideoFormat();
        }
        return null;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public int getVideoMode() {
        if (player != null) {
            return player.getVideoMode();
        }
        return 1;
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    /**
     * Runs from onAudioSessionId, so capture binds to the session id just stored. It applies only
     * in pure audio mode. audioVisualizeMode 1 passes the flags (true, false) to startCapture, and
     * every other mode passes (false, true).
     */
    public void initAudioEffect() {
        if (params != null && params.pureAudioMode) {
            audioEffect = new AudioVisualizer();
            if (params.audioVisualizeMode == 1) {
                audioEffect.startCapture(audioSessionId, true, false, audioDataListener, this);
            } else {
                audioEffect.startCapture(audioSessionId, false, true, audioDataListener, this);
            }
        }
    }

    public boolean isBuffering() {
        Logger.info(TAG, "isBuffering");
        if (player != null) {
            return player.isBuffering();
        }
        return false;
    }

    public boolean isPrepared() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    public boolean isImeShow() {
        Logger.info(TAG, "isImeShow");
        if (danmakuController != null) {
            return danmakuController.isImeShowing();
        }
        return false;
    }

    public boolean isPlaying() {
        Logger.info(TAG, "isPlaying");
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public boolean isScreenOnFlag() {
        return screenOn;
    }

    /**
     * Negative positions are dropped before reaching the core.
     */
    public void seekTo(int position) {
        Logger.info(TAG, "seekTo position=" + position);
        if (position < 0) {
            return;
        }
        if (player != null) {
            player.seekTo(position);
        }
    }

    public boolean isSeekable() {
        if (player != null) {
            return player.isSeekable();
        }
        return false;
    }

    @Override
    public void onSeekComplete() {
        Logger.info(TAG, "onSeekComplete");
        if (params.callBack != null) {
            params.callBack.onSeekComplete();
        }
    }

    public boolean isWebViewPlay() {
        Logger.info(TAG, "isWebViewPlay");
        if (player != null) {
            return player.isWebViewPlay();
        }
        return false;
    }

    /**
     * Seek previews (startPreview) need a video player of our own: none for the web view player
     * or in pure audio mode.
     */
    public boolean isFloatWindowEnabled() {
        return player != null && !player.isWebViewPlay()
                && (params == null || !params.pureAudioMode);
    }

    @Override
    public boolean isVideo() {
        Logger.info(TAG, "isVid");
        if (params.callBack != null) {
            return params.callBack.isVideo();
        }
        return false;
    }

    public void onBottomViewTouch() {
        Logger.info(TAG, "onBottomViewTouch");
        if (danmakuController != null) {
            danmakuController.dismissInput();
        }
    }

    /**
     * Only the danmaku overlay reacts to configuration changes here.
     */
    public void onOrientationChanged(Configuration newConfig) {
        Logger.info(TAG, "onOrientationChanged");
        applyDanmakuOrientation(newConfig);
    }

    /**
     * Completion tears down the danmaku controller. replay only calls toggleDanmaku, which does
     * nothing without a controller.
     */
    @Override
    public void onCompletion() {
        Logger.info(TAG, "onCompletion");
        if (params.callBack != null) {
            params.callBack.onCompletion();
        }
        stopDanmaku();
    }

    /**
     * Pauses reported by the core also give up audio focus, not just pauses made through
     * pausePlayer.
     */
    @Override
    public void onPlayerPause() {
        Logger.info(TAG, "onPlayerPause");
        if (params.callBack != null) {
            params.callBack.onPlayerPause();
        }
        dismissAudioFocus();
    }

    public void setPlayerArea(int width, int height) {
        Logger.info(TAG, "setVideoAreaSize w=" + width + " h=" + height);
        if (player != null) {
            player.setVideoAreaSize(width, height);
        }
    }

    @Override
    public void onSurfaceChanged() {
        Logger.warn(TAG, "surfaceChanged");
        if (viewManager != null) {
            viewManager.onSurfaceChanged();
        }
        if (params.callBack != null) {
            params.callBack.onSurfaceChanged();
        }
    }

    /**
     * Builds or reuses the core for the given config and wires focus, receivers, stats, view and
     * orientation around it. switchNativeCore calls it again with params.playerType already
     * changed. The normalised type goes only to the core; params.playerType keeps the caller's
     * value.
     */
    public void makePlayer(PlayerConfig params) {
        if (params instanceof PlayerConfigImpl) {
            this.params = (PlayerConfigImpl) params;
            Logger.info(TAG, "makePlayer params=" + this.params.toString());
            int playerType = this.params.playerType;
            // Only 1000–1004 and 2000–2001 survive. For example, 1500 and 3000 both become 1000,
            // while 2001 is kept.
            if (playerType < 1000
                    || playerType > 2001
                    || (playerType > 1004
                    && playerType < 2000)) {
                playerType = 1000;
            }

            int surfaceType = this.params.surfaceType;
            // Surface types other than 0, 1 or 2 fall back to 0.
            if (surfaceType != 0
                    && surfaceType != 1
                    && surfaceType != 2) {
                surfaceType = 0;
            }

            // Type 1000 becomes 1004 when ProxyUtils reports its library ready and exoEnable is
            // set. Below Android O, playerContainerChange also forces surface type 1 for it.
            if (playerType == 1000 && ProxyUtils.isLibraryReady()
                    && this.params.exoEnable) {
                playerType = 1004;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        && this.params.playerContainerChange) {
                    surfaceType = 1;
                }
            }

            // The same core object is reused across calls; only performDestroy clears it.
            if (player == null) {
                player = new MediaPlayerCore(context);
            }

            player.setMediaPlayerCallback(this);

            // Pure audio mode creates the player with no surface and passes videoToAudio.
            if (this.params.pureAudioMode) {
                player.createByNonSurface(playerType, this.params.videoToAudio);
            } else {
                player.createPlayerWithSurface(playerType, surfaceType);
            }

            // requestAudioFocus dismisses any earlier helper first, so repeated makePlayer calls
            // do not stack focus requests.
            requestAudioFocus();
            registerReceivers();

            // The full container is emptied only while no frame has been rendered. After a switch
            // that set renderedFirstFrame, its children stay.
            if (this.params != null && this.params.fullContainer != null
                    && !renderedFirstFrame) {
                this.params.fullContainer.removeAllViews();
            }

            if (statManager == null) {
                statManager = new StatManager(this);
            }

            if (viewManager == null && !this.params.pureAudioMode) {
                viewManager = new ScreenController(context, this);
            }

            // The listener is paused right after setup and resumed in onPrepared, so orientation
            // callbacks start only once media is prepared.
            if (orientationListener == null && this.params.orientationOpen) {
                orientationListener = new OrientationManager(context);
                orientationListener.setManagerListener(orientationCallback);
            }

            if (orientationListener != null) {
                orientationListener.onPause();
            }
        } else {
            // Any PlayerConfig other than PlayerConfigImpl is rejected.
            throw new IllegalArgumentException(
                    "This params must instanceof PlayerManagerParamsImpl!");
        }
    }

    @Override
    public boolean isApolloInstall() {
        Logger.info(TAG, "isApolloInstall");
        return params.callBack != null && params.callBack.isApolloInstall();
    }

    /**
     * Marks the first frame, which from now on makes switchNativeCore return false. It then
     * reports the current player type through onPlayerEvent.
     */
    @Override
    public void onRenderedFirstFrame() {
        Logger.info(TAG, "onRenderedFirstFrame");
        renderedFirstFrame = true;
        if (statManager != null) {
            statManager.onFirstFrameRendered();
        }
        if (params.callBack != null) {
            params.callBack.onRenderedFirstFrame();
        }
        if (params != null && params.callBack != null) {
            params.callBack.onPlayerEvent(getPlayerType());
        }
    }

    /**
     * The danmaku overlay gets the new position and whether playback is running, so it can resume
     * or hold after the jump.
     */
    @Override
    public void onSeekTo(int position, int prevPosition) {
        Logger.info(TAG, "onSeekTo position=" + position + " prevPosition=" + prevPosition);
        if (statManager != null) {
            statManager.onSeekTo(position, prevPosition);
        }
        if (danmakuController != null) {
            danmakuController.onSeek(position, isPlaying());
        }
    }

    /**
     * Danmaku starts on prepare only when the view manager is in full screen. Orientation
     * listening resumes here after makePlayer paused it.
     */
    @Override
    public void onPrepared(int duration) {
        Logger.info(TAG, "onPrepared");
        if (params.callBack != null) {
            params.callBack.onPrepared(duration);
        }
        if (statManager != null) {
            statManager.onPrepared(duration);
        }
        if (viewManager != null) {
            if (viewManager.isFullScreen()) {
                startDanmaku();
            }
        }
        if (orientationListener != null) {
            orientationListener.onResume();
        }
    }

    /**
     * Stats and callback see every buffering end. The danmaku overlay is notified only when the
     * core's current state is 3.
     */
    @Override
    public void onBufferingEnd() {
        Logger.info(TAG, "onMediaInfoBufferingEnd");
        if (player == null) {
            return;
        }
        if (statManager != null) {
            statManager.onBufferingEnd();
        }
        if (params.callBack != null) {
            params.callBack.onBufferingEnd();
        }
        if (danmakuController != null && player.getCurrState() == 3) {
            danmakuController.onBufferingEnd();
        }
    }

    /**
     * State 3 pauses, state 5 calls replay, and any other state calls startPlayer.
     */
    public void playToggle() {
        if (player == null) {
            return;
        }
        Logger.info(TAG, "playToggle");
        if (player.getCurrState() == 3) {
            pausePlayer();
        } else if (player.getCurrState() == 5) {
            replay();
        } else {
            startPlayer();
        }
    }

    /**
     * After pausing, the danmaku overlay syncs with the core's new state and audio focus is
     * abandoned.
     */
    public void pausePlayer() {
        Logger.info(TAG, "playerPause");
        if (player != null) {
            player.pause();
        }
        toggleDanmaku();
        dismissAudioFocus();
    }

    @Override
    public void onPlayerPlay() {
        Logger.info(TAG, "onPlayerPlay");
        if (params.callBack != null) {
            params.callBack.onPlayerPlay();
        }
    }

    /**
     * Order: start the core, sync danmaku, regain audio focus, then re-send a known audio session
     * id to the callback.
     */
    public void startPlayer() {
        Logger.info(TAG, "playerStart");
        if (player != null) {
            player.start();
        }
        toggleDanmaku();
        requestAudioFocus();
        if (params != null) {
            if (params.callBack != null && audioSessionId != 0) {
                params.callBack.onAudioSessionId(audioSessionId);
            }
        }
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public boolean isFormatSupported(String format) {
        if (player != null) {
            return player.isFormatSupported(format);
        }
        return false;
    }

    /**
     * Internal handling runs only with phoneStateInternalHandle. Any gain resumes playback if not
     * in pure audio mode, not already playing, and the Activity has window focus. A full or
     * transient loss pauses.
     */
    @Override
    public void onFocusChange(int focusChange) {
        Logger.info(TAG, "onPhoneStateChanged focusChange=" + focusChange);
        if (params != null && params.phoneStateInternalHandle) {
            Logger.info(TAG, "resolve focusChange...");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE: {
                    if (!params.pureAudioMode && !isPlaying()
                            && context instanceof Activity
                            && ((Activity) context).hasWindowFocus()) {
                        startPlayer();
                    }
                }
                break;
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK falls to default and leaves playback alone.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    pausePlayer();
                }
                break;
                default:
                    break;
            }
        }
        // Whether or not it was handled above, the raw focus code goes to the callback's seekTo.
        if (params != null && params.callBack != null) {
            params.callBack.seekTo(focusChange);
        }
    }

    /**
     * A size change also re-runs the view manager's surface layout, as onSurfaceChanged does.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        Logger.warn(TAG, "onVideoSizeChanged width=" + videoWidth + " height="
                + videoHeight);
        if (params.callBack != null) {
            params.callBack.onVideoSizeChanged(videoWidth, videoHeight);
        }
        if (viewManager != null) {
            viewManager.onSurfaceChanged();
        }
    }

    /**
     * The id is stored before initAudioEffect so the visualizer captures this session.
     */
    @Override
    public void onAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
        Logger.warn(TAG, "onAudioSessionId=" + audioSessionId);
        initAudioEffect();
        if (params != null && params.callBack != null) {
            params.callBack.onAudioSessionId(audioSessionId);
        }
    }

    /**
     * Only logs the flag; onError calls it with false.
     */
    public void setLooping(boolean isLooping) {
        Logger.info(TAG, "isLooping=" + isLooping);
    }

    /**
     * Moves the seek preview to the given time once startPreview has created the controller.
     */
    public void setPreviewTime(long time) {
        if (previewGenerator != null) {
            previewGenerator.seekTo(time);
        }
    }

    public void addControllerView(PlayerView2 view) {
        Logger.info(TAG, "addControllerView");
        if (player != null) {
            player.addControllerView(view);
        }
    }

    /**
     * Each call builds a new FrameExtractor from the subtitle source; getSubtitleBytes reads from
     * whichever was built last.
     */
    public void loadSubtitle(String subtitle) {
        subtitleManager = new FrameExtractor();
        subtitleManager.init3(subtitle, context);
    }

    /**
     * Only non-empty URLs are reported, but the value always goes to the core as a timed text
     * source. play calls this with params.ccUrl.
     */
    public void setMediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            SubtitleReporter.reportStart(url);
        }
        player.addTimedTextSource(url);
    }

    public void onClick(View v) {
        Logger.info(TAG, "onClick");
        if (danmakuController != null) {
            danmakuController.onClick(v);
        }
    }

    /**
     * When the danmaku input hides, playback resumes through startPlayer, including focus and
     * danmaku sync.
     */
    @Override
    public void onInputHidden() {
        Logger.info(TAG, "onDanmakuContinue");
        startPlayer();
    }

    @Override
    public void onSyncRequested() {
        Logger.info(TAG, "onShowDanmakuTips");
        if (params.callBack != null) {
            params.callBack.resume();
        }
    }

    public void pausePreview() {
        if (previewGenerator != null) {
            previewGenerator.stop();
        }
    }

    /**
     * Speed changes are allowed for types 1004 and 2001 and, from Android M, for 1001. Without a
     * core getPlayerType returns -1, so the answer is false.
     */
    public boolean canSetSpeed() {
        int type = getPlayerType();
        return type == 1004
                || type == 2001
                || (type == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered. The exception is swallowed so
     * that repeated destroys do not fail.
     */
    public final void unregisterReceivers() {
        Logger.info(TAG, "unregisterReceiver");
        try {
            context.getApplicationContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            // donothing
        }
    }

    /**
     * Resets the StatManager's counters while keeping the manager itself for the next core.
     */
    public final void clearStatData() {
        Logger.info(TAG, "clearStatData");
        if (statManager != null) {
            statManager.reset();
        }
    }

    /**
     * Destroys the core and resets renderedFirstFrame, so a later makePlayer clears the container
     * again and core switching is allowed again. Focus, receivers and preview go with it.
     */
    public final void performDestroy() {
        Logger.info(TAG, "performDestroy");
        if (player != null) {
            player.destroy();
            player = null;
        }
        renderedFirstFrame = false;
        dismissAudioFocus();
        unregisterReceivers();
        releasePreview();
    }

    /**
     * The field is cleared even when there was no controller, so the next startPreview rebuilds it
     * from the current core's format.
     */
    public final void releasePreview() {
        if (previewGenerator != null) {
            previewGenerator.release();
        }
        previewGenerator = null;
    }

    /**
     * Releases the FrameExtractor and clears the field, so getSubtitleBytes returns null until
     * loadSubtitle runs again.
     */
    public void releaseSubtitle() throws IOException {
        if (subtitleManager != null) {
            subtitleManager.release();
            subtitleManager = null;
        }
    }

    public void removeControllerView() {
        Logger.info(TAG, "removeControllerView");
        if (player != null) {
            player.removeControllerView();
        }
    }

    /**
     * Registers on the application context, so the receiver keeps working while the context field
     * switches between Activities. makePlayer calls this on every build, including after a core
     * switch.
     */
    public final void registerReceivers() {
        Logger.info(TAG, "registerListen");
        context.getApplicationContext().registerReceiver(screenReceiver, headsetFilter);
        context.getApplicationContext().registerReceiver(screenReceiver, screenOnFilter);
        context.getApplicationContext().registerReceiver(screenReceiver, screenOffFilter);
        context.getApplicationContext().registerReceiver(screenReceiver, bluetoothFilter);
    }

    /**
     * A fresh helper is made each time. From Lollipop on, web view playback gets no helper and no
     * focus request.
     */
    public final void requestAudioFocus() {
        Logger.info(TAG, "requestAudioFocus");
        dismissAudioFocus();
        if (audioFocusManager == null
                && (!isWebViewPlay() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            audioFocusManager = new AudioFocusHelper(this);
        }
        if (audioFocusManager != null && context != null) {
            audioFocusManager.requestFocus(context.getApplicationContext());
        }
    }

    /**
     * Has an effect only when the core plays through a web view.
     */
    public void restartWebView() {
        if (isWebViewPlay()) {
            player.resumeWebView();
        }
    }

    /**
     * Called after playAt in play and after rePlay in replay, marking when loading started for the
     * stats.
     */
    public final void prepareStat() {
        Logger.info(TAG, "statPrepare");
        if (statManager != null) {
            statManager.markLoadStart();
        }
    }

    /**
     * Creates the controller at most once. It needs a core to draw over and an Activity context;
     * otherwise nothing happens.
     */
    public final void startDanmaku() {
        Logger.info(TAG, "onDanmakuContinue");
        if (danmakuController != null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        danmakuController = new DanmakuManager();
        danmakuController.startDanmaku(params, this, player, context);
    }

    /**
     * The controller is stopped and dropped, and any danmakuStarter still posted on the player
     * view is removed.
     */
    public final void stopDanmaku() {
        Logger.info(TAG, "danmakuStop");
        if (danmakuController != null) {
            danmakuController.stopDanmaku();
            danmakuController = null;
        }
        if (player != null) {
            player.removeCallbacks(danmakuStarter);
        }
    }

    /**
     * Lets an existing controller sync its playback state with the core after start, pause or
     * replay.
     */
    public final void toggleDanmaku() {
        Logger.info(TAG, "danmakuToggle");
        if (danmakuController != null) {
            danmakuController.syncPlayState();
        }
    }

    public void setAudioDataListener(PlayerEvents.ByteCallback listener) {
        Logger.warn(TAG, "setOnAudioDataListener...");
        this.audioDataListener = listener;
    }

    /**
     * Only speeds in (0, 4] on a core that canSetSpeed are applied. For example, 4.0 is accepted,
     * while 0 and 4.5 return false.
     */
    public boolean setPlaySpeed(float speed) {
        if (player != null && canSetSpeed()) {
            if (speed > 0 && speed <= 4) {
                player.setPlaySpeed(speed);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until an OrientationManager exists, which needs orientationOpen in makePlayer
     * or bindView.
     */
    public void setOrientationEnabled(boolean enable) {
        if (orientationListener != null) {
            orientationListener.setAlwaysListening(enable);
        }
    }

    @Override
    public void onBufferingStart() {
        Logger.info(TAG, "onMediaInfoBufferingStart");
        if (player == null) {
            return;
        }
        if (statManager != null) {
            statManager.onBufferingStart();
        }
        if (params.callBack != null) {
            params.callBack.onBufferingStart();
        }
        if (danmakuController != null && player.getCurrState() == 3) {
            danmakuController.onBufferingStart();
        }
    }

    @Override
    public void onPlayerInfo(int info) {
        if (params.callBack != null) {
            params.callBack.onPlayerInfo(info);
        }
    }

    /**
     * Needs a texture view, a handler, a core and a config; otherwise it returns silently. The
     * PreviewController is built once, with the core's format and an extractor from the core.
     */
    public void startPreview(TextureView textureView, Handler mainHandler) {
        if (textureView == null || mainHandler == null
                || player == null || params == null) {
            return;
        }
        if (previewGenerator == null) {
            previewGenerator = new PreviewController(mainHandler);
            previewGenerator.setFormat(player.getFormat());
            // Only the first URL is checked for encryption.
            boolean encrypted = DataSourceFactory.isEncrypted(params.urls[0], context);
            String httpEncryptUrl = "";
            if (encrypted) {
                // An encrypted source gets a proxy URL and a started LocalProxyServer only when
                // the custom player is not ready and the device is below Android M.
                if (!player.isCustomPlayerReady()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        httpEncryptUrl = ProxyUtils.buildProxyUrl(params.urls[0], false);
                        LocalProxyServer.getInstance().start();
                        Logger.debug(TAG, "start LocalHttpServerProxy...");
                    }
                }
            }
            previewGenerator.setExtractor(player.getSubtitleInfo(encrypted, httpEncryptUrl));
            Logger.debug(TAG, "videoFormat=" + player.getFormat());
        }
        // Later calls reuse the first call's extractor and only rebind the texture view and
        // prepare again; releasePreview drops the controller.
        previewGenerator.setView(textureView);
        previewGenerator.prepare();
    }

    /**
     * Effect 0 is ignored; any other effect id and gain go straight to the core.
     */
    public void setAudioGain(int effect, float gain) {
        if (player != null && effect != 0) {
            player.setPlaybackParam(effect, gain);
        }
    }

    /**
     * Positions outside [0, duration) return null, and so does every call without a core, since
     * the duration is then -1. Valid positions are scaled by 1000 before the lookup, so 1500
     * becomes 1500000.
     */
    public byte[] getSubtitleBytes(long position) {
        if (position >= 0 && position < getDuration()) {
            if (subtitleManager != null) {
                return subtitleManager.getFrameBytes(position * 1000);
            }
        }
        return null;
    }

    /**
     * Transfer start is recorded in stats before the callback is told.
     */
    @Override
    public void onTransferStart(boolean isNetWork, String key) {
        Logger.info(TAG, "onTransferStart isNetwork=" + isNetWork + " scheme=" + key);
        if (statManager != null) {
            statManager.onTransferStart(isNetWork, key);
        }
        if (params.callBack != null) {
            params.callBack.onTransferStart(isNetWork, key);
        }
    }

    /**
     * Parse results from the core are only reported; nothing here acts on them.
     */
    @Override
    public void onMediaEvent(ParseResult event) {
        SubtitleReporter.reportResult(event);
    }

    /**
     * Progress events are handed to PlayerHelper together with this manager.
     */
    @Override
    public void onPlayerEvent(int eventState) {
        PlayerHelper.notifyProgress(this, eventState);
    }

    @Override
    public void onVM3U8Info(int maxTsDuration, int targetDuration) {
        Logger.info(TAG, "onVM3U8Info what=" + maxTsDuration + " extra=" + targetDuration);
        if (params.callBack != null) {
            params.callBack.onVM3U8Info(maxTsDuration, targetDuration);
        }
    }

    /**
     * After forwarding, the audio check below runs only when the encryption info is missing or has
     * an audio length below 1. It also needs a non-empty option list, a core of type 1004 and
     * isApolloInstall.
     */
    @Override
    public void onTracksChanged(boolean timedEnabled, TrackGroup2 trackGroup) {
        Logger.info(TAG, "onTracksChanged");
        if (params.callBack != null) {
            params.callBack.onTracksChanged(timedEnabled, trackGroup);
        }
        VideoMetaInfo info = params.encryptIndex;
        if (info == null || info.getAudioLen() < 1) {
            if (trackGroup != null && trackGroup.options != null) {
                if (!trackGroup.options.isEmpty()) {
                    if (getPlayerType() == 1004 && isApolloInstall()) {
                        boolean audioSupport = false;
                        // Ends up true as soon as any option is selected, and false only when none
                        // is.
                        for (TrackOption option : trackGroup.options) {
                            audioSupport = option.selected;
                            if (audioSupport) {
                                break;
                            }
                        }
                        // No usable audio track: fall back to another player core
                        if (!audioSupport) {
                            // With unsupported set and isApolloInstall already true,
                            // switchNativeCore takes its first branch and rebuilds the core as
                            // type 1003, unless the first frame was already rendered.
                            switchNativeCore(-2147483647,
                                    -2147483647, "UnsupportedAudioFormat", true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors first try a core switch. Only when no switch happens do stats and the callback see
     * the error, and the callback's answer is returned.
     */
    @Override
    public boolean onError(int what, int extra, String detail) {
        Logger.info(TAG, "onError what=" + what + " extra=" + extra + " msg="
                + detail);
        boolean unsupported = false;
        if (getPlayerType() == 1004 && detail != null
                && detail.contains("UnsupportedFormatException")) {
            // The slice starts at the arrow itself. For "...UnsupportedFormatException-->abcdef",
            // errorDetail becomes "-->abcd". When "-->" is missing or fewer than eight characters
            // start at it, errorDetail keeps its old value.
            int index = detail.indexOf("-->");
            if (index > 0 && detail.length() > index + 7) {
                errorDetail = detail.substring(index, index + 7);
            }
            unsupported = true;
        }
        // A successful switch swallows the error: stats and callback never see it.
        if (switchNativeCore(what, extra, detail, unsupported)) {
            return true;
        }
        if (statManager != null) {
            statManager.onError(what, extra, detail);
        }
        setLooping(false);
        if (params.callBack != null) {
            return params.callBack.onError(what, extra, detail);
        }
        return false;
    }

    /**
     * Rebuilds the core as another player type before the first frame. It returns true after
     * starting playback on the new core, and false when no switch applies.
     */
    public final boolean switchNativeCore(int what, int extra, String detail, boolean unsupported) {
        Logger.info(TAG, "switchNativeCore");
        if (player == null || params == null) {
            return false;
        }
        // Web view playback never switches. After the first frame, or after a switch that set
        // renderedFirstFrame, no further switch happens.
        if (isWebViewPlay() || renderedFirstFrame) {
            return false;
        }
        int from = player.getPlayerType();
        int to = 1001;
        boolean apollo = false;
        // Trace: unsupported with isApolloInstall goes to 1003. From 1004 it goes to 1001 and
        // leaves renderedFirstFrame false, so a later 1001 error can still go to 1003 when
        // isApolloInstall. From 1003 it goes to 1004. Any other case returns false, such as 1001
        // without isApolloInstall.
        if (unsupported && isApolloInstall()) {
            renderedFirstFrame = true;
            to = 1003;
        } else if (1004 == from) {
            Logger.warn(TAG, "switch system...");
        } else if (1001 == from && isApolloInstall()) {
            Logger.warn(TAG, "switch apollo...");
            renderedFirstFrame = true;
            to = 1003;
            apollo = true;
        } else {
            if (1003 != from) {
                return false;
            }
            renderedFirstFrame = true;
            to = 1004;
        }
        // The switch is reported to stats, with both types and the error, before the stats are
        // reset for the new core.
        if (statManager != null) {
            statManager.reportCoreSwitch(context.getApplicationContext(),
                    what, extra, detail, from, to, params);
        }
        clearStatData();
        // Writing the new type into params makes makePlayer build that core and makes play choose
        // the matching URL path.
        params.playerType = to;
        // Only the 1001-to-1003 branch keeps the core's view; every other branch also removes it
        // before makePlayer.
        if (apollo) {
            player.closePlayer();
        } else {
            player.closePlayerAndRemoveView();
        }
        makePlayer(params);
        play();
        return true;
    }

    /**
     * Expects makePlayer to have set player and params. URLs are chosen first, then headers,
     * subtitle source, focus and start position, then stats, metadata and codec info.
     */
    public void play() {
        Logger.info(TAG, "play");
        int type = params.playerType;
        // Types other than 1003, and 1001 from Android M on, take the URLs as given. Only 1003, or
        // 1001 below M, checks for an encrypted local file.
        if (type != 1003
                && (type != 1001
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            player.setMediaUrl(params.urls);
        } else {
            File file = new File(params.urls[0]);
            // Encrypted local files are played through the local proxy
            if (file.exists() && DataSourceFactory.isEncrypted(params.urls[0], context)) {
                String proxyUrl = Uri.fromFile(file).getPath();
                params.backupUrls = new String[1];
                VideoMetaInfo info = PlayStatsReporter.loadEncryptInfo(params, context, true);
                boolean pureAudioMode = params.pureAudioMode;
                // A 1003 core whose encryption info has an audio length below 1 gets a proxy URL
                // built with pure audio off, even in pure audio mode.
                if (params.playerType == 1003
                        && info.getAudioLen() < 1) {
                    pureAudioMode = false;
                }
                // Falls back to the raw first URL when the file path from Uri.fromFile is empty.
                params.backupUrls[0] = ProxyUtils.buildProxyUrl(TextUtils.isEmpty(proxyUrl)
                        ? params.urls[0] : proxyUrl, pureAudioMode);
                player.setMediaUrl(params.backupUrls);
                LocalProxyServer.getInstance().start();
            } else {
                player.setMediaUrl(params.urls);
            }
        }

        // Headers and the timed text source are set after the media URL but before playAt starts
        // loading.
        player.setHttpHeaders(params.httpHeaders);
        setMediaUrl(params.ccUrl);
        player.requestFocus();
        player.playAt(params.position);
        prepareStat();
        // Metadata for danmaku is fetched from the first URL only while none is cached and FFmpeg
        // is available.
        if (params != null && params.urls != null && danmakuSource == null
                && MetadataRetriever.isFFmpegAvailable()) {
            MetadataRetriever.getInstance().extractMetadataAsync(params.urls[0],
                    danmakuLoadListener);
        }
        // Decoder types are gathered once per manager, on the first play.
        if (codecTypes == null) {
            initCodecTypes();
        }
    }

    /**
     * Restarts the same media, then resumes orientation listening, syncs danmaku and regains audio
     * focus.
     */
    public void replay() {
        Logger.info(TAG, "rePlay");
        if (player != null) {
            player.rePlay();
            prepareStat();
        }
        if (orientationListener != null) {
            orientationListener.onResume();
        }
        toggleDanmaku();
        requestAudioFocus();
    }

    /**
     * The state is read before the context changes. Leaving the float window restarts a type 1001
     * core whose state is 3 but which reports not playing.
     */
    public void attachView(Context context, FrameLayout container) {
        int cState = getCurrState();
        this.context = context;
        if (viewManager != null) {
            viewManager.exitFloatScreen(container);
        }
        if (cState == 3
                && getPlayerType() == 1001 && !isPlaying()) {
            startPlayer();
        }
    }

    /**
     * Mirrors attachView for entering the float window. It also creates the OrientationManager
     * when orientationOpen is set and none exists, using the new context.
     */
    public void bindView(Context context, FrameLayout container) {
        int cState = getCurrState();
        this.context = context;
        if (viewManager != null) {
            viewManager.enterFloatScreen(container);
        }
        if (orientationListener == null && params.orientationOpen) {
            orientationListener = new OrientationManager(this.context);
            orientationListener.setManagerListener(orientationCallback);
        }
        if (cState == 3
                && getPlayerType() == 1001 && !isPlaying()) {
            startPlayer();
        }
    }

    /**
     * Passes the configuration to the danmaku controller when one exists.
     */
    public final void applyDanmakuOrientation(Configuration configuration) {
        Logger.info(TAG, "onDanmakuOrientationChanged");
        if (danmakuController != null) {
            danmakuController.onConfigurationChanged(configuration);
        }
    }

    /**
     * Passes the overlay's two flags to the callback's setFlags in the same order.
     */
    @Override
    public void onDanmakuReady(boolean enabled, boolean filled) {
        Logger.info(TAG, "onDanmakuStart isOpen=" + enabled + " isShow=" + filled);
        if (params != null && params.callBack != null) {
            params.callBack.setFlags(enabled, filled);
        }
    }
}
