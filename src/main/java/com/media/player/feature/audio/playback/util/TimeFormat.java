/*
 * Formats numbers and millisecond durations as zero-padded clock text.
 */
package com.media.player.feature.audio.playback.util;

public class TimeFormat {
    public static String formatTwoDigits(int value) {
        // Pads 0 to 9 with a leading zero; negative values give an empty string.
        if (value >= 0 && value < 10) {
            return "0" + value;
        } else if (value >= 10) {
            return value + "";
        } else {
            return "";
        }
    }

    public static String formatDuration(long duration) {
        if (duration <= 0L) {
            return "00:00";
        } else {
            // Inside the block, hours first holds the minutes within the hour and totalMinutes the
            // whole hours, and the two are then swapped. For 3725000 ms: 3725 s gives 5 seconds
            // and 62 minutes, so the result is 01:02:05.
            long totalSeconds = duration / (long)1000;
            int seconds = (int)totalSeconds % 60;
            long allMinutes = totalSeconds / (long)60;
            int totalMinutes = 0;
            int hours = 0;
            if (allMinutes > 0L) {
                totalMinutes = (int)allMinutes;
                hours = totalMinutes % 60;
                totalMinutes /= 60;
            }

            int minutes = (int)hours;
            hours = totalMinutes;
            // A positive duration under one second has 0 seconds and is shown as 00:01, so 500 ms
            // gives 00:01, while 45000 ms gives 00:45.
            return hours > 0 ? formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds)
                    : (minutes > 0 ? formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds)
                    : ("00".equals(formatTwoDigits(seconds)) ? "00:01" : "00:" + formatTwoDigits(seconds)));
        }
    }
}
