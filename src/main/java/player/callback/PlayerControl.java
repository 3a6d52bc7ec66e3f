package player.callback;

/**
 * The play/pause hooks a player offers to dialogs shown over it.
 */
public interface PlayerControl {

    void start();

    void pause();

    boolean isPlaying();
}
