/*
 * Formats times for display: a timestamp as local date and time in the default locale, and a
 * duration in milliseconds as a clock string.
 */
package app.player.core.main.ui.play.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, so 05 seconds and 62 minutes, split into 1 hour and 02
     * minutes, giving 01:02:05; 45,000 ms gives 00:45. Zero or a negative value returns an empty
     * string, and anything under a full second shows 00:01.
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        long totalSecs = duration / 1000;
        int secs = (int) totalSecs % 60;
        long totalMins = totalSecs / 60;
        int mins = 0;
        int hours;
        if (totalMins > 0) {
            int minsInt = (int) totalMins;
            mins = minsInt % 60;
            hours = minsInt / 60;
        } else {
            hours = 0;
        }
        if (hours > 0) {
            return padTwoDigits(hours) + ":" + padTwoDigits(mins) + ":" + padTwoDigits(secs);
        } else if (mins > 0) {
            return padTwoDigits(mins) + ":" + padTwoDigits(secs);
        } else {
            String element = padTwoDigits(secs);
            if ("00".equals(element)) {
                return "00:01";
            }
            return "00:" + element;
        }
    }

    /**
     * Negative values give an empty string, and values of 100 or more are not cut.
     */
    public static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + num;
        } else if (num >= 10) {
            return num + "";
        } else {
            return "";
        }
    }
}
