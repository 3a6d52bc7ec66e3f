/*
 * Hosts one playback engine inside a FrameLayout and puts a single facade of commands, queries and
 * event relays in front of it. createPlayer picks the engine by player type: a WebViewPlayer for
 * types from 2000 upwards, otherwise a VideoPlayerView. It adds the engine's view at child index 0
 * and builds a fresh PlayerStateMachine. Public commands such as start, pause and playAt only
 * dispatch integer events to that machine, while the set...State methods do the actual player work
 * and controller-view updates. Engine callbacks arrive through the PlaybackControl methods and are
 * passed to the controller view and the PlayerEvents listener. Subtitles are parsed on a daemon
 * thread and handed to the controller through PlayerHandler message 16.
 */
package com.galrifen.videoplayer.library.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import player.control.PlaybackControl;
import player.control.Player;
import player.control.PlayerEvents;
import app.player.view.PlayerView2;
import app.player.view.MediaPlayerWrapper;
import preview.decoder.MediaFileReader;
import player.layout.VideoSurface;
import player.state.PlayerStateMachine;
import subtitle.parse.ParseCallback;
import subtitle.parse.ParseResult;
import subtitle.parse.SubtitleDocument;
import subtitle.parse.SubtitleParseTask;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import app.media.util.FrameUtil;
import player.control.util.Logger;
import player.control.util.PrefStore;
import app.media.player.VideoPlayerView;
import player.youtube.PlayerBase;
import media.video.player.lib.core.web.WebViewPlayer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Nearly every member tolerates a missing player, state machine, controller or listener. Before
 * createPlayer, or after the player is closed, commands do nothing and queries return 0, -1,
 * false, null or an empty string.
 */
