/*
 * Thin static wrappers that forward messages to AppLogger at the debug, error, info or print
 * level.
 */
package app.util;

import app.common.log.AppLogger;

public class LogUtil {

    public static void logTagged(String tag, String message) {
        // String.valueOf turns a null message into "null" before it goes into the argument array.
        AppLogger.debug(tag, new Object[]{String.valueOf(message)});
    }

    /**
     * Despite its name, logs at error level.
     */
    public static void logWithFormat(String format, Object... args) {
        AppLogger.error(format, args);
    }

    public static void logObject(Object object) {
        AppLogger.print(object);
    }

    public static void logFormatted(String format, Object... args) {
        AppLogger.info(format, args);
    }

    public static void logMessage(String message) {
        AppLogger.printMessage(message);
    }
}
