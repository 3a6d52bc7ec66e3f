/*
 * Callbacks to the host of a player: playback, buffering and completion events, speed and volume
 * changes, back navigation, generic events, and state queries.
 */
package app.player.control2;

public interface PlayerEventListener {

    void onRetry();

    void pausePlayback();

    void onBufferingStart();

    void onBufferingEnd();

    void onFirstFrameRendered();

    void onPlayerCompletion();

    void onSpeedChanged(int direction);

    void onVolumeChanged(int volume);

    void onBack();

    boolean isLandscape();

    boolean isFullscreen();

    boolean isLockScreen();

    boolean isPlayingState();

    void onEvent(int id, int type, String arg);

}
