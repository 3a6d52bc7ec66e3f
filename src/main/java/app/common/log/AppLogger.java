/*
 * Static logging front that holds at most one LogWriter in a static field, which is replaced and
 * cleared under the class lock. createLogger swaps in a new writer and points Logger.sink at it,
 * and release undoes both. All the public logging methods funnel into write, which hands the line
 * to the current writer or, with no writer, formats it and prints it to logcat itself.
 */
package app.common.log;

import android.util.Log;

import app.logging.Logger;

import java.io.File;

/**
 * The app's log. Lines go to logcat; once createLogger has made the LogWriter they also go to its
 * log files, and the writer takes the lines of app.logging.Logger too.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private static LogWriter logWriter;

    private AppLogger() {
    }

    public static synchronized LogWriter createLogger(String directoryPath) {
        if (logWriter != null) {
            // Closing the replaced writer releases the file it has open.
            logWriter.close();
        }
        logWriter = new LogWriter(new File(directoryPath));
        Logger.sink = logWriter;
        return logWriter;
    }

    public static synchronized void release() {
        if (logWriter != null) {
            // A sink installed elsewhere since createLogger stays in place.
            if (Logger.sink == logWriter) {
                Logger.sink = null;
            }
            logWriter.close();
            logWriter = null;
        }
    }

    /**
     * Logs at DEBUG like d; b and log both log at INFO.
     */
    public static void a(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, format, args);
    }

    public static void b(String tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    /** Logs the messages joined by spaces under the tag; with no messages the tag is the text. */
    public static void debug(String tag, Object... messages) {
        writeJoined(Log.DEBUG, tag, messages);
    }

    public static void info(String tag, Object... messages) {
        writeJoined(Log.INFO, tag, messages);
    }

    public static void error(String tag, Object... messages) {
        writeJoined(Log.ERROR, tag, messages);
    }

    public static void print(Object object) {
        write(Log.DEBUG, TAG, String.valueOf(object));
    }

    public static void printMessage(String message) {
        write(Log.DEBUG, TAG, String.valueOf(message));
    }

    private static void writeJoined(int level, String tag, Object... messages) {
        if (messages == null || messages.length == 0) {
            write(level, TAG, String.valueOf(tag));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            if (text.length() > 0) {
                text.append(' ');
            }
            // StringBuilder.append writes a null message as the text null.
            text.append(message);
        }
        // The joined text becomes the format, with no arguments.
        write(level, tag, text.toString());
    }

    private static void write(int level, String tag, String format, Object... args) {
        // Read once into a local so the null check and the call use the same writer even if
        // release runs meanwhile. LogWriter prints to logcat too, so each line reaches logcat once
        // either way.
        LogWriter writer = logWriter;
        if (writer != null) {
            writer.write(level, tag, format, null, args);
        } else {
            Log.println(level, tag, String.valueOf(Logger.format(format, args)));
        }
    }
}
