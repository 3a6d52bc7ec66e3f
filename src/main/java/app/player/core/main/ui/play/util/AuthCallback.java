/*
 * Receives whether the overlay permission ended up granted or refused.
 */
package app.player.core.main.ui.play.util;

public interface AuthCallback {
    void onResult(boolean granted);
}
