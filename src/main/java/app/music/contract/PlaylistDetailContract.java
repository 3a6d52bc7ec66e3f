package app.music.contract;

/**
 * Presenter side of a playlist's detail screen.
 */
public interface PlaylistDetailContract {
}
