/*
 * Hosts one playback backend, either a SurfacePlayer or a WebViewPlayer, inside this FrameLayout
 * and routes traffic both ways. Public control methods either forward to mPlayer or ask
 * StateMachine for a numbered state change, and the set*State methods do the actual player and
 * controller work. Backend and subtitle events arrive through the PlayerListener and
 * StreamListener overrides, which update the state machine and fan out to the optional
 * ControllerView and MediaPlayerCallback. createPlayerWithSurface must run first: until it builds
 * mPlayer and mStateMachine, forwarders do nothing and getters return fixed defaults.
 * Background-colour and subtitle-display work is deferred through PlayerHandler.
 */
package com.ixnobex.library.player;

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

import c.d.b.c.BasePlayer;
import c.d.b.c.MediaPlayerCallback;
import c.d.b.c.PlayerListener;
import c.d.b.c.a.ControllerHolder;
import c.d.b.c.a.ControllerView;
import c.d.b.c.c.MediaFormat;
import c.d.b.c.c.TrackInfo;
import c.d.b.c.f.SurfacePlayer;
import c.d.b.c.g.SubtitleInfo;
import c.d.b.c.h.StateMachine;
import c.d.b.c.i.StreamListener;
import c.d.b.c.i.SubtitleData;
import c.d.b.c.i.SubtitleParseResult;
import c.d.b.c.i.SubtitleThread;
import c.d.b.c.j.VideoSurface;
import c.d.b.c.l.Logger;
import c.d.b.c.l.PlayerConfig;
import c.d.b.c.l.PlayerUtils;
import c.d.b.c.m.WebViewHost;
import c.d.b.c.m.WebViewPlayer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Serves as the listener for every helper it creates: SurfacePlayer gets it through bindCore,
 * WebViewPlayer through attach, ControllerHolder and StateMachine through their constructors, and
 * SubtitleThread as its second argument.
 */
public class MediaPlayerCore extends FrameLayout implements PlayerListener, StreamListener {

    /**
     * Prefixes every Logger call in this class.
     */
    public static final String TAG = "QT_" + MediaPlayerCore.class.getSimpleName();
    /**
     * The whole array is handed to the player, although playVideo logs only the first element. A
     * null or empty array makes playVideo request state 8193.
     */
    public String[] mMediaUrl;
    /**
     * Created in init. destroy clears its queue but keeps the object.
     */
    public PlayerHandler mHandler;
    /**
     * Created only by createPlayerWithSurface when surfaceType is not -1 or isController is true.
     * It is then kept across later player creations until destroy nulls it.
     */
    public ControllerHolder mController;
    /**
     * May stay null; every notification checks it first.
     */
    public MediaPlayerCallback mCallback;
    /**
     * Holds the application context, not the view's own. destroy nulls it, so reusing this
     * instance afterwards would pass a null context to new players.
     */
    public Context mContext;
    /**
     * Cleared by addTimedTextSource, set by onSubtitleParseResult, and read when message 16 is
     * handled.
     */
    public SubtitleData subtitles;
    public SubtitleThread mSubtitleThread;
    /**
     * Replaced by createPlayerWithSurface and nulled by close, closePlayerOnly and destroy. Every
     * forwarder guards against null and returns a default.
     */
    public BasePlayer mPlayer = null;
    /**
     * A new instance is built by each createPlayerWithSurface call.
     */
    public StateMachine mStateMachine;

    /**
     * Both constructors run init, so views built in code and views inflated from XML get the same
     * setup.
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
     * Static, and holds the view only weakly, so queued or delayed messages do not keep a
     * destroyed view alive. Once the view is collected, messages are ignored.
     */
    private static class PlayerHandler extends Handler {
        public WeakReference<MediaPlayerCore> ref;

        public PlayerHandler(MediaPlayerCore core) {
            ref = new WeakReference<>(core);
        }

