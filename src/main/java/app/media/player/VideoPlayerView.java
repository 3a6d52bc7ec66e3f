/*
 * Wraps a swappable media-player core behind one view-level player API, routing every core
 * callback to a single PlaybackControl listener. Playback starts when setVideoURI or
 * surfaceCreated calls openVideo: it builds a core through PlayerFactory, attaches the listener
 * objects, sets the data source, binds the display on the main thread and calls prepareAsync. The
 * prepared, format-changed and first-frame flags gate later calls, so queries and commands return
 * defaults or do nothing until the core is ready. A seek asked for too early is stored in
 * mSeekWhenPrepared and retried from the prepared and format-change callbacks. initVideoView must
 * run before openVideo, because it creates the handler and the factory that openVideo and
 * applyDisplay use.
 */
package app.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Format;

import java.io.File;
import java.util.Map;

import player.control.PlaybackControl;
import preview.decoder.MediaFileReader;
import exoplayer.impl.ExoMediaPlayer;
import player.mediaplayer.MediaPlayerWrapper;
import player.layout.VideoLayoutManager;
import player.layout.VideoPlayer;
import player.layout.VideoSurface;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import player.control.util.Logger;
public class VideoPlayerView extends BasePlayer implements PlayerFactory.CoreChecker, VideoPlayer {

    /**
     * Prefix shared by every Logger call in this class.
     */
    public String          tag                 = "QT_" + VideoPlayerView.class.getSimpleName();

    /**
     * Stays null until openVideo builds a core; destroy and releaseMediaPlayer set it back to
     * null.
     */
    public MediaPlayer2      mediaPlayer         = null;
    public PlayerFactory   playerFactory;
    public VideoLayoutManager surfaceContainer;
    public VideoSurface    renderView;
    public PlaybackControl eventListener;
    public PreparedListener preparedListener;
    /**
     * The whole array goes to the core's setDataSource, but getCurrentFrame and createDataSource
     * only use the first entry.
     */
    public Uri[]           videoUris;
    public Map<String, String> headers;
    public int             videoWidth;
    public int             videoHeight;
    public Handler         mainHandler;
    /**
     * Makes sure onRenderedFirstFrame is reported at most once each time openVideo builds a new
     * core; resetAll clears it too.
     */
    public boolean         hasRenderedFirstFrame = false;
    /**
     * Set by the prepared callback and by resetPlayback; most getters and commands return defaults
     * or do nothing while it is false.
     */
    public boolean         isPrepared;
    public boolean         videoFormatChanged;
    public boolean         audioFormatChanged;
    /**
     * Pending seek in milliseconds, 0 meaning none; seekTo fills it when the core cannot seek yet,
     * and it is cleared only once a seek goes through.
     */
    public int             mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * Cached length, -1 meaning unknown; getDuration fills it once it gets a positive value.
     */
    public int             duration;
    /**
     * -1 means no surface was created in initVideoView, and several branches below treat that as
     * audio-only output.
     */
    public int             surfaceType;

