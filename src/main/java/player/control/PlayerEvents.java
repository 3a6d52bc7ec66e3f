/*
 * Event sink a player calls back into for play and pause, buffering, seeks, surface and
 * first-frame notices, errors and info codes, preparation with a duration, track and transfer
 * changes, parsed media events, completion, video size and M3U8 details.
 */
package player.control;

import subtitle.parse.ParseResult;
import app.media.track.TrackGroup2;

public interface PlayerEvents {

    void onPlayerPlay();

    void onPlayerPause();

    void onBufferingStart();

    void onBufferingEnd();

    void onSeekComplete();

    void onSurfaceChanged();

    void onRenderedFirstFrame();

    boolean isVideo();

    boolean isApolloInstall();

    boolean onError(int what, int extra, String detail);

    void onPlayerEvent(int eventState);

    void onPlayerInfo(int info);

    void onSeekTo(int position, int prevPosition);

    void onAudioSessionId(int audioSessionId);

    void onPrepared(int duration);

    void onTracksChanged(boolean timedEnabled, TrackGroup2 trackGroup);

    void onTransferStart(boolean isNetWork, String key);

    void onMediaEvent(ParseResult event);

    void onCompletion();

    void onVideoSizeChanged(int videoWidth, int videoHeight);

    void onVM3U8Info(int maxTsDuration, int targetDuration);

    /**
     * Receives bytes through onData and a separate tail array through onTail, and is the type
     * CallbackHelper.dispatchBytes accepts.
     */
    interface ByteCallback {
        void onData(byte[] bytes);

        void onTail(byte[] tail);
    }

}