        // 8: opaque player background, 9: clear it once playback started, 16: refresh subtitles
        @Override
        public void handleMessage(Message msg) {
            MediaPlayerCore core = ref.get();
            if (core == null) return;
            int what = msg.what;
            switch (what) {
                case 8:
                    if (core.mPlayer != null)
                        core.mPlayer.setBackgroundColor(Color.BLACK);
                    break;
                case 9:
                    // Drops any still-pending message 8 so a queued black-background request
                    // cannot overwrite the transparent background set here.
                    removeMessages(8);
                    if (core.mPlayer != null)
                        core.mPlayer.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case 16:
                    // The message is dropped, not retried, unless the player is in playback state,
                    // a controller view exists and subtitles are parsed. Because onPrepared and
                    // onSubtitleParseResult each send message 16, whichever of the two arrives
                    // later is the one that shows the subtitles.
                    if (core.isInPlaybackState() && core.getControllerView() != null && core.subtitles != null)
                        core.getControllerView().showSubtitle(core.subtitles);
                    break;
            }
        }
    }

    public final void init(Context context) {
        mContext = context.getApplicationContext();
        // Configuration is initialised before any player can be created by this view.
        PlayerConfig.init(mContext);
        mHandler = new PlayerHandler(this);
        this.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
    }

    /**
     * Only a SurfacePlayer can report subtitle info; a web-view backend or no player gives null.
     */
    public SubtitleInfo getSubtitleInfo(boolean isAllProgramInfoNltv, String settingProgramid) {
        if (mPlayer != null && mPlayer instanceof SurfacePlayer)
            return ((SurfacePlayer) mPlayer).getSubtitleInfo(isAllProgramInfoNltv, settingProgramid);
        return null;
    }

    public boolean isSupportedUrl(String cookbook) {
        return mPlayer != null && mPlayer.isSupportedUrl(cookbook);
    }

    /**
     * Delegated to the callback; reports false when none is set.
     */
    @Override
    public boolean isVideo() {
        Logger.d(TAG, "isVid");
        return mCallback != null && mCallback.isVideo();
    }

    public boolean isSurfaceReady() {
        return mPlayer != null && mPlayer instanceof SurfacePlayer && ((SurfacePlayer) mPlayer).isSurfaceReady();
    }

    /**
     * Does nothing until createPlayerWithSurface has made a ControllerHolder.
     */
    public void addControllerView(ControllerView controllerView) {
        Logger.d(TAG, "addControllerView");
        if (mController != null) mController.attach(controllerView);
    }

    public void removeControllerView() {
        Logger.d(TAG, "removeControllerView");
        if (mController != null) mController.remove();
    }

    public void setInitState() {
        Logger.d(TAG, "setInitState");
        if (getControllerView() != null) getControllerView().onInit();
    }