public class MediaPlayerCore extends FrameLayout
        implements PlaybackControl, ParseCallback {
    public static final String TAG = "QT_" + MediaPlayerCore.class.getSimpleName();
    /**
     * Null until createPlayer runs, and set back to null by closePlayer and
     * closePlayerAndRemoveView.
     */
    public Player player = null;

    /**
     * Optional listener; every relay checks it for null, so events are silently dropped when none
     * is set.
     */
    public PlayerEvents callback;
    /**
     * At most one parse thread is tracked; addTimedTextSource interrupts and replaces it.
     */
    public SubtitleParseTask timedTextThread;
    public PlayerHandler handler;
    /**
     * The whole array is handed to the player in playVideo; only the first entry is logged.
     */
    public String[] mediaUrls;
    /**
     * Holds the application context from init; destroy clears it, so players cannot be created
     * again after destroy.
     */
    public Context context;
    /**
     * Replaced by every createPlayer call, so the previous machine's state does not carry over to
     * a new engine.
     */
    public PlayerStateMachine stateMachine;
    /**
     * Created only when createPlayer gets a surface type other than -1 or asks for a controller.
     * Once created it is reused across later createPlayer calls until destroy releases it.
     */
    public MediaPlayerWrapper controllerManager;
    /**
     * Last parsed document; cleared whenever a new subtitle source is set, including an empty one.
     */
    public SubtitleDocument subtitle;

    /**
     * Both constructors go through init, so a view built in code and one inflated from XML get the
     * same handler, preferences and black background.
     */
    public MediaPlayerCore(Context context) {
        super(context);
        init(context);
    }

    public MediaPlayerCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Static accessor that PlayerHandler uses to reach the player field of the instance it weakly
     * references.
     */
    public static Player getPlayer(MediaPlayerCore core) {
        return core.player;
    }

    /**
     * Null when no controller manager exists, either because none was requested in createPlayer or
     * because destroy released it.
     */
    public PlayerView2 getControllerView() {
        if (controllerManager != null) {
            return controllerManager.getPlayerView();
        }
        return null;
    }

    public void addControllerView(final PlayerView2 playerView) {
        Logger.info(TAG, "addControllerView");
        if (controllerManager != null) {
            controllerManager.setPlayerView(playerView);
        }
    }

    public void removeControllerView() {
        Logger.info(TAG, "removeControllerView");
        if (controllerManager != null) {
            controllerManager.detachView();
        }
    }

    /**
     * Returns -1 before createPlayer has built a state machine; getCurrState follows the same
     * rule.
     */
    public int getPrevState() {
        Logger.info(TAG, "getPrevState");
        if (stateMachine != null) {
            return stateMachine.getPrevState();
        } else {
            return -1;
        }
    }

    @Override
    public int getCurrState() {
        if (stateMachine != null) {
            return stateMachine.getCurrState();
        } else {
            return -1;
        }
    }

    /**
     * Web-view engines and a missing player report render mode 1.
     */
    public int getVideoMode() {
        if (player != null && player instanceof VideoPlayerView) {
            return ((VideoPlayerView) player).getRenderMode();
        }
        return 1;
    }

    /**
     * Repositions and restarts in a fixed order. It dispatches 12291 (the same event pause sends),
     * resets the surface and seeks, then dispatches 4097 (the event createPlayer sends to a new
     * machine). Finally it resets the controller and sends startPlay's 12289, so the seek lands
     * before playback is requested again.
     */
    public void playAt(int position) {
        Logger.info(TAG, "play msec=" + position);
        if (stateMachine != null) {
            stateMachine.dispatch(12291);
        }
        if (player != null) {
            player.resetSurface();
            if (player instanceof VideoPlayerView) {
                ((VideoPlayerView) player).resetHolderSize();
            }
            player.seekTo(position);
        }
        if (stateMachine != null) {
            stateMachine.dispatch(4097);
        }
        if (getControllerView() != null) {
            getControllerView().reset();
        }
        startPlay();
    }

    /**
     * Dispatches 12290, a different event from startPlay's 12289 and rePlay's 12294. Which method
     * a caller uses decides which event the state machine sees.
     */
    public void start() {
        Logger.info(TAG, "start");
        if (stateMachine != null) {
            stateMachine.dispatch(12290);
        }
    }

    public void rePlay() {
        Logger.info(TAG, "rePlay");
        if (stateMachine != null) {
            stateMachine.dispatch(12294);
        }
    }

    public final void startPlay() {
        Logger.info(TAG, "startPlay");
        if (stateMachine != null) {
            stateMachine.dispatch(12289);
        }
    }

    public void pause() {
        Logger.info(TAG, "pause");
        if (stateMachine != null) {
            stateMachine.dispatch(12291);
        }
    }

    /**
     * Teardown order matters. The controller is detached and released first, so the closing player
     * no longer updates it. Event 12291 is then sent, and the engine is stopped, its surface
     * removed and destroyed. Next come event 4097 and clearing the buffering flag, so isBuffering
     * reports false. Queued handler messages are dropped, and the remaining children are removed,
     * with any exception logged rather than thrown.
     */
    public void destroy() {
        Logger.info(TAG, "destroy");
        removeControllerView();
        if (controllerManager != null) {
            controllerManager.release();
            controllerManager = null;
        }
        if (stateMachine != null) {
            stateMachine.dispatch(12291);
        }
        closePlayerAndRemoveView();
        if (stateMachine != null) {
            stateMachine.dispatch(4097);
            stateMachine.setReleased(false);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            removeAllViews();
        } catch (Exception x) {
            Logger.error(TAG, "removeAllViews error=" + x.toString());
        }
        context = null;
    }

    /**
     * Stops and destroys the engine but leaves its view attached, unlike closePlayerAndRemoveView.
     */
    public void closePlayer() {
        Logger.info(TAG, "closePlayer");
        if (player != null) {
            player.stop();
        }
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    /**
     * createPlayer always inserts the engine view at index 0, so only that child is checked. It is
     * removed only when it is a VideoSurface; any other view at that index stays.
     */
    public void closePlayerAndRemoveView() {
        Logger.info(TAG, "closePlayer");
        if (player != null) {
            player.stop();
        }
        if (getChildAt(0) instanceof VideoSurface) {
            removeViewAt(0);
        }
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    /**
     * Player type 2001 is a web-view type under createPlayer's rule. For it only the engine is
     * paused; the controller and listener notifications are the ones onWebViewPause issues.
     */
    public void setPauseState() {
        Logger.info(TAG, "setPauseState");
        if (player == null) {
            return;
        }
        player.pause();
        if (player.getPlayerType() != 2001) {
            if (getControllerView() != null) {
                getControllerView().disable();
            }
            if (callback != null) {
                callback.onPlayerPause();
            }
        }
    }

    /**
     * Message 9 turns the player background transparent 100 ms after start. Removing an earlier
     * pending 9 first keeps only one switch queued.
     */
    public void setPlayState() {
        Logger.info(TAG, "setPlayState");
        if (player == null) {
            return;
        }
        player.start();
        if (handler != null) {
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, 100);
        }
        if (player.getPlayerType() != 2001) {
            if (getControllerView() != null) {
                getControllerView().onDetached();
            }
            if (callback != null) {
                callback.onPlayerPlay();
            }
        }
    }

    /**
     * Updates the controller first, then moves the machine on with event 4098.
     */
    public void setPreparedState() {
        Logger.info(TAG, "setPreparedState");
        if (getControllerView() != null) {
            getControllerView().onPrepared();
        }
        if (stateMachine != null) {
            stateMachine.dispatch(4098);
        }
    }

    /**
     * Shows the preparing UI and then loads and prepares the URLs through playVideo.
     */
    public void setPreparingState() {
        Logger.info(TAG, "setPreparingState");
        if (getControllerView() != null) {
            getControllerView().onPrepareState();
        }
        playVideo();
    }

    /**
     * For player type 2001 the engine is only reset, with no seek or start. Other types are reset,
     * sought to 0 and started. Both paths schedule the transparent background after 100 ms and
     * report play to the listener.
     */
    public void setRePlayState() {
        Logger.info(TAG, "setRePlayState");
        if (player.getPlayerType() == 2001) {
            if (player != null) {
                player.resetPlayback();
            }
            if (handler != null) {
                handler.removeMessages(9);
                handler.sendEmptyMessageDelayed(9, 100);
            }
            if (callback != null) {
                callback.onPlayerPlay();
            }
        } else {
            if (player != null) {
                player.resetPlayback();
                player.seekTo(0);
            }
            if (player != null) {
                player.start();
            }
            if (handler != null) {
                handler.removeMessages(9);
                handler.sendEmptyMessageDelayed(9, 100);
            }
            if (callback != null) {
                callback.onPlayerPlay();
            }
        }
        if (getControllerView() != null) {
            getControllerView().onAttached();
        }
    }

    public void setCompleteState() {
        Logger.info(TAG, "setCompleteState");
        if (getControllerView() != null) {
            getControllerView().isActive();
        }
    }

    public void setInitState() {
        Logger.info(TAG, "setInitState");
        if (getControllerView() != null) {
            getControllerView().isVisible();
        }
    }

    /**
     * Only a VideoPlayerView accepts playback parameters; a web-view engine ignores the call.
     */
    public void setPlaybackParam(int type, float value) {
        if (player != null && player instanceof VideoPlayerView) {
            ((VideoPlayerView) player).setPlayerParam(type, value);
        }
    }

    /**
     * Resumes only a web-view engine; for any other engine this does nothing.
     */
    public void resumeWebView() {
        if (isWebViewPlay()) {
            player.resume();
        }
    }

    @Override
    public void onWebViewPause() {
        Logger.info(TAG, "onWebViewPause");
        if (getControllerView() != null) {
            getControllerView().disable();
        }
        if (callback != null) {
            callback.onPlayerPause();
        }
    }

    /**
     * Sets state 3 directly through setState rather than dispatching an event, and skips it when
     * the machine is already in that state.
     */
    @Override
    public void onWebViewPlaying() {
        Logger.info(TAG, "onWebViewPlaying");
        if (getControllerView() != null) {
            getControllerView().onDetached();
        }
        if (callback != null) {
            callback.onPlayerPlay();
        }
        if (stateMachine != null && stateMachine.getCurrState() != 3) {
            stateMachine.setState(3);
        }
    }

    public void setPlayErrState() {
        Logger.info(TAG, "setPlayErrState");
        if (getControllerView() != null) {
            getControllerView().refresh();
        }
    }

    /**
     * A null or empty URL array dispatches 8193 and returns without touching the player. For
     * example, new String[0] ends here and nothing is prepared. URLs with no player also dispatch
     * 8193; otherwise the player gets all URLs and prepare is called.
     */
    public final void playVideo() {
        if (mediaUrls != null && mediaUrls.length > 0) {
            Logger.info(TAG, "playVideo url = " + mediaUrls[0]);
        }
        if (mediaUrls == null || (mediaUrls != null && mediaUrls.length == 0)) {
            if (stateMachine != null) {
                stateMachine.dispatch(8193);
            }
            return;
        }
        if (player != null) {
            player.setVideoURI(mediaUrls);
            player.prepare();
        } else {
            if (stateMachine != null) {
                stateMachine.dispatch(8193);
            }
        }
    }

    /**
     * Keeps only the application context, so engines created later do not hold the hosting
     * Activity. PrefStore is initialised before any engine exists, and the handler is bound to the
     * looper of the thread running the constructor.
     */
    public final void init(final Context context) {
        this.context = context.getApplicationContext();
        PrefStore.init(this.context);
        handler = new PlayerHandler(this);
        setBackgroundColor(this.context.getResources().getColor(android.R.color.black));
    }

    /**
     * Dispatches 4099, then reports preparation. For player types FrameUtil does not support, the
     * first-frame event is reported right away; for supported types it is left to
     * onRenderedFirstFrame. Message 16 is re-posted so captions already parsed can attach now that
     * the player may be ready.
     */
    @Override
    public void onPrepared(final int time) {
        Logger.info(TAG, "onPrepared");
        if (stateMachine != null) {
            stateMachine.dispatch(4099);
        }
        if (callback != null) {
            callback.onPrepared(time);
            if (!FrameUtil.isSupportedType(getPlayerType())) {
                callback.onRenderedFirstFrame();
            }
        }
        if (handler != null) {
            handler.removeMessages(16);
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * The released flag marks the buffering period, and isBuffering reads it until
     * onMediaInfoBufferingEnd clears it.
     */
    @Override
    public void onMediaInfoBufferingStart() {
        Logger.info(TAG, "onMediaInfoBufferingStart");
        if (stateMachine != null) {
            stateMachine.setReleased(true);
        }
        if (getControllerView() != null) {
            getControllerView().startLoadingPercent();
        }
        if (callback != null) {
            callback.onBufferingStart();
        }
    }

    @Override
    public void onMediaInfoBufferingEnd() {
        Logger.info(TAG, "onMediaInfoBufferingEnd");
        if (stateMachine != null) {
            stateMachine.setReleased(false);
        }
        if (getControllerView() != null) {
            getControllerView().stopLoadingPercent();
        }
        if (callback != null) {
            callback.onBufferingEnd();
        }
    }

    @Override
    public void onSeekComplete() {
        Logger.info(TAG, "onSeekComplete");
        if (callback != null) {
            callback.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged width=" + width + " height=" + height);
        if (callback != null) {
            callback.onVideoSizeChanged(width, height);
        }
    }

    /**
     * The buffer percentage reaches the listener as onPlayerEvent, while loading progress in
     * onLoadingUpdate goes out as onPlayerInfo.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (callback != null) {
            callback.onPlayerEvent(percent);
        }
    }

    @Override
    public void onLoadingUpdate(int percent) {
        if (getControllerView() != null) {
            getControllerView().setLayout(percent);
        }
        if (callback != null) {
            callback.onPlayerInfo(percent);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        Logger.info(TAG, "onRenderedFirstFrame");
        if (getControllerView() != null) {
            getControllerView().pauseView();
        }
        if (callback != null) {
            callback.onRenderedFirstFrame();
        }
    }

    /**
     * Dispatches 4101 before telling the listener, so the state machine has seen completion first.
     */
    @Override
    public void onCompletion() {
        Logger.info(TAG, "onCompletion");
        if (stateMachine != null) {
            stateMachine.dispatch(4101);
        }
        if (callback != null) {
            callback.onCompletion();
        }
    }

    /**
     * Dispatches 4100 and relays the error, then returns true in every case.
     */
    @Override
    public boolean onError(int what, int extra, final String info) {
        Logger.info(TAG, "onError");
        if (stateMachine != null) {
            stateMachine.dispatch(4100);
        }
        if (callback != null) {
            callback.onError(what, extra, info);
        }
        return true;
    }

    @Override
    public void onM3u8Info(int extra, int _extra) {
        Logger.info(TAG, "onVM3U8Info");
        if (callback != null) {
            callback.onVM3U8Info(extra, _extra);
        }
    }

    @Override
    public void onSurfaceChanged() {
        Logger.info(TAG, "onSurfaceChanged");
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    /**
     * Returns false when no listener is set.
     */
    @Override
    public boolean isApolloInstall() {
        Logger.info(TAG, "isApolloInstall");
        return callback != null && callback.isApolloInstall();
    }

    @Override
    public void onTransferStart(boolean isNetwork, final String scheme) {
        Logger.info(TAG, "onTransferStart isNetwork=" + isNetwork + " scheme=" + scheme);
        if (callback != null) {
            callback.onTransferStart(isNetwork, scheme);
        }
    }

    @Override
    public void onTracksChanged(boolean isSuccess, final TrackGroup2 trackGroups) {
        Logger.info(TAG, "onTracksChanged");
        if (callback != null) {
            callback.onTracksChanged(isSuccess, trackGroups);
        }
    }

    /**
     * Any running parse thread is interrupted and the current document cleared before the path is
     * checked. A null or empty path therefore just removes subtitles. The new task runs as a
     * daemon thread; a failure to start it is printed and swallowed, leaving timedTextThread set.
     */
    public void addTimedTextSource(final String subtitle) {
        Logger.info(TAG, "addTimedTextSource path=" + subtitle);
        if (timedTextThread != null) {
            timedTextThread.interrupt();
            timedTextThread = null;
        }
        this.subtitle = null;
        if (TextUtils.isEmpty(subtitle)) {
            return;
        }
        timedTextThread = new SubtitleParseTask(subtitle, this);
        try {
            timedTextThread.setDaemon(true);
            timedTextThread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the document and posts message 16 instead of touching the controller here. Captions
     * are then set on the handler's thread, and only once canSeek is true. Because onPrepared
     * posts the same message, captions attach whichever of parsing and preparation finishes last.
     */
    @Override
    public void onParsed(final ParseResult parseResult) {
        Logger.info(TAG, "subtitleParseResult");
        subtitle = parseResult.document;
        if (callback != null) {
            callback.onMediaEvent(parseResult);
        }
        if (handler != null) {
            handler.removeMessages(16);
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * Unlike addTimedTextSource, this keeps the already parsed document.
     */
    public void stopTimedTextThread() {
        if (timedTextThread != null) {
            try {
                timedTextThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timedTextThread = null;
        }
    }

    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setPlaySpeed(speed);
        }
    }

    public void setLooping(boolean isLooping) {
        if (player != null) {
            player.setLooping(isLooping);
        }
    }

    /**
     * Without a player it returns before resizing anything. Otherwise this view and the engine
     * view both get the same size, with the engine centred. For example, 1280 by 720 makes this
     * view 1280x720 and the engine view 1280x720 at centre gravity.
     */
    public void setVideoAreaSize(int w, int h) {
        Logger.info(TAG, "setVideoAreaSize w=" + w + " h=" + h);
        if (player == null) {
            return;
        }
        setLayoutParams(new FrameLayout.LayoutParams(w, h));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        params.width = w;
        params.height = h;
        player.setLayoutParams(params);
    }

    public void setHttpHeaders(final Map<String, String> headers) {
        Logger.info(TAG, "setHttpHeaders headers=" + headers);
        if (player != null) {
            player.setHeaders(headers);
        }
    }

    public void setVideoLayout(int layout) {
        Logger.info(TAG, "setVideoLayout mode=" + layout);
        if (player != null) {
            player.setVideoLayout(layout);
        }
    }

    /**
     * Only stores the array; it takes effect the next time playVideo runs.
     */
    public void setMediaUrl(final String[] strings) {
        Logger.info(TAG, "setMediaUrl urls=" + strings);
        mediaUrls = strings;
    }

    public void setMediaPlayerCallback(final PlayerEvents callback) {
        Logger.info(TAG, "setMediaPlayerCallback");
        this.callback = callback;
    }

    public void setMute(boolean isMute) {
        if (player != null) {
            player.setMute(isMute);
        }
    }

    /**
     * The listener hears of the seek, with target and current position, only when the player
     * reports ready. The seek itself is forwarded to any existing player regardless.
     */
    public void seekTo(int msec) {
        Logger.info(TAG, "seekTo msec=" + msec);
        if (callback != null && canSeek()) {
            callback.onSeekTo(msec, getCurrentPosition());
        }
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * Answers by calling setDataSource on the current player and returning its result; false
     * without a player.
     */
    public boolean isFormatSupported(final String path) {
        if (player != null) {
            return player.setDataSource(path);
        }
        return false;
    }

    /**
     * Surface type -1 means no controller is created unless needController is true.
     */
    public void createByNonSurface(int playerType, boolean needController) {
        Logger.info(TAG, "createByNonSurface playerType=" + playerType);
        createPlayer(playerType, -1, needController);
    }

    /**
     * Passes needController as false, so a controller exists only when surfaceType is not -1.
     */
    public void createPlayerWithSurface(int playerType, int surfaceType) {
        createPlayer(playerType, surfaceType, false);
    }

    /**
     * A previous WebViewPlayer is released before the new engine replaces the field. The new
     * engine view goes to index 0, under any overlay children added later. At the end a new state
     * machine is built and given event 4097.
     */
    public void createPlayer(int playerType, int surfaceType, boolean needController) {
        Logger.info(TAG, "create playerType=" + playerType + " surfaceType=" + surfaceType);
        if (player instanceof WebViewPlayer) {
            player.release();
        }
        // Player types from 2000 upwards are played inside a web view
        if (playerType >= 2000) {
            // attachTo may return null, or a base without a view; in both cases nothing is added
            // to this layout but the player is still installed.
            WebViewPlayer webViewPlayer = new WebViewPlayer(context);
            PlayerBase playerBase = webViewPlayer.attachTo(this);
            if (playerBase != null) {
                View view = playerBase.getView();
                if (view != null) {
                    // A View can have only one parent, so the web view is detached from any
                    // earlier container before addView.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    addView(view, 0);
                }
            }
            player = webViewPlayer;
        } else {
            // This engine reports its events back to this class through setEventListener.
            VideoPlayerView exoPlayerView = new VideoPlayerView(context);
            exoPlayerView.setEventListener(this);
            exoPlayerView.initVideoView(playerType, surfaceType);
            exoPlayerView.setBackground(Color.BLACK);
            View view = exoPlayerView.getSurfaceView();
            if (view != null) {
                addView(view, 0);
            }
            player = exoPlayerView;
        }
        // For example, createByNonSurface(t, false) passes -1 and false, so no controller is made;
        // createPlayerWithSurface(t, 1) creates one.
        if (surfaceType != -1 || needController) {
            if (controllerManager == null) {
                controllerManager = new MediaPlayerWrapper(this);
            }
        }
        stateMachine = new PlayerStateMachine(this);
        stateMachine.dispatch(4097);
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public boolean supportsBufferPercentage() {
        return player != null && player.isSupportBufferPercentage();
    }

    public int getBufferPercentage() {
        if (player != null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    public boolean supportsLoadingPercentage() {
        return player != null && player.isSupportLoadingPercentage();
    }

    public int getLoadingPercentage() {
        if (player != null) {
            return player.getLoadingPercentage();
        }
        return 0;
    }

    public boolean isSeekable() {
        return player != null && player.isSeekable();
    }

    /**
     * Seeking readiness comes from isPlayerReady, a different check from isSeekable, which asks
     * whether the media allows seeking at all.
     */
    public boolean canSeek() {
        return player != null && player.isPlayerReady();
    }

    /**
     * instanceof is false for a null player, so this needs no separate null check.
     */
    public boolean isWebViewPlay() {
        Logger.info(TAG, "isWebViewPlay");
        return player instanceof WebViewPlayer;
    }

    @Override
    public boolean isVideo() {
        Logger.info(TAG, "isVid");
        return callback != null && callback.isVideo();
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public boolean isPrepared() {
        return player != null && player.isPrepared();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public String[] getMediaUrl() {
        Logger.info(TAG, "getMediaUrl mMediaUrl=" + mediaUrls);
        return mediaUrls;
    }

    public int getPlayerType() {
        Logger.info(TAG, "getPlayerType");
        if (player != null) {
            return player.getPlayerType();
        }
        return -1;
    }

    public int getSurfaceType() {
        Logger.info(TAG, "getSurfaceType");
        if (player != null) {
            return player.getSurfaceType();
        }
        return -1;
    }

    /**
     * Reports VideoPlayerView.hasSubtitle; any other engine, or no engine, gives false.
     */
    public boolean isCustomPlayerReady() {
        if (player != null && player instanceof VideoPlayerView) {
            return ((VideoPlayerView) player).hasSubtitle();
        }
        return false;
    }

    public Bitmap getCurrentFrame() {
        Logger.info(TAG, "getCurrentFrame");
        if (player != null) {
            return player.getCurrentFrame();
        }
        return null;
    }

    public TrackGroup2 getTrackInfo() {
        if (player != null) {
            return player.getTrackGroups();
        }
        return null;
    }

    /**
     * True between onMediaInfoBufferingStart and onMediaInfoBufferingEnd, and never without a
     * state machine.
     */
    public boolean isBuffering() {
        Logger.info(TAG, "isBuffering");
        return stateMachine != null && stateMachine.isReleased();
    }

    public SubtitleDocument getCC() {
        Logger.info(TAG, "getCC");
        return subtitle;
    }

    public TrackInfo getAudioFormat() {
        if (player != null) {
            return player.getAudioTrack();
        }
        return null;
    }

    public TrackInfo getVideoFormat() {
        if (player != null) {
            return player.getVideoTrack();
        }
        return null;
    }

    /**
     * Returns the VideoPlayerView's player URL, or an empty string for other engines.
     */
    public String getBrand() {
        if (player != null && player instanceof VideoPlayerView) {
            return ((VideoPlayerView) player).getPlayerUrl();
        }
        return "";
    }

    public Object getFormat() {
        if (player != null && player instanceof VideoPlayerView) {
            return ((VideoPlayerView) player).getFormat();
        }
        return null;
    }

    /**
     * Builds a reader through the VideoPlayerView for a local or network path; other engines give
     * null.
     */
    public MediaFileReader getSubtitleInfo(boolean isNet, String path) {
        if (player != null && player instanceof VideoPlayerView) {
            return ((VideoPlayerView) player).createDataSource(isNet, path);
        }
        return null;
    }

    /**
     * Static, and holding the core only weakly, so queued delayed messages do not keep a discarded
     * view alive.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<MediaPlayerCore> playerRef;

        public PlayerHandler(MediaPlayerCore player) {
            this.playerRef = new WeakReference<>(player);
        }

        // 8: black player background, 9: transparent player background, 16: show subtitles
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the core has been collected are ignored.
            final MediaPlayerCore player = playerRef.get();
            if (player == null) {
                return;
            }
            switch (msg.what) {
                case 8:
                    if (getPlayer(player) != null) {
                        getPlayer(player).setBackground(Color.BLACK);
                    }
                    break;
                case 9:
                    // A pending black-background message is cancelled, so it cannot undo the
                    // transparent switch that follows playback start.
                    removeMessages(8);
                    if (getPlayer(player) != null) {
                        getPlayer(player).setBackground(Color.TRANSPARENT);
                    }
                    break;
                case 16:
                    // Captions are attached only when the player is ready, a controller view
                    // exists and a document has been parsed. Otherwise the message is dropped
                    // until onPrepared or onParsed posts it again.
                    if (player.canSeek() && player.getControllerView() != null && player.subtitle != null) {
                        player.getControllerView().setCaptions(player.subtitle);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
