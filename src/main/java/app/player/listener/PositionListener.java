/*
 * Single callback reporting that the current index changed to a new value.
 */
package app.player.listener;

public interface PositionListener {
    void onIndexChanged(int index);
}
