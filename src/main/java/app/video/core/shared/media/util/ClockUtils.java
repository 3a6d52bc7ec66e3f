package app.video.core.shared.media.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wall-clock time for the player's status bar (hours and minutes).
 */
public final class ClockUtils {
    private ClockUtils() {
    }

    public static String currentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}