    public boolean isPlayerReady() {
        if (mPlayer != null && mPlayer.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Starts the backend, then schedules message 9 to clear the player background after 100 ms.
     * Removing any earlier message 9 first keeps only one pending: two calls 50 ms apart leave a
     * single message due 100 ms after the second call.
     */
    public void setPlayState() {
        Logger.d(TAG, "setPlayState");
        if (mPlayer == null) return;
        mPlayer.start();
        if (mHandler != null) {
            mHandler.removeMessages(9);
            mHandler.sendEmptyMessageDelayed(9, 100L);
        }
        // Type 2001 falls in the web-view branch of createPlayerWithSurface (2000 or more). For
        // it, onWebViewPlaying is the place that notifies the controller and callback.
        if (mPlayer.getPlayerType() == 2001) return;
        if (getControllerView() != null) getControllerView().onPlaying();
        if (mCallback != null) mCallback.onPlaying();
    }

    /**
     * Tells the controller first, then hands the URLs to the player through playVideo.
     */
    public void setPreparingState() {
        Logger.d(TAG, "setPreparingState");
        if (getControllerView() != null) getControllerView().onPreparing();
        playVideo();
    }

    public void setPreparedState() {
        Logger.d(TAG, "setPreparedState");
        if (getControllerView() != null) {
            getControllerView().onPrepared();
        }
        // Reports preparation done by requesting state 4098.
        if (mStateMachine != null) mStateMachine.changeState(4098);
    }

    public void rePlay() {
        Logger.d(TAG, "rePlay");
        // Only requests state 12294; the rewind and restart work is in setRePlayState.
        if (mStateMachine != null) mStateMachine.changeState(12294);
    }

    public void setRePlayState() {
        Logger.d(TAG, "setRePlayState");
        // The surface path rewinds to 0 and starts explicitly after replay, while the web-view
        // path relies on replay alone. Both paths schedule the background-clearing message 9 and
        // report onPlaying.
        if (mPlayer.getPlayerType() != 2001) {
            if (mPlayer != null) mPlayer.replay();
            if (mPlayer != null) {
                mPlayer.seekTo(0);
            }
            if (mPlayer != null) {
                mPlayer.start();
            }
            if (mHandler != null) {
                mHandler.removeMessages(9);
                mHandler.sendEmptyMessageDelayed(9, 100L);
            }
            if (mCallback != null) mCallback.onPlaying();
        } else {
            if (mPlayer!=null) mPlayer.replay();
            if (mHandler != null) {
                mHandler.removeMessages(9);
                mHandler.sendEmptyMessageDelayed(9, 100L);
            }
            if (mCallback != null) mCallback.onPlaying();
        }

        // The controller hears of the replay only after either path has finished.
        if (getControllerView() != null) getControllerView().onReplay();
    }

    public void setPauseState() {
        Logger.d(TAG, "setPauseState");
        if (mPlayer == null) return;
        mPlayer.pause();
        // As in setPlayState, web-view type 2001 skips notification here; onWebViewPause reports
        // pauses for that backend.
        if (mPlayer.getPlayerType() == 2001) return;
        if (getControllerView() != null) getControllerView().onPaused();
        if (mCallback != null) mCallback.onPaused();
    }

    /**
     * Three outcomes. Null URLs request state 8193. A non-empty array with a player is handed over
     * and the player takes focus. An empty array, or no player, falls through to the same 8193
     * request.
     */
    public final void playVideo() {
        Logger.d(TAG, "playVideo url = " + (mMediaUrl != null && mMediaUrl.length != 0 ? mMediaUrl[0] : null));
        if (mMediaUrl ==null) {
            if (mStateMachine != null) mStateMachine.changeState(8193);
            return;
        }
        // Example: mMediaUrl = new String[0] skips this block and ends in changeState(8193).
        if (mMediaUrl.length != 0) {
            if (mPlayer != null) {
                mPlayer.setMediaUrl(mMediaUrl);
                mPlayer.requestFocus();
                return;
            }
        }
        if (mStateMachine != null) mStateMachine.changeState(8193);
    }

    /**
     * Sizes this view and the player to the same width and height, with the player centred.
     * Without a player this returns early, so this view's own size is left unchanged too.
     */
    public void setVideoAreaSize(int width, int height) {
        Logger.d(TAG, "setVideoAreaSize w=" + width + " h=" + height);
        if (mPlayer == null) return;
        LayoutParams videoSurfaceLp = new LayoutParams(width, height);
        this.setLayoutParams(videoSurfaceLp);
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = height;
        mPlayer.setLayoutParams(params);
    }

    public void createPlayer(int playerType, int surfaceType) {
        // Passes isController false, so a controller is created only when surfaceType is not -1.
        createPlayerWithSurface(playerType, surfaceType, false);
    }

    /**
     * Halts and then destroys the backend without removing its view from this layout, unlike
     * close.
     */
    public void closePlayerOnly() {
        Logger.d(TAG, "closePlayer");
        if (mPlayer != null) mPlayer.halt();
        if (mPlayer != null) {
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    /**
     * Interruption failures are only printed; the reference is dropped either way.
     */
    public void stopSubtitleThread() {
        if (mSubtitleThread != null) {
            try {
                mSubtitleThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSubtitleThread = null;
        }
    }

    public void close() {
        Logger.d(TAG, "closePlayer");
        if (mPlayer != null) mPlayer.halt();
        // Only a VideoSurface at index 0 is removed; any other child there, such as a web view,
        // stays attached.
        if (this.getChildAt(0) instanceof VideoSurface) {
            this.removeViewAt(0);
        }
        if (mPlayer != null) {
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    /**
     * The controller is detached and destroyed first, so the state changes requested below find no
     * controller view to notify. Playback is then paused through state 12291 while the player
     * still exists, the player is closed, and the machine is returned to 4097 with buffering
     * cleared.
     */
    public void destroy() {
        Logger.d(TAG, "destroy");
        removeControllerView();
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
        if (mStateMachine != null) mStateMachine.changeState(12291);
        close();
        if (mStateMachine != null) mStateMachine.changeState(4097);
        if (mStateMachine != null) mStateMachine.setBuffering(false);
        // A null token removes every pending message 8, 9 and 16 along with any posted runnables.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        try {
            this.removeAllViews();
        } catch (Exception e) {
            Logger.e(TAG, "removeAllViews error=" + e.toString());
        }
        mContext = null;
    }

    public void setMediaUrl(String[] urls) {
        // Concatenating the array logs its reference, not its elements.
        Logger.d(TAG, "setMediaUrl urls=" + urls);
        // Only stores the URLs; they take effect at the next playVideo.
        mMediaUrl = urls;
    }

    public String[] getMediaUrl() {
        Logger.d(TAG, "getMediaUrl mMediaUrl=" + mMediaUrl);
        return mMediaUrl;
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        Logger.d(TAG, "setMediaPlayerCallback");
        mCallback = callback;
    }

    /**
     * Like the other forwarders, this is a no-op without a player, so settings made before
     * createPlayerWithSurface are lost.
     */
    public void setPlaySpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setPlaySpeed(speed);
        }
    }

    public void setVideoLayout(int videoLayout) {
        Logger.d(TAG, "setVideoLayout mode=" + videoLayout);
        if (mPlayer != null) {
            mPlayer.setVideoLayout(videoLayout);
        }
    }

    /**
     * Headers reach only the current player; a player created later does not receive them from
     * here.
     */
    public void setHttpHeaders(Map<String, String> mHttpHeaders){
        Logger.d(TAG, "setHttpHeaders headers=" + mHttpHeaders);
        if (mPlayer != null) {
            mPlayer.setHttpHeaders(mHttpHeaders);
        }
    }

    public boolean isInPlaybackState() {
        return mPlayer != null && mPlayer.isInPlaybackState();
    }

    public int getDuration() {
        if(mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if(mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void start() {
        Logger.d(TAG, "start");
        // Start requests go through the state machine, as state 12290.
        if (mStateMachine != null) mStateMachine.changeState(12290);
    }

    /**
     * Restarts playback from timeMs. It pauses through state 12291, stops the backend, resets a
     * surface, seeks, returns to 4097, resets the controller, and finally requests 12289 through
     * startPlay. For example, play(30000) seeks the stopped player to 30000 ms before that start
     * request.
     */
    public void play(int timeMs) {
        Logger.d(TAG, "play msec=" + timeMs);
        if (mStateMachine != null) mStateMachine.changeState(12291);
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            if(mPlayer instanceof SurfacePlayer) {
                ((SurfacePlayer)mPlayer).resetSurface();
            }
            mPlayer.seekTo(timeMs);
        }
        if (mStateMachine != null) mStateMachine.changeState(4097);
        if (getControllerView() != null) getControllerView().reset();
        startPlay();
    }

    public void pause() {
        Logger.d(TAG, "pause");
        // Requests the same state 12291 that play and destroy use before stopping or closing.
        if (mStateMachine != null) mStateMachine.changeState(12291);
    }

    public MediaFormat getVideoFormat() {
        if(mPlayer != null) {
            return mPlayer.getVideoFormat();
        }
        return null;
    }

    public MediaFormat getAudioFormat() {
        if(mPlayer != null) {
            return mPlayer.getAudioFormat();
        }
        return null;
    }

    public String getBrand() {
        if(mPlayer != null && mPlayer instanceof SurfacePlayer) {
            return ((SurfacePlayer)mPlayer).getBrand();
        }
        // Without a SurfacePlayer the brand is an empty string, not null.
        return "";
    }

    public TrackInfo getTrackInfo() {
        if(mPlayer != null) {
            return mPlayer.getTrackInfo();
        }
        return null;
    }

    public void setTrackVolume(int trackIndex, float volume) {
        if(mPlayer != null && mPlayer instanceof SurfacePlayer) {
            ((SurfacePlayer)mPlayer).setTrackVolume(trackIndex, volume);
        }
    }

    public Object getFormat() {
        if(mPlayer != null && mPlayer instanceof SurfacePlayer) {
            return ((SurfacePlayer)mPlayer).getFormat();
        }
        return null;
    }

    public int getVideoMode() {
        if(mPlayer != null && mPlayer instanceof SurfacePlayer) {
            return ((SurfacePlayer)mPlayer).getVideoMode();
        }
        // Defaults to 1 when no SurfacePlayer is present.
        return 1;
    }

    public int getVideoWidth() {
        if(mPlayer != null) {
            return mPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if(mPlayer != null) {
            return mPlayer.getVideoHeight();
        }
        return 0;
    }

    public int getSurfaceType() {
        Logger.d(TAG, "getSurfaceType");
        if (mPlayer != null) {
            return mPlayer.getSurfaceType();
        }
        // -1 marks "no player", as in getPlayerType.
        return -1;
    }
    public int getPlayerType() {
        Logger.d(TAG, "getPlayerType");
        if (mPlayer != null) {
            return mPlayer.getPlayerType();
        }
        return -1;
    }
    public Bitmap getCurrentFrame() {
        Logger.d(TAG, "getCurrentFrame");
        if (mPlayer != null) {
            return mPlayer.getCurrentFrame();
        }
        return null;
    }
    public boolean isSupportBufferPercentage() {
        return mPlayer != null && mPlayer.isSupportBufferPercentage();
    }

    public boolean isSupportLoadingPercentage() {
        return mPlayer != null && mPlayer.isSupportLoadingPercentage();
    }

    public int getBufferPercentage() {
        if(mPlayer != null) {
            return mPlayer.getBufferPercentage();
        }
        return 0;
    }
    public int getLoadingPercentage() {
        if(mPlayer != null) {
            return mPlayer.getLoadingPercentage();
        }
        return 0;
    }

    public void setLooping(boolean isLooping) {
        if(mPlayer != null) {
            mPlayer.setLooping(isLooping);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void setMute(boolean enable) {
        if(mPlayer != null) {
            mPlayer.setMute(enable);
        }
    }

    public boolean canSeek() {
        return mPlayer != null && mPlayer.canSeek();
    }

    public void seekTo(int msec) {
        Logger.d(TAG, "seekTo msec=" + msec);
        // onSeek receives the target and the position before the seek, because it is called before
        // mPlayer.seekTo. It is skipped outside playback state.
        if (mCallback != null && isInPlaybackState())
            mCallback.onSeek(msec, getCurrentPosition());
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }


    public final void startPlay() {
        Logger.d(TAG, "startPlay");
        // Requests state 12289; play and external callers both start through here.
        if (mStateMachine != null) mStateMachine.changeState(12289);
    }

    public void addTimedTextSource(String ttsPath) {
        Logger.d(TAG, "addTimedTextSource path=" + ttsPath);
        // The previous parser is interrupted and old subtitles are cleared first, so results for
        // an earlier source are not kept once a new path is set. A null or empty path only clears.
        if (mSubtitleThread != null) {
            mSubtitleThread.interrupt();
            mSubtitleThread = null;
        }
        subtitles = null;
        if (TextUtils.isEmpty(ttsPath)) {
            return;
        }
        mSubtitleThread = new SubtitleThread(ttsPath, this);
        try {
            // Daemon, so the parser thread does not keep the process from exiting. A failure to
            // start is printed and leaves mSubtitleThread set but not running.
            mSubtitleThread.setDaemon(true);
            mSubtitleThread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    public SubtitleData getCC() {
        Logger.d(TAG, "getCC");
        return subtitles;
    }

    @Override
    public int getCurrState() {
        // -1 means no player has been created yet.
        return mStateMachine != null ? mStateMachine.getCurrState() : -1;
    }

    public int getPrevState() {
        Logger.d(TAG, "getPrevState");
        return mStateMachine != null ? mStateMachine.getPrevState() : -1;
    }

    public boolean isBuffering() {
        Logger.d(TAG, "isBuffering");
        return mStateMachine != null && mStateMachine.isBuffering();
    }

    @Override
    public boolean isApolloInstall() {
        Logger.d(TAG, "isApolloInstall");
        return mCallback != null && mCallback.isApolloInstall();
    }

    public void createByNonSurface(int playerType, boolean isController) {
        Logger.d(TAG, "createByNonSurface playerType=" + playerType);
        // Surface type -1 means a controller is created only if isController is true.
        createPlayerWithSurface(playerType, -1, isController);
    }

    /**
     * Builds a new backend, places its view at child index 0 so later children draw above it,
     * creates the controller holder if it is needed, and starts a fresh state machine at 4097.
     * Only a previous WebViewPlayer is released here.
     */
    public void createPlayerWithSurface(int playerType, int surfaceType, boolean isController) {
        Logger.d(TAG, "create playerType=" + playerType + " surfaceType=" + surfaceType);
        if(mPlayer instanceof WebViewPlayer) {
            mPlayer.release();
        }
        // Types of 2000 or more get a WebViewPlayer; all others get a SurfacePlayer configured
        // with the surface type.
        if(playerType >= 2000) {
            WebViewPlayer webViewPlayer = new WebViewPlayer(mContext);
            WebViewHost webViewHost = webViewPlayer.attach(this);
            if(webViewHost != null) {
                final View webView = webViewHost.getVideoView();
                if(webView != null) {
                    // The web view is detached from any earlier parent first, because Android's
                    // addView throws when a child already has a parent.
                    if(webView.getParent() != null) {
                        ((ViewGroup)webView.getParent()).removeView(webView);
                    }
                    this.addView(webView, 0);
                }
            }
            mPlayer = webViewPlayer;
        } else {
            SurfacePlayer surfacePlayer = new SurfacePlayer(mContext);
            surfacePlayer.bindCore(this);
            surfacePlayer.configure(playerType, surfaceType);
            // Starts black; message 9 turns it transparent shortly after playback starts.
            surfacePlayer.setBackgroundColor(Color.BLACK);
            View videoSurface = surfacePlayer.getSurfaceView();
            if (null != videoSurface) this.addView(videoSurface, 0);
            mPlayer = surfacePlayer;
        }
        if ((surfaceType != -1 || isController) && mController == null) mController = new ControllerHolder(this);
        mStateMachine = new StateMachine(this);
        mStateMachine.changeState(4097);
    }

    public boolean isWebViewPlay() {
        Logger.d(TAG, "isWebViewPlay");
        return mPlayer != null && mPlayer instanceof WebViewPlayer;
    }

    public void resumeWebView() {
        if(isWebViewPlay()) {
            mPlayer.resumeWebView();
        }
    }

    public ControllerView getControllerView() {
        // Null when no ControllerHolder exists.
        return mController != null ? mController.get() : null;
    }

    public void setCompleteState() {
        Logger.d(TAG, "setCompleteState");
        if (getControllerView() != null) getControllerView().onComplete();
    }

    /*************************Player Listener***************************/

    @Override
    public void onPrepared(int duration) {
        Logger.d(TAG, "onPrepared");
        // Requests state 4099 before telling the callback.
        if (mStateMachine != null) mStateMachine.changeState(4099);
        if (mCallback != null) {
            mCallback.onPrepared(duration);
            // When PlayerUtils.isSurfaceType is false for the current type, the callback gets
            // onRenderedFirstFrame right after onPrepared.
            if (!PlayerUtils.isSurfaceType(getPlayerType())) {
                mCallback.onRenderedFirstFrame();
            }
        }
        if (mHandler != null) {
            // Removing before sending keeps at most one subtitle refresh queued.
            mHandler.removeMessages(16);
            mHandler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.i(TAG, "onVideoSizeChanged width=" + width + " height=" + height);
        if (mCallback != null) mCallback.onVideoSizeChanged(width, height);
    }

    @Override
    public void onSurfaceChanged() {
        Logger.d(TAG, "onSurfaceChanged");
        if (mCallback != null) mCallback.onSurfaceChanged();
    }

    @Override
    public void onVM3U8Info(int vmBitrate, int netBitrate) {
        Logger.d(TAG, "onVM3U8Info");
        if (mCallback != null) mCallback.onVM3U8Info(vmBitrate, netBitrate);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Forwarded to both controller and callback with the same percent.
        if (getControllerView() != null) getControllerView().onBufferingUpdate(percent);
        if (mCallback != null) mCallback.onBufferingUpdate(percent);
    }

    @Override
    public void onSeekComplete() {
        Logger.d(TAG, "onSeekComplete");
        if (mCallback != null) mCallback.onSeekComplete();
    }

    @Override
    public void onProgress(int progress) {
        if (mCallback != null) mCallback.onProgress(progress);
    }

    @Override
    public void onCompletion() {
        Logger.d(TAG, "onCompletion");
        // Requests state 4101, then tells the callback.
        if (mStateMachine != null) mStateMachine.changeState(4101);
        if (mCallback != null) mCallback.onCompletion();
    }

    @Override
    public boolean onError(int what, int extra, String msg) {
        Logger.d(TAG, "onError");
        // Requests state 4100 before notifying the callback; the method returns true in every
        // case.
        if (mStateMachine != null) mStateMachine.changeState(4100);
        if (mCallback != null) mCallback.onError(what, extra, msg);
        return true;
    }

    @Override
    public void onMediaInfoBufferingStart() {
        Logger.d(TAG, "onMediaInfoBufferingStart");
        // The buffering flag lives in the state machine, so isBuffering reads it from there.
        if (mStateMachine != null) mStateMachine.setBuffering(true);
        if (getControllerView() != null) getControllerView().onMediaInfoBufferingStart();
        if (mCallback != null) mCallback.onMediaInfoBufferingStart();
    }

    @Override
    public void onMediaInfoBufferingEnd() {
        Logger.d(TAG, "onMediaInfoBufferingEnd");
        // Cleared in the same order it was set: state machine, then controller, then callback.
        if (mStateMachine != null) mStateMachine.setBuffering(false);
        if (getControllerView() != null) getControllerView().onMediaInfoBufferingEnd();
        if (mCallback != null) mCallback.onMediaInfoBufferingEnd();
    }

    @Override
    public void onRenderedFirstFrame() {
        Logger.d(TAG, "onRenderedFirstFrame");
        if (getControllerView() != null) getControllerView().onFirstFrame();
        if (mCallback != null) mCallback.onRenderedFirstFrame();
    }

    @Override
    public void onTracksChanged(boolean b, TrackInfo info) {
        Logger.d(TAG, "onTracksChanged");
        if (mCallback != null) {
            mCallback.onTracksChanged(b, info);
        }
    }

    @Override
    public void onTransferStart(boolean isNetwork, String tag) {
        Logger.d(TAG, "onTransferStart isNetwork=" + isNetwork + " scheme=" + tag);
        if (mCallback != null) {
            mCallback.onTransferStart(isNetwork, tag);
        }
    }

    @Override
    public void onSubtitleParseResult(SubtitleParseResult subtitleParseResult) {
        Logger.d(TAG, "subtitleParseResult");
        // Stored before the callback runs, so getCC already returns the new data inside the
        // callback.
        subtitles = subtitleParseResult.subtitleData;
        if (mCallback != null) {
            mCallback.onSubtitleParseResult(subtitleParseResult);
        }
        if (mHandler != null) {
            // Display is moved onto the handler's looper thread; if playback has not started,
            // message 16 is dropped and onPrepared sends it again later.
            mHandler.removeMessages(16);
            mHandler.sendEmptyMessage(16);
        }
    }

    public void setPlayErrState() {
        Logger.d(TAG, "setPlayErrState");
        if (getControllerView() != null) getControllerView().onPlayError();
    }

    /* webview player callback */
    @Override
    public void onWebViewPlaying() {
        Logger.d(TAG, "onWebViewPlaying");
        if (getControllerView() != null) getControllerView().onPlaying();
        if (mCallback != null) mCallback.onPlaying();
        if (mStateMachine != null) {
            // Sets state 3 directly with forceState, and only when the current state differs.
            if (mStateMachine.getCurrState() != 3) {
                mStateMachine.forceState(3);
            }
        }
    }

    @Override
    public void onWebViewPause() {
        // Unlike onWebViewPlaying, no state change is made here; only the controller and callback
        // are told.
        Logger.d(TAG, "onWebViewPause");
        if (getControllerView() != null) getControllerView().onPaused();
        if (mCallback != null) mCallback.onPaused();
    }

    /*************************Player Listener***************************/
}
