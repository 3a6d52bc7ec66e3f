/*
 * Routes tagged log calls at debug, info, verbose and warn levels to one static LogSink, which
 * must be assigned before use. Each call hands the sink the raw message and arguments, and the
 * sink does the formatting. Until a sink is set, each call formats the message itself and writes
 * it as an Android error log under a fixed tag.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public class Logger {

    public interface LogSink {

        void write(int logLevel, String tag, String message, Throwable throwable, Object... args);
    }

    /**
     * Shared by every method. Each call reads it into a local once, so the null check and the
     * write see the same sink.
     */
    public static LogSink sink;

    public static void debug(String tag, String message, Object... args) {
        LogSink out = sink;
        if (out == null) {
            // Without a sink, the message is formatted here and logged at error level, whatever
            // level was requested.
            Log.e("PLog", "PLog not init " + format(message, args));
            return;
        }
        out.write(Log.DEBUG, tag, message, null, args);
    }

    public static void info(String tag, String message, Object... args) {
        LogSink out = sink;
        if (out == null) {
            Log.e("PLog", "PLog not init " + format(message, args));
            return;
        }
        out.write(Log.INFO, tag, message, null, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        LogSink out = sink;
        if (out == null) {
            Log.e("PLog", "PLog not init " + format(message, args));
            return;
        }
        out.write(Log.VERBOSE, tag, message, null, args);
    }

    public static void warn(String tag, String message, Object... args) {
        LogSink out = sink;
        if (out == null) {
            Log.e("PLog", "PLog not init " + format(message, args));
            return;
        }
        out.write(Log.WARN, tag, message, null, args);
    }

    public static void warnWithThrowable(String tag, String message, Throwable th, Object... args) {
        LogSink out = sink;
        if (out == null) {
            // The throwable does not reach the fallback log; only the formatted message does.
            Log.e("PLog", "PLog not init " + format(message, args));
            return;
        }
        out.write(Log.WARN, tag, message, th, args);
    }

    public static String format(String message, Object... args) {
        // Without arguments, the message skips String.format, so a literal percent sign in it is
        // kept as written instead of throwing.
        if (args == null || args.length == 0) {
            return message;
        }
        // A fixed English locale keeps digits and decimal separators the same whatever the device
        // locale is.
        return String.format(Locale.ENGLISH, message, args);
    }
}
