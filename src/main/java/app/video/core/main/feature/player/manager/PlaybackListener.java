package app.video.core.main.feature.player.manager;

/**
 * Playback events a controller view receives besides its view interface: preparation, loading
 * percent, progress and release.
 */
public interface PlaybackListener {
    void onPrepared();

    void onPrepareState();

    void onIdleState();

    void onRelease();

    void onReleased();

    void hideControllerView();

    void startLoadingPercent();

    void stopLoadingPercent();

    void onProgressUpdate(long position, long duration);

    boolean isGuideShown();
}
