/*
 * Logger.LogSink that formats each line once, appends any throwable's stack trace, prints it to
 * logcat and then hands it to the file step. A line reaches the file only after setEnabled(true)
 * and setFileName, and only at a priority at or above the level's minimum; enabled starts false.
 * The file is opened lazily in append mode and flushed after every line. It is closed on an I/O
 * error or a new file name, then reopened on the next line.
 */
package app.common.log;

import android.util.Log;

import app.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to logcat and, while enabled, appends them to a file in its directory. Setting
 * a file name starts that file and deletes the oldest files of the directory beyond the file count.
 */
public final class LogWriter implements Logger.LogSink {

    private final File directory;
    /**
     * Not thread-safe on its own; it is used only inside the synchronized writeToFile.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private int fileCount = 1;
    private LogLevel level = LogLevel.FULL;
    private boolean enabled;
    private File file;
    private BufferedWriter writer;

    public LogWriter(File directory) {
        this.directory = directory;
    }

    public synchronized void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public synchronized void setLevel(LogLevel level) {
        this.level = level;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setFileName(String fileName) {
        // Closing first makes the next write open the new file instead of appending to the old
        // one.
        close();
        directory.mkdirs();
        file = new File(directory, fileName);
        deleteOldFiles();
    }

    @Override
    public void write(int logLevel, String tag, String message, Throwable throwable, Object... args) {
        String text = String.valueOf(Logger.format(message, args));
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(logLevel, tag, text);
        writeToFile(logLevel, tag, text);
    }

    private synchronized void writeToFile(int logLevel, String tag, String text) {
        if (!enabled || file == null || logLevel < level.minPriority) {
            return;
        }
        try {
            if (writer == null) {
                writer = new BufferedWriter(new FileWriter(file, true));
            }
            writer.write(timeFormat.format(new Date()) + ' ' + levelLetter(logLevel) + '/' + tag + ": " + text);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            Log.w("LogWriter", "write " + file + " failed: " + e);
            // Dropping the writer makes the next line try to reopen the file.
            close();
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private void deleteOldFiles() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // The new file counts as one of fileCount, so fileCount - 1 older files are kept.
        int kept = 1;
        for (File old : files) {
            // Skips directories and the current file, which may already exist when a name is
            // reused. With fileCount 3 and four older files sorted newest first, the first two are
            // kept and the last two deleted. With fileCount 1 or less, every older file goes.
            if (!old.isFile() || old.equals(file)) {
                continue;
            }
            if (kept < fileCount) {
                kept++;
            } else {
                old.delete();
            }
        }
    }

    private static char levelLetter(int logLevel) {
        switch (logLevel) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            default:
                // Any other priority, such as Log.ASSERT, gets 'A'.
                return 'A';
        }
    }
}
