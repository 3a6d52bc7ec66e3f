package player.control;

import subtitle.parse.ParseResult;
import app.media.track.TrackGroup2;

public interface PlayerEvents {

    void onStart();

    void onPause();

    void onStop();

    void onReset();

    void onRelease();

    void onDestroy();

    void onClear();

    boolean isActive();

    boolean isPaused();

    boolean onEvent(int event, int errorCode, String msg);

    void onErrorCode(int code);

    void onBuffer(int percent);

    void onSeek(int cur, int pos);

    void onProgress(int percent);

    void onDuration(int duration);

    void onTracksChanged(boolean retry, TrackGroup2 tracks);

    void onSourceChanged(boolean retry, String source);

    void onParseResult(ParseResult result);

    void onComplete();

    void onViewSize(int width, int height);

    void onVideoSize(int width, int height);

    interface ByteCallback {
        void onData(byte[] bytes);

        void onTail(byte[] tail);
    }

}
