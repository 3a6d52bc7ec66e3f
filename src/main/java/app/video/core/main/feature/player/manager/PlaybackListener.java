package app.video.core.main.feature.player.manager;

/**
 * Playback events a controller view receives besides its view interface (PlayerView2): idle state,
 * progress and release.
 */
public interface PlaybackListener {
    void onIdleState();

    void onRelease();

    void onReleased();

    void hideControllerView();

    void onProgressUpdate(long position, long duration);

    boolean isGuideShown();
}
