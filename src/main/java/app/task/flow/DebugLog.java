/*
 * Logging helpers that do nothing unless ThreadPoolConfig reports debug enabled.
 */
package app.task.flow;

import android.util.Log;

public class DebugLog {
    public static void logDebug(String tag, String message, Object... args) {
        if (ThreadPoolConfig.isDebugEnabled()) {
            // message is a String.format pattern, so a lone % in it throws even when args is
            // empty.
            Log.d(tag, String.format(message, args));
        }
    }

    public static void logError(String tag, Object obj) {
        if (ThreadPoolConfig.isDebugEnabled()) {
            Log.e(tag, obj.toString());
        }
    }

    public static void logException(Exception e) {
        if (ThreadPoolConfig.isDebugEnabled()) {
            e.printStackTrace();
        }
    }
}
