/*
 * Static check of player capabilities for track support; returns false for every input.
 */
package app.media.player;

public final class PlayerSupport {

    public static boolean isTrackSupported(PlayerCapabilities params) {
        return false;
    }
}
