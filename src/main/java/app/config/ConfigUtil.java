/*
 * Shared helpers for the config package: a main-thread Handler, an assertion helper whose callers
 * pass the failure condition, and UTF-8 whole-file text read and write. Both file helpers catch
 * every Exception. They log it and record the operation kind and the exception text through a
 * settings editor opened under "config_file_io_exception". They close the stream in finally, so
 * callers never see an I/O exception.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import app.logging.Logger;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class ConfigUtil {
    /**
     * Bound to the main thread's Looper when the class loads, so anything posted through it runs
     * on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    // Throws when the value is null, Boolean.TRUE or an empty string.
    public static final void assertTrue(Object value, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        boolean failed = false;
        if (value instanceof Boolean) {
            failed = (Boolean) value;
        } else if (value instanceof String) {
            CharSequence charSequence = (CharSequence) value;
            if (charSequence == null || charSequence.length() == 0) {
                failed = true;
            }
        }
        if (value == null || failed) {
            throw new AssertionError(message);
        }
    }

    public static final void writeText(String text, File file) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Declared outside the try so finally can close it; it stays null when opening the file
        // fails, and then nothing is closed.
        OutputStreamWriter fileWriter = null;
        try {
            // Opening the stream this way replaces any existing content of the file.
            fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            fileWriter.write(text);
        } catch (Exception e) {
            Logger.warnWithThrowable("config", "write text to file error！" + file.getAbsoluteFile(), e, new Object[0]);
            SettingsEditor editor = EditorHelper.openEditor("config_file_io_exception");
            editor.putString("item_type", "write_file");
            editor.putString("reason", e.toString());
            editor.apply();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (Exception e) {
                Logger.warnWithThrowable("config", "close file reader error！", e, new Object[0]);
            }
        }
    }

    public static final String readText(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        InputStreamReader fileReader = null;
        String text;
        try {
            fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // Reads the whole stream into one String.
            text = TextStreamsKt.readText(fileReader);
        } catch (Exception e) {
            Logger.warnWithThrowable("config", "read text from file error！" + file.getAbsoluteFile(), e, new Object[0]);
            SettingsEditor editor = EditorHelper.openEditor("config_file_io_exception");
            editor.putString("item_type", "read_file");
            editor.putString("reason", e.toString());
            editor.apply();
            // A failed read and an empty file both give "", so callers cannot tell them apart.
            text = "";
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                Logger.warnWithThrowable("config", "close file reader error！", e, new Object[0]);
            }
        }

        return text;
    }
}
