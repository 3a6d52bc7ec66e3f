/*
 * Contract met by each player PlayerFactory builds, whether MediaPlayerWrapper, ExoMediaPlayer or
 * a class loaded by reflection: playback control, position and size queries, track lookup and
 * frame capture. Events come back through the nested listener interfaces, each registered by its
 * own setter, and several of the callbacks hand back the player that raised them.
 */
package app.media.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.Format;

import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayer2 {
    int MAX_RETRIES = 3;
    /**
     * Holds the same number, 3, as the platform MediaPlayer constant of this name.
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void setAudioStreamType(int streamType);

    void setTrackVolume(int trackIndex, float volume);

    void setMute(boolean mute);

    void setDisplay(SurfaceHolder sh);

    void start();

    void stop2();

    void pause();

    void release();

    void reset();

    public void releaseDisplay();

    void setLooping(boolean looping);

    boolean isLooping();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    /**
     * The lazy flag mirrors the one PlayerFactory passes to the constructor of a reflectively
     * loaded player.
     */
    void prepareAsync(boolean lazy);

    void setScreenOnWhilePlaying(boolean screenOn);

    void seekTo(int position);

    public void setOnErrorListener(ErrorListener listener);

    public void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    public void setOnCompletionListener(CompletionListener listener);

    public void setOnPreparedListener(PreparedListener listener);

    public void setOnInfoListener(InfoListener listener);

    int getVideoWidth();

    int getVideoHeight();

    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);

    public void setOnSeekCompleteListener(SeekCompleteListener listener);

    boolean isReady();

    int getBufferPercentage();

    boolean isSupportBufferPercentage();

    int getLoadingPercentage();

    boolean isSupportLoadingPercentage();

    TrackInfo getVideoTrackInfo();

    TrackInfo getAudioTrackInfo();

    TrackGroup2 getTrackGroups();

    void setPlaySpeed(float speed);

    void setVideoTextureView(TextureView mTextureView);

    void setOnSurfaceChangedListener(SurfaceChangedListener mSurfaceChangedListener);

    void setOnProgressListener(ProgressListener mProgressListener);

    Bitmap getCurrentFrame(String uri, long time);

    /**
     * Takes an array of URIs rather than a single one, together with request headers, and declares
     * IOException.
     */
    void setDataSource(Uri[] paths, Map<String, String> headers) throws IOException;

    boolean isPathSupported(String url);

    public interface CompletionListener {

        void onCompletion(MediaPlayer2 player);
    }

    public interface ProgressListener {

        void onProgress(int progress);
    }

    public interface SurfaceChangedListener {

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated();
    }

    public interface PreparedListener {

        void onPrepared(MediaPlayer2 player);
    }

    public interface ErrorListener {

        /**
         * Unlike the platform error listener of the same shape, onError also carries a message
         * string alongside the what and extra codes.
         */
        boolean onError(MediaPlayer2 player, int what, int extra, String message);
    }

    public interface BufferingUpdateListener {

        void onBufferingUpdate(MediaPlayer2 player, int percent);
    }

    /**
     * Beyond onInfo's integer codes, this listener receives track-group changes, ExoPlayer Format
     * changes for video input, video and audio output-format notices, and the start of a transfer
     * with whether it is over the network and its URI scheme.
     */
    public interface InfoListener {

        boolean onInfo(MediaPlayer2 player, int what, int extra);

        void onTracksChanged(boolean changed, TrackGroup2 trackGroups);

        void onVideoInputFormatChanged(Format format);

        void onVideoOutputFormatChanged();

        void onAudioOutputFormatChanged();

        void onTransferStart(boolean isNetwork, String scheme);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(MediaPlayer2 player);
    }

    public interface VideoSizeChangedListener {
        /**
         * Size callbacks carry a rotation value alongside width and height.
         */
        void onVideoSizeChanged(MediaPlayer2 player, int width, int height, int rotation);
    }

}
