/*
 * Playback checks that ignore their argument: ready is always false and blocked is always true,
 * while reset and release do nothing.
 */
package app.player.control;

/**
 * Util class for playback state related logic.
 */
public final class PlayerStateUtil {
	public static boolean isPlaybackReady(PlayerControl playerControl) {
		return false;
	}

	public static void resetPlayback(PlayerControl playerControl) {
	}

	public static void releasePlayback(PlayerControl playerControl) {
	}

	public static boolean isPlaybackBlocked(PlayerControl playerControl) {
		return true;
	}
}
