/*
 * Implements the app's MediaPlayer2 interface on top of one platform android.media.MediaPlayer
 * created in the constructor, and skips most forwarded calls when that player is null. Listener
 * setters install platform callbacks that pass this wrapper instead of the raw player to the app's
 * listeners. Track queries and switching go through a MediaPlayerTracks built over the same
 * player. Video output comes from a SurfaceHolder or a TextureView; for the TextureView it keeps
 * the first SurfaceTexture and, through the SurfaceTextureListener callbacks, puts it back when
 * the view offers a new one. Buffering percentage is cached from the buffering callback and
 * cleared on reset.
 */
package player.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.media.source.FileMediaDataSource;
import app.media.player.MediaPlayer2;
import app.media.player.PlayerCapabilities;
import app.media.player.PlayerUtils;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;
import app.media.util.FrameUtil;
import player.control.util.Logger;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 播放器接口交给平台真正的 MediaPlayer 来处理
 */
public class MediaPlayerWrapper implements MediaPlayer2, TextureView.SurfaceTextureListener {

    public static final String TAG = MediaPlayerWrapper.class.getSimpleName();
    /**
     * Taken from the TextureView in setVideoTextureView and kept so onSurfaceTextureAvailable can
     * restore it; stop2 releases it and sets it to null.
     */
    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    public Context context;
    /**
     * The single platform player that every forwarding method targets, created in the constructor.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Track helper over the same player; isReady, getTrackGroups and isPathSupported delegate to
     * it and return false or null when it is null.
     */
    public PlayerCapabilities trackSelector;
    /**
     * Last percent from the buffering callback; it only changes once setOnBufferingUpdateListener
     * has installed that callback, and reset() sets it back to 0.
     */
    public int bufferPercentage;

