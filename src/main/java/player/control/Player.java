/*
 * Full contract of a media player: lifecycle calls, data source and headers, timing and buffer
 * queries, view and surface settings, track access, and the nested callback interfaces a player
 * reports through. BasePlayer implements part of it and stores one instance of each listener type.
 */
package player.control;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

import java.util.Map;

public interface Player {

    /**
     * These values are declared here, but no method of Player returns or accepts a State.
     */
    enum State {
        UNSTARTED,
        ENDED,
        PLAYING,
        PAUSED,
        BUFFERING,
        CUED,
        NONE
    }

    /**
     * BasePlayer keeps an instance of this as its seekListener.
     */
    interface Listener {
        void onAttached(Player player);

        void onDetached(Player player);

        void onStarted();

        void onReleased(Player player);

        void onCompleted();

        void onPrepared();

        void onProgress(int percent);
    }

    interface ViewListener {
        void onViewAttached(View v);

        void onViewDetached();
    }

    interface ErrorListener {
        /**
         * Returns a boolean result to the player and carries the error detail as an untyped
         * Object.
         */
        boolean onError(Player player, int errorCode, Object parcel);
    }

    interface InfoListener {
        boolean onInfo(Player player, boolean statistics);
    }

    interface CompletionListener {
        void onCompletion(Player player);
    }

    /**
     * BasePlayer.release calls releaseResources before it clears all listeners.
     */
    interface Releasable {
        void releaseResources();
    }

    void setPlaySpeed(float speed);

    void resetPlayback();

    int getPlayerType();

    void start();

    void pause();

    void release();

    void resetSurface();

    void resume();

    void setBackground(int color);

    void setVideoURI(String[] videoUrls);

    void setHeaders(Map<String, String> headers);

    boolean setDataSource(String source);

    void prepare();

    boolean isPrepared();

    boolean isPlaying();

    /**
     * get the duration of current mediaPlayer
     */
    int getDuration();

    /**
     * get current timestamp
     */
    int getCurrentPosition();

    int getLoadingPercentage();

    boolean isSupportLoadingPercentage();

    int getBufferPercentage();

    boolean isSupportBufferPercentage();

    int getVideoWidth();

    int getVideoHeight();

    int getSurfaceType();

    void setMute(boolean isMute);

    void setLooping(boolean isLoop);

    Bitmap getCurrentFrame();

    void setVideoLayout(int layout);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void destroy();

    boolean isPlayerReady();

    void requestViewFocus();

    void resetAll();

    void releaseMediaPlayer();

    void resetMediaPlayer();

    boolean isBuffering();

    TrackGroup2 getTrackGroups();

    boolean seekTo(int pos);

    TrackInfo getVideoTrack();

    TrackInfo getAudioTrack();

    boolean isSeekable();

    void stop();

    /**
     * Empty nested marker interface with no members.
     */
    interface Marker {
    }
}
