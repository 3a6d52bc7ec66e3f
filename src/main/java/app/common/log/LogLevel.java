package app.common.log;

import android.util.Log;

/**
 * Which lines a {@link LogWriter} writes to its file.
 */
public enum LogLevel {
    /** Every line. */
    FULL(Log.VERBOSE),
    /** Warnings and errors only. */
    WARN(Log.WARN);

    /** The lowest android.util.Log priority written. */
    public final int minPriority;

    LogLevel(int minPriority) {
        this.minPriority = minPriority;
    }
}
