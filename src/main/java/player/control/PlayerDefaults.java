/*
 * Static fallbacks that BasePlayer delegates to: every boolean query returns false, every track
 * query returns null, and prepare and stop do nothing. None of them reads its Player argument.
 */
package player.control;

import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

public final class PlayerDefaults {

    public static boolean setDataSource(Player player, String source) {
        return false;
    }

    public static boolean isPrepared(Player player) {
        return false;
    }

    public static void prepare(Player player) {
    }

    public static TrackGroup2 getTrackGroups(Player player) {
        return null;
    }

    public static TrackInfo getVideoTrack(Player player) {
        return null;
    }

    public static TrackInfo getAudioTrack(Player player) {
        return null;
    }

    public static boolean isSeekable(Player player) {
        return false;
    }

    public static void stop(Player player) {
    }

}