    /**
     * Set by setOnProgressListener; its onProgress receives the audio session id after
     * preparation, not a playback position.
     */
    public ProgressListener listener;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        trackSelector = new MediaPlayerTracks(mediaPlayer);
    }

    /**
     * Answers with PlayerUtils.isPlayable for this wrapper, not with the platform player's looping
     * flag.
     */
    @Override
    public boolean isLooping() {
        return PlayerUtils.isPlayable(this);
    }

    /**
     * Answers with the track helper's isLive result, or false when there is no helper.
     */
    @Override
    public boolean isReady() {

        if (trackSelector != null) {
            return trackSelector.isLive();
        }

        return false;
    }

    @Override
    public TrackGroup2 getTrackGroups() {
        if (trackSelector != null) {
            return trackSelector.getTrackGroup();
        }
        return null;
    }

    @Override
    public int getLoadingPercentage() {
        // Always 0; isSupportLoadingPercentage returns false so callers know this value carries
        // nothing.
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return this.bufferPercentage;
    }

    @Override
    public Bitmap getCurrentFrame(String url, long time) {
        // The frame is captured through FrameUtil from the url and context, independent of the
        // platform player's state.
        return FrameUtil.captureFrame(url, time, this.context);
    }

    @Override
    public int getCurrentPosition() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();

        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    /**
     * Only releases and clears the kept SurfaceTexture; the platform player keeps its state, and
     * the next onSurfaceTextureAvailable uses whatever surface it is given.
     */
    @Override
    public void stop2() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    @Override
    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG, "onSurfaceTextureAvailable...");
        try {
            // When a texture was kept earlier, the newly offered one is released and the saved one
            // is put back on the view and given to the player as a new Surface, so the same
            // picture buffer survives the view being recreated; TextureView.setSurfaceTexture
            // needs API 16.
            if (this.surfaceTexture != null) {
                // 继续使用之前保存的 SurfaceTexture，释放新给的
                if (this.textureView != null && this.mediaPlayer != null && surface != null && Build.VERSION.SDK_INT >= 16) {
                    surface.release();
                    this.textureView.setSurfaceTexture(this.surfaceTexture);
                    this.mediaPlayer.setSurface(new Surface(this.surfaceTexture));
                }

            } else if (this.mediaPlayer != null && surface != null) {
                this.mediaPlayer.setSurface(new Surface(surface));
            }

        } catch (Exception e) {
            Logger.error(TAG, "setSurface error=" + e.toString());
        }

    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(TAG, "onSurfaceTextureDestroyed...");
        // Returning false tells the TextureView not to release the SurfaceTexture itself, which
        // lets the saved texture outlive the view and be restored later.
        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }

    }

    @Override
    public void prepareAsync(boolean synchronize) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.prepareAsync();
        }

    }

    @Override
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

    }

    @Override
    public void releaseDisplay() {

    }

    @Override
    public void reset() {
        // Cleared before the player resets so a stale percent isn't reported for the next source.
        this.bufferPercentage = 0;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }

    }

    @Override
    public void seekTo(int time) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(time);
        }

    }

    @Override
    public void setAudioStreamType(int type) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setAudioStreamType(type);
        }

    }

    @Override
    public void setDataSource(Uri[] uris, Map<String, String> headers) throws IOException {
        // Only the first Uri is used; a null array returns silently, while an empty array fails on
        // the index.
        if (uris == null) {
            return;
        }

        // getPath can be null for non-hierarchical Uris; TextUtils.isEmpty treats null as empty
        // and falls to the plain Uri path.
        String filePath = uris[0].getPath();
        // A path that DataSourceFactory reports as encrypted is opened read-only, its metadata
        // read, and the file is streamed through FileMediaDataSource; MediaPlayer.setDataSource
        // with a MediaDataSource exists from API 23, so older devices take the Uri route.
        if (Build.VERSION.SDK_INT >= 23
                && !TextUtils.isEmpty(filePath)
                && DataSourceFactory.isEncrypted(filePath, this.context)) {
            Logger.error(TAG, "encrypt video, use decryptMediaSource filePath=" + filePath);
            // The RandomAccessFile is not closed here; the FileMediaDataSource built from it reads
            // from it after this method returns.
            RandomAccessFile raf = new RandomAccessFile(filePath, "r");
            VideoMetaInfo videoMetaInfo = DataSourceFactory.readInfoFromFile(raf);
            FileMediaDataSource fileMediaDataSource = new FileMediaDataSource(videoMetaInfo, raf);
            this.mediaPlayer.setDataSource(fileMediaDataSource);
        } else if (this.mediaPlayer != null) {
            // Headers are only passed on API 14 and later; the string form below drops them.
            if (Build.VERSION.SDK_INT >= 14) {
                this.mediaPlayer.setDataSource(this.context, uris[0], headers);
            } else {
                this.mediaPlayer.setDataSource(uris[0].toString());
            }
        }

    }


    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(holder);
        }

    }

    @Override
    public void setLooping(boolean isLooping) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(isLooping);
        }

    }

    @Override
    public void setMute(boolean isMute) {
        if (this.mediaPlayer != null) {
            // Unmuting sets both channels to full volume 1.0 rather than restoring an earlier
            // level.
            if (isMute) {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            } else {
                this.mediaPlayer.setVolume(1.0F, 1.0F);
            }
        }

    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        if (this.mediaPlayer != null) {
            // The callback is installed even when listener is null, so bufferPercentage is still
            // updated for getBufferPercentage.
            this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    MediaPlayerWrapper.this.bufferPercentage = percent;
                    if (listener != null) {
                        listener.onBufferingUpdate(MediaPlayerWrapper.this, percent);
                    }

                }
            });
        }

    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(MediaPlayerWrapper.this);
                    }

                }
            });
        }

    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The error message passed on is always empty; with no listener it returns
                    // false, which the platform treats as unhandled and then calls the completion
                    // callback.
                    return listener != null ? listener.onError(MediaPlayerWrapper.this, what, extra, "") : false;
                }
            });
        }

    }

    @Override
    public void setOnInfoListener(InfoListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Returning false with no listener reports the info event as not handled.
                    return listener != null ? listener.onInfo(MediaPlayerWrapper.this, what, extra) : false;
                }
            });
        }

    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(MediaPlayerWrapper.this);
                    }


                    // 准备好后把 audio session id 告诉监听者
                    if (MediaPlayerWrapper.this.listener != null
                            && mediaPlayer != null
                            && MediaPlayerWrapper.this.mediaPlayer.getAudioSessionId() > 0) {

                        MediaPlayerWrapper.this.listener.onProgress(MediaPlayerWrapper.this.mediaPlayer.getAudioSessionId());
                    }

                }
            });
        }

    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onSeekComplete(MediaPlayerWrapper.this);
                    }

                }
            });
        }

    }

    @Override
    public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        // The fourth argument is always 0, as the platform callback supplies only
                        // width and height.
                        listener.onVideoSizeChanged(MediaPlayerWrapper.this, width, height, 0);
                    }

                }
            });
        }

    }

    @Override
    public void setPlaySpeed(float speed) {
        // Speed changes need API 23, where PlaybackParams was added; on older devices the call
        // does nothing.
        if (this.mediaPlayer != null && Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams playbackParams = this.mediaPlayer.getPlaybackParams();
                Logger.debug(TAG, "setPlaySpeed=" + speed);
                // Only speeds in (0, 4] are applied: 1.5 takes effect, while 0 or 5 is logged and
                // ignored.
                if (speed > 0.0F && speed <= 4.0F) {
                    playbackParams.setSpeed(speed);
                    this.mediaPlayer.setPlaybackParams(playbackParams);
                }
            } catch (Exception e) {
                Logger.error(TAG, "setSpeed error=" + e.toString());
            }
        }

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }

    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        // Nothing happens unless the view's texture already exists; in that case no listener is
        // registered either, so a texture that becomes available later is not picked up.
        if (this.mediaPlayer != null && textureView != null && textureView.isAvailable()) {
            this.surfaceTexture = textureView.getSurfaceTexture();
            this.mediaPlayer.setSurface(new Surface(this.surfaceTexture));
            // Registering this wrapper as the view's listener is what lets
            // onSurfaceTextureAvailable and onSurfaceTextureDestroyed keep the saved texture.
            textureView.setSurfaceTextureListener(this);
            this.textureView = textureView;
        }

    }

    @Override
    public void start() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }

    }

    @Override
    public TrackInfo getAudioTrackInfo() {
        return PlayerUtils.getMediaInfo(this);
    }

    @Override
    public TrackInfo getVideoTrackInfo() {
        return PlayerUtils.getVideoInfo(this);
    }

    @Override
    public boolean isPathSupported(String filepath) {

        // The string goes to the track helper's isFormatSupported, whatever it is named here.
        if (this.trackSelector != null) {
            return this.trackSelector.isFormatSupported(filepath);
        }

        return false;
    }

    @Override
    public void setTrackVolume(int trackId, float leftVolume) {

        if (this.mediaPlayer != null) {
            // trackId is used as an auxiliary effect id for attachAuxEffect, and leftVolume as
            // that effect's send level.
            this.mediaPlayer.attachAuxEffect(trackId);
            this.mediaPlayer.setAuxEffectSendLevel(leftVolume);
        }

    }

    @Override
    public void setOnProgressListener(ProgressListener listener) {
        // Must be set before preparation finishes for the audio session id to be delivered in the
        // prepared callback.
        this.listener = listener;
    }

    @Override
    public boolean isSupportBufferPercentage() {
        // True because bufferPercentage is fed by the platform's buffering callback once
        // setOnBufferingUpdateListener is called.
        return true;
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return false;
    }
}
