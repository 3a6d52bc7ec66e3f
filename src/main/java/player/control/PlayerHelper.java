/*
 * Static notify helpers whose bodies are empty, so none of them calls any PlayerEvents method and
 * callers see no effect.
 */
package player.control;

import subtitle.parse.ParseResult;
import app.media.track.TrackGroup2;

public final class PlayerHelper {

    public static void notifySource(PlayerEvents events, boolean retry, String path) {
    }

    public static void notifyTracks(PlayerEvents events, boolean retry, TrackGroup2 trackGroup2) {
    }

    public static void notifyParseResult(PlayerEvents events, ParseResult result) {
    }

    public static void notifyProgress(PlayerEvents events, int percent) {
    }
}
