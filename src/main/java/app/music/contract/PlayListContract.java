package app.music.contract;

/**
 * Presenter side of a playlist list.
 */
public interface PlayListContract {
}
