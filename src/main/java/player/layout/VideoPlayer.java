/*
 * Player side that the layout manager reads the video size from and notifies of surface changes.
 */
package player.layout;

public interface VideoPlayer {

    int getPlayerType();

    int getVideoWidth();

    int getVideoHeight();

    void surfaceCreated();

    void surfaceDestroyed();

    void surfaceChanged();
}
