/*
 * Playback and gesture callbacks for a controller: seek start and progress, volume, brightness,
 * control visibility, loading, play, pause, completion and errors. BaseControllerView hands its
 * controller callback to the touch view as this type.
 */
package app.player.controller;

public interface PlayerStateListener {

    void onSeekStart();

    void showVolumeChange(float volume);

    void updateSeekProgress(int type, long seekPosition, long duration);

    void setControlsVisibility(boolean enabled, boolean player2Locked, boolean controlShowing);

    void hideControls();

    void setBrightness(int brightness, int maxBrightness);

    void showLoading();

    void hideLoading();

    void onPlay();

    void onPause();

    void onComplete();

    boolean isPrepared();

    void onError();

    void showNetworkError();
}