    /**
     * The raw width, height and sar_num go to the layout manager, while the stored fields are read
     * back through the getters, which give 0 until the core is prepared and ready.
     */
    public MediaPlayer2.VideoSizeChangedListener videoSizeListener = new MediaPlayer2.VideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(
                MediaPlayer2 mp, int width, int height, int sar_num) {
            Logger.d(tag, "onVideoSizeChanged width = " + width + " height = " + height);
            videoFormatChanged = true;
            videoWidth = getVideoWidth();
            videoHeight = getVideoHeight();
            if (surfaceContainer != null) {
                surfaceContainer.adjustSurfaceSize(width, height, sar_num);
            }
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(width, height);
            }
        }
    };

    /**
     * Built fresh for each new core with the pending seek, so onPrepared can hand that position to
     * the listener.
     */
    public final class PreparedListener implements MediaPlayer2.PreparedListener {
        public int seekPosition;

        public PreparedListener(int position) {
            this.seekPosition = position;
        }

        public void setSeekPosition(int position) {
            this.seekPosition = position;
        }

        @Override
        public void onPrepared(MediaPlayer2 mp) {
            // Must be set before start and seekTo are called below, because both check it.
            isPrepared = true;
            if (eventListener != null) {
                eventListener.onPrepared(seekPosition);
            }
            // The position is reported once and then cleared, so a later prepare on this listener
            // does not report it again.
            seekPosition = 0;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            Logger.d(tag, "onPrepared mVideoWidth=" + videoWidth + " mVideoHeight=" + videoHeight);
            // With a known size the surface is resized first, and playback starts only if the
            // surface already has exactly that size; for a 1280x720 video on a surface still at
            // 0x0, start is left to a later call. When the size is unknown, start happens right
            // away if the listener's state is 3.
            if (videoWidth != 0 && videoHeight != 0 && renderView != null) {
                renderView.setSurfaceSize(videoWidth, videoHeight);
                if (renderView.getSurfaceWidth() == videoWidth && renderView.getSurfaceHeight() == videoHeight) {
                    if (eventListener != null && eventListener.getCurrState() == 3) {
                        VideoPlayerView.this.start();
                    }
                }
            } else {
                if (eventListener != null && eventListener.getCurrState() == 3) {
                    VideoPlayerView.this.start();
                }
            }
            // If seekTo is still refused here, the value is kept, so one of the format-change
            // callbacks can retry it later.
            if (mSeekWhenPrepared != 0) {
                Logger.i(tag, "onPrepared mSeekWhenPrepared = " + mSeekWhenPrepared);
                if (VideoPlayerView.this.seekTo(mSeekWhenPrepared)) {
                    mSeekWhenPrepared = 0;
                }
            }
        }
    }

    public MediaPlayer2.CompletionListener completionListener = new MediaPlayer2.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayer2 mp) {
            if (eventListener != null) {
                eventListener.onCompletion();
            }
        }
    };

    public MediaPlayer2.ErrorListener errorListener = new MediaPlayer2.ErrorListener() {
        @Override
        public boolean onError(
                MediaPlayer2 mp, int framework_err, int impl_err, String msg) {
            Logger.i(tag, "Error: " + framework_err + "," + impl_err);
            // The error counts as handled only when a listener exists and its onError returns
            // true.
            return eventListener != null && eventListener.onError(framework_err, impl_err, msg);
        }
    };

    public MediaPlayer2.BufferingUpdateListener bufferingListener = new MediaPlayer2.BufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer2 mp, int percent) {
            if (eventListener != null) {
                eventListener.onBufferingUpdate(percent);
            }
        }
    };

    public MediaPlayer2.InfoListener infoListener = new MediaPlayer2.InfoListener() {
        @Override
        public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
            // Without a core or listener the info is not consumed; otherwise true is returned for
            // any code, known or not.
            if (mediaPlayer != null && eventListener != null) {
                // Codes 701 and 702 are logged as the start and end of buffering and passed on as
                // such.
                if (what == 701) {
                    Logger.d(tag, "BufferingStart currPos = " + getCurrentPosition());
                    eventListener.onMediaInfoBufferingStart();
                } else if (what == 702) {
                    Logger.d(tag, "BufferingEnd");
                    eventListener.onMediaInfoBufferingEnd();
                } else if (what == MediaPlayer2.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Logger.d(tag, "onRenderedFirstFrame");
                    if (!hasRenderedFirstFrame) {
                        hasRenderedFirstFrame = true;
                        eventListener.onRenderedFirstFrame();
                    }
                } else if (what == 607) {
                    Logger.d(tag, "onVM3U8Info");
                    eventListener.onM3u8Info(what, extra);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onVideoOutputFormatChanged() {
            Logger.d(tag, "onVideoOutputFormatChanged mSeekWhenPrepared2=" + mSeekWhenPrepared);
            videoFormatChanged = true;
            // A video format change is one of the conditions seekTo needs when a surface is in
            // use, so the pending seek is retried here.
            if (mSeekWhenPrepared != 0) {
                if (seekTo(mSeekWhenPrepared)) {
                    mSeekWhenPrepared = 0;
                }
            }
        }

        @Override
        public void onAudioOutputFormatChanged() {
            Logger.d(tag, "onAudioOutputFormatChanged");
            audioFormatChanged = true;
            if (mSeekWhenPrepared != 0) {
                // Retried here only with no surface, since in that case seekTo waits for
                // audioFormatChanged rather than videoFormatChanged.
                if (surfaceType == -1 && seekTo(mSeekWhenPrepared)) {
                    mSeekWhenPrepared = 0;
                }
            }
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            Logger.d(tag, "onVideoInputFormatChanged");
            // Refreshes the layout only while no size is known yet and the incoming format carries
            // a positive size.
            if ((videoWidth == 0 || videoHeight == 0) && format.width > 0 && format.height > 0) {
                if (surfaceContainer != null) {
                    surfaceContainer.updateVideoLayout();
                }
            }
        }

        @Override
        public void onTransferStart(boolean isNetwork, String scheme) {
            Logger.d(tag, "onTransferStart isNetwork=" + isNetwork + " scheme=" + scheme);
            if (eventListener != null) {
                eventListener.onTransferStart(isNetwork, scheme);
            }
        }

        @Override
        public void onTracksChanged(boolean changed, TrackGroup2 tgs) {
            Logger.d(tag, "onTracksChanged");
            if (eventListener != null) {
                eventListener.onTracksChanged(changed, tgs);
            }
        }
    };

    public MediaPlayer2.SeekCompleteListener seekCompleteListener = new MediaPlayer2.SeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer2 mp) {
            if (eventListener != null) {
                eventListener.onSeekComplete();
            }
        }
    };

    public MediaPlayer2.SurfaceChangedListener surfaceChangedListener = new MediaPlayer2.SurfaceChangedListener() {
        @Override
        public void onSurfaceChanged(int w, int h) {
            // Surface events reported by the core go through the same methods as the view's own
            // surface callbacks.
            VideoPlayerView.this.surfaceChanged();
        }

        @Override
        public void onSurfaceCreated() {
            VideoPlayerView.this.surfaceCreated();
        }
    };

    public MediaPlayer2.ProgressListener progressListener = new MediaPlayer2.ProgressListener() {
        @Override
        public void onProgress(int progress) {
            if (eventListener != null) {
                eventListener.onLoadingUpdate(progress);
            }
        }
    };

    public VideoPlayerView(Context context) {
        super(context.getApplicationContext());
    }

    public void initVideoView(int assignCoreType, int assignSurfaceType) {
        // Stored before initSurface so openVideo and seekTo can tell later whether a surface
        // exists.
        surfaceType = assignSurfaceType;
        if (assignSurfaceType != -1) {
            initSurface(assignSurfaceType);
        }
        // applyDisplay and surfaceChanged post to this handler, so they depend on this method
        // having run.
        mainHandler = new Handler(Looper.getMainLooper());
        videoWidth = 0;
        videoHeight = 0;
        // The factory must exist before openVideo, which calls createMediaPlayer on it, and before
        // getPlayerType, which otherwise returns -1.
        playerFactory = new PlayerFactory(context, this);
        playerFactory.assignPlayerType(assignCoreType);
        // renderView exists here only if initSurface ran above.
        if (renderView != null) {
            renderView.attachSurface();
        }
        Logger.d(tag, "initVideoView assignCoreType=" + assignCoreType +
                    " assignSurfaceType=" + assignSurfaceType + " playerType=" + getPlayerType() + " surfaceType=" + getSurfaceType());
    }

    /**
     * Each call replaces the layout manager and render surface and does not release the old ones.
     */
    public final void initSurface(int surfaceType) {
        surfaceContainer = new VideoLayoutManager(context);
        surfaceContainer.setPlayer(this);
        renderView = surfaceContainer.createSurface(surfaceType);
    }

    public void releaseMediaDisplay() {
        // Exceptions from the core are only printed, so teardown carries on.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.releaseDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetHolderSize() {
        Logger.d(tag, "resetHolderSize");
        if (renderView != null) {
            renderView.bindSurface();
        }
    }

    /**
     * Binding is posted to the main thread, and the null checks are repeated inside the task
     * because resetAll or destroy may clear the fields before it runs.
     */
    public final void applyDisplay() {
        Logger.d(tag, "setDisplay");
        if (mediaPlayer != null && surfaceContainer != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mediaPlayer != null && surfaceContainer != null) {
                        try {
                            surfaceContainer.bindDisplay(mediaPlayer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isPlayerReady() {
        // Ready means a listener and core exist and the listener's state is none of 0, 1 or 6.
        return eventListener != null && mediaPlayer != null && eventListener.getCurrState() != 0
                    && eventListener.getCurrState() != 1 && eventListener.getCurrState() != 6;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null && isPrepared && isPlayerReady()) {
            return mediaPlayer.getBufferPercentage();
        } else {
            return 0;
        }
    }

    /**
     * For player type 1004 the position is read once prepared, even if isPlayerReady is false and
     * without catching exceptions; other types also need isPlayerReady and give 0 on an exception.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && isPrepared &&
                    getPlayerType() == 1004) {
            return mediaPlayer.getCurrentPosition();
        } else if (mediaPlayer != null && isPrepared && isPlayerReady()) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return 0;
        }

        return 0;
    }

    @Override
    public int getDuration() {
        // The first positive length is cached; if the core reports 0 or less, it is asked again on
        // the next call.
        if (mediaPlayer != null && isPrepared &&
                    getPlayerType() == 1004) {

            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        } else if (mediaPlayer != null && isPrepared && isPlayerReady()) {

            if (duration > 0) {
                return duration;
            }

            try {
                duration = mediaPlayer.getDuration();
                return duration;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when not prepared or ready, or when the core throws, and it also clears any
        // cached value.
        duration = -1;
        return duration;
    }

    @Override
    public int getLoadingPercentage() {
        if (mediaPlayer != null && isPrepared && isPlayerReady()) {
            return mediaPlayer.getLoadingPercentage();
        } else {
            return 0;
        }
    }

    @Override
    public int getPlayerType() {
        if (playerFactory != null) {
            return playerFactory.getPlayerType();
        } else {
            return -1;
        }
    }

    @Override
    public int getSurfaceType() {
        if (surfaceContainer != null) {
            return surfaceContainer.getSurfaceType();
        } else {
            return -1;
        }
    }

    @Override
    public int getVideoHeight() {
        // Gives 0 until the core is prepared and ready or when it throws, which is how the size
        // listener and onPrepared see an unknown size.
        try {
            if (mediaPlayer != null && isPrepared && isPlayerReady()) {
                return mediaPlayer.getVideoHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        try {
            if (mediaPlayer != null && isPrepared && isPlayerReady()) {
                return mediaPlayer.getVideoWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && isPrepared && isPlayerReady()) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isSupportBufferPercentage() {
        return mediaPlayer != null && mediaPlayer.isSupportBufferPercentage();
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return mediaPlayer != null && mediaPlayer.isSupportLoadingPercentage();
    }

    @Override
    public TrackInfo getAudioTrack() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioTrackInfo();
        } else {
            return null;
        }
    }

    @Override
    public TrackInfo getVideoTrack() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoTrackInfo();
        } else {
            return null;
        }
    }

    @Override
    public boolean isCoreAvailable() {
        return eventListener != null && eventListener.isApolloInstall();
    }

    @Override
    public boolean isSeekable() {
        // True only after a video format change and when the core reports looping.
        return videoFormatChanged && mediaPlayer != null && mediaPlayer.isLooping();
    }

    @Override
    public TrackGroup2 getTrackGroups() {
        if (mediaPlayer != null && isPlayerReady()) {
            return mediaPlayer.getTrackGroups();
        } else {
            return null;
        }
    }

    @Override
    public void requestViewFocus() {
        View view = getSurfaceView();
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public void resetPlayback()
    {
        // Marks the player as prepared and both formats as changed without a new prepare, so the
        // gated getters, start and seekTo pass again.
        isPrepared = true;
        videoFormatChanged = true;
        audioFormatChanged = true;
    }

    @Override
    public void destroy() {
        // Pauses, resets and releases the core before dropping the reference.
        stop();
        resetMediaPlayer();
        release();
        mediaPlayer = null;
    }

    @Override
    public void pause() {
        Logger.d(tag, "pause");
        if (mediaPlayer != null && isPrepared && isPlayerReady() && isPlaying()) {
            try {
                mediaPlayer.pause();
                Logger.d(tag, "pause real");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getCurrentFrame() {
        // Needs a prepared, ready core and at least one URI; the frame is taken from the first
        // URI's path at the current position.
        if (mediaPlayer != null && videoUris != null && videoUris.length != 0 && isPrepared
                    && isPlayerReady()) {
            try {
                return mediaPlayer.getCurrentFrame(videoUris[0].getPath(), getCurrentPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void surfaceDestroyed() {
        Logger.i(tag, "surfaceDestroyed mSeekWhenPrepared1 = " + mSeekWhenPrepared);
        // Player type 1004 keeps its display when the surface goes away; other types let it go.
        if (getPlayerType() != 1004) {
            releaseMediaDisplay();
        }
    }

    @Override
    public void resetAll() {
        // Tears down the core, then the surface objects, then clears the listener, URIs and flags,
        // so a new initVideoView or initSurface and setVideoURI are needed before playback.
        stop();
        if (getPlayerType() != 1004) {
            releaseMediaDisplay();
        }
        resetMediaPlayer();
        release();
        if (surfaceContainer != null) {
            surfaceContainer.reset();
        }
        if (renderView != null) {
            renderView.release();
        }
        renderView = null;
        surfaceContainer = null;
        // With no listener, openVideo and the info callback do nothing until setEventListener is
        // called again.
        eventListener = null;
        isPrepared = false;
        videoFormatChanged = false;
        audioFormatChanged = false;
        hasRenderedFirstFrame = false;
        videoUris = null;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void releaseMediaPlayer()
    {
        if (mediaPlayer != null) {
            // Calls stop2 and drops the reference without calling release; the flags are left as
            // they are.
            mediaPlayer.stop2();
            mediaPlayer = null;
        }
    }

    @Override
    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean seekTo(int miliseconds) {
        Logger.d(tag, "seekTo position = " + miliseconds);
        // Seeks when the core is prepared and ready and one of these holds: the type is not 1004,
        // the type is 1004 with a surface and a video format change, or there is no surface and an
        // audio format change.
        if (mediaPlayer != null && isPrepared && isPlayerReady() && (getPlayerType() != 1004
                    || getPlayerType() == 1004
                               && (surfaceType != -1 && videoFormatChanged)
                               || (surfaceType == -1 && audioFormatChanged))) {
            try {
                mediaPlayer.seekTo(miliseconds);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the position is stored and also given to the current prepared listener, so
            // onPrepared reports it and the callbacks retry it.
            mSeekWhenPrepared = miliseconds;
            if (preparedListener != null) {
                preparedListener.setSeekPosition(miliseconds);
            }
        }
        return false;
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setBackground(int color) {
        View view = getSurfaceView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        View view = getSurfaceView();
        if (view != null) {
            view.setLayoutParams(params);
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        // Speed changes reach only these two core types; other cores ignore them.
        if (mediaPlayer != null && (mediaPlayer instanceof ExoMediaPlayer
                                            || mediaPlayer instanceof MediaPlayerWrapper)) {
            mediaPlayer.setPlaySpeed(speed);
        }
    }

    @Override
    public boolean setDataSource(String path) {
        // Loads nothing: it only asks a ready core whether the path is supported, and gives false
        // otherwise.
        if (mediaPlayer != null && isPlayerReady()) {
            return mediaPlayer.isPathSupported(path);
        }

        return false;
    }

    @Override
    public void setVideoLayout(int layout) {
        Logger.d(tag, "setVideoLayout mode = "+layout);
        if (isPrepared && isPlayerReady()) {
            if (surfaceContainer != null) {
                surfaceContainer.setVideoLayout(layout);
            }
        }
    }

    @Override
    public void setVideoURI(String[] videoUrls) {
        // Turns each string into a URI; with no scheme or a file scheme, an existing file becomes
        // a file URI. A string like a bare local path that parses with a scheme but an empty path
        // is also checked as a file.
        videoUris = new Uri[videoUrls.length];
        for (int i = 0; i < videoUrls.length; i++) {
            Uri uri = Uri.parse(videoUrls[i]);
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equals("file")) {
                File file = new File(videoUrls[i]);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
            } else if (TextUtils.isEmpty(uri.getPath())) {
                File file = new File(videoUrls[i]);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }
            videoUris[i] = uri;
        }
        // Opening can still wait here if the surface is not valid yet; surfaceCreated then calls
        // openVideo again.
        openVideo();

        View view = getSurfaceView();
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }

        Logger.d(tag, "statistics setVideoURI time = " + System.currentTimeMillis());
    }

    public void setPlayerParam(int key, float value) {
        if (mediaPlayer != null && (mediaPlayer instanceof ExoMediaPlayer
                    || mediaPlayer instanceof MediaPlayerWrapper)) {
            // The key and value go to setTrackVolume, and only for these two core types.
            mediaPlayer.setTrackVolume(key, value);
        }
    }

    @Override
    public void start() {
        Logger.d(tag, "start");
        // Does nothing until the core is prepared and ready, so onPrepared calls it again when the
        // listener's state is 3.
        if (mediaPlayer != null && isPrepared && isPlayerReady()) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged() {
        if (eventListener != null && playerFactory != null) {
            Logger.d(tag, "surfaceChanged");
            int type = playerFactory.getPlayerType();

            // The display is rebound only for player type 1001 on Ice Cream Sandwich or later once
            // prepared; type 1002 is never rebound here.
            if (mediaPlayer != null && renderView != null && type != 1002) {
                if (type == 1001) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (isPrepared) {
                            applyDisplay();
                        }
                    }
                }
            }

            // The listener is told on the main thread even if the display was not rebound.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onSurfaceChanged();
                    }
                }
            });
        }
    }

    @Override
    public void surfaceCreated() {
        Logger.i(tag, "surfaceCreated mSeekWhenPrepared1 = " + mSeekWhenPrepared);
        // Once a core exists and a surface is in use, this only rebinds the display instead of
        // building a new core.
        openVideo();
    }

    @Override
    public void stop() {
        Logger.d(tag, "stop");
        // Pauses instead of stopping the core, so destroy and resetAll rely on resetMediaPlayer
        // and release for the real teardown.
        if (mediaPlayer != null && isPrepared && isPlayerReady() && isPlaying()) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPlayerUrl(){
        // Gives the decoder name for an ExoMediaPlayer core and an empty string for every other
        // case.
        if (mediaPlayer != null && mediaPlayer instanceof ExoMediaPlayer)
            return ((ExoMediaPlayer) mediaPlayer).getDecoderName();
        else
            return "";
    }

    public Format getFormat(){
        if(mediaPlayer != null && mediaPlayer instanceof ExoMediaPlayer){
            return ((ExoMediaPlayer)mediaPlayer).getCurrentFormat();
        }
        return null;
    }

    public View getSurfaceView() {
        if (renderView != null) {
            return renderView.getSurfaceView();
        } else {
            return null;
        }
    }

    public int getRenderMode() {
        if (surfaceContainer != null) {
            return surfaceContainer.getVideoMode();
        } else {
            // Falls back to mode 1 when no layout manager exists.
            return 1;
        }
    }

    @Override
    public boolean isBuffering() {
        // Reports the core's isReady value.
        return mediaPlayer != null && mediaPlayer.isReady();
    }

    public boolean hasSubtitle() {
        if (mediaPlayer != null && mediaPlayer instanceof ExoMediaPlayer){
            return ((ExoMediaPlayer)mediaPlayer).getAudioDecoderCounters() != null;
        }
        return false;
    }

    public void setEventListener(PlaybackControl listener) {
        this.eventListener = listener;
    }

    public final void openVideo() {
        Logger.i(tag, "openVideo");
        // Needs URIs and a listener, plus either no surface or a valid render surface; otherwise
        // it does nothing and waits for a later call.
        if (videoUris != null && videoUris.length != 0 && eventListener != null) {
            if (surfaceType == -1 || (renderView != null && renderView.isValid())) {
                Logger.i(tag, "openVideo mIsPrepared = " + isPrepared);
                // A new core is built only when there is none or there is no surface, so with no
                // surface every call replaces the core.
                if (mediaPlayer != null && surfaceType != -1) {
                    applyDisplay();
                } else {
                    hasRenderedFirstFrame = false;
                    videoFormatChanged = false;
                    audioFormatChanged = false;
                    try {
                        isPrepared = false;
                        duration = -1;

                        mediaPlayer = playerFactory.createMediaPlayer(eventListener.isVideo());
                        // The new core is reset before any listeners or data source are set.
                        resetMediaPlayer();
                        // The listener holds the pending seek so onPrepared can report it.
                        preparedListener = new PreparedListener(mSeekWhenPrepared);
                        mediaPlayer.setOnPreparedListener(preparedListener);
                        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                        mediaPlayer.setOnCompletionListener(completionListener);
                        mediaPlayer.setOnErrorListener(errorListener);
                        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                        mediaPlayer.setOnInfoListener(infoListener);
                        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                        mediaPlayer.setOnSurfaceChangedListener(surfaceChangedListener);
                        mediaPlayer.setOnProgressListener(progressListener);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(videoUris, headers);
                        // The display is only posted here, so binding may finish after
                        // prepareAsync has started.
                        applyDisplay();
                        mediaPlayer.setScreenOnWhilePlaying(true);

                        // The flag is computed before the type-1004 branch clears the pending
                        // seek; for a pending 5000 ms, the core seeks to 5000, the field goes to 0
                        // and prepareAsync still gets true.
                        boolean onPrepare = mSeekWhenPrepared != 0;
                        if (getPlayerType() == 1004 && mSeekWhenPrepared != 0) {
                            mediaPlayer.seekTo(mSeekWhenPrepared);
                            mSeekWhenPrepared = 0;
                        }
                        mediaPlayer.prepareAsync(onPrepare);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String info = Logger.getStackTraceString(e);
                        if (eventListener != null) {
                            // Any failure while opening is reported as error (1, 0) with the stack
                            // trace as the message.
                            eventListener.onError(1, 0, info);
                        }
                    }
                }
            }
        }
    }

    public MediaFileReader createDataSource(boolean keepID, String recodPath){
        if(mediaPlayer != null && mediaPlayer instanceof ExoMediaPlayer){
            // Only an ExoMediaPlayer core can build the reader; it gets the first URI, or null
            // when no URIs are set.
            return ((ExoMediaPlayer)mediaPlayer).createCacheSource(videoUris != null ? videoUris[0] : null, keepID, recodPath);
        }

        return null;
    }
}
