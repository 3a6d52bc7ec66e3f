/*
 * Maps a deeplink sub-type string to a numeric action code and records a deeplink_reply event
 * naming the chosen action.
 */
package app.util;

public class DeeplinkTypeResolver {

    // Returns 0 to play a video, 1 for audio and 2 for download.
    public static int getDeeplinkType(String subType) {
        if ("download".equals(subType)) {
            Tracker.getInstance().trackEvent("deeplink_reply", "act", "download");
            return 2;
        } else if ("video".equals(subType)) {
            Tracker.getInstance().trackEvent("deeplink_reply", "act", "play");
            return 0;
        } else if ("audio".equals(subType)) {
            Tracker.getInstance().trackEvent("deeplink_reply", "act", "audio");
            return 1;
        } else {
            // Any other value, including null, falls back to play and returns 0, the same as
            // video.
            Tracker.getInstance().trackEvent("deeplink_reply", "act", "play");
            return 0;
        }
    }

}
