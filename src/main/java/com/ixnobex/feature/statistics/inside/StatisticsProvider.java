/*
 * Receives statistics commands over IPC through insert, using the URI path to pick the action.
 * "addlog" hands the values to LogWriter with a priority taken from them, "flush" flushes
 * LogWriter, and "repair" only logs a debug line. In the main process the command runs on the
 * calling thread; elsewhere it is wrapped in an InsertRunnable and given to
 * StatisticsUtils.execute.
 */
package com.ixnobex.feature.statistics.inside;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import c.d.a.k.StatisticsSdk;
import c.d.a.k.b.InsertRunnable;
import c.d.a.k.b.LogWriter;
import c.d.a.k.e.StatisticsUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class StatisticsProvider extends ContentProvider {
    /**
     * Static entry point that lets code holding a provider instance, such as a runnable, reach
     * handleInsert.
     */
    public static void handleInsertFor(StatisticsProvider provider, Uri uri, ContentValues values) {
        provider.handleInsert(uri, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public final void handleInsertAsync(final Uri uri, final ContentValues values) {
        StatisticsUtils.execute(new InsertRunnable(this, uri, values));
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Only this process check decides between handling the command on the calling thread and
        // handing it to StatisticsUtils.execute; insert always returns null.
        if (StatisticsSdk.isMainProcess()) {
            handleInsert(uri, contentValues);
        } else {
            handleInsertAsync(uri, contentValues);
        }
        return null;
    }

    public final void handleInsert(Uri uri, ContentValues contentValues) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The checks are ordered substring tests, so a path containing both "addlog" and "flush"
        // only adds a log.
        if (path.contains("addlog")) {
            if (contentValues == null) {
                return;
            }
            StatisticsUtils.logDebug("--IPC--insert-get-add-log");
            HashMap<String, String> params = readValuesMap(contentValues);
            // The priority is removed before addLog gets the map, so it is not logged as a field.
            // For example, {KEY_LOG_PRIORITY="3", event="x"} becomes addLog({event="x"}, 3). A
            // missing or non-numeric priority makes Integer.valueOf throw.
            LogWriter.getInstance().addLog(params, Integer.valueOf(params.remove("KEY_LOG_PRIORITY")).intValue());
        } else if (path.contains("repair")) {
            StatisticsUtils.logDebug("--IPC--insert-get-repair-log-param");
        } else if (path.contains("flush")) {
            StatisticsUtils.logDebug("--IPC--insert-get-flush");
            LogWriter.getInstance().flush();
        }
    }

    public final HashMap<String, String> readValuesMap(ContentValues contentValues) {
        HashMap<String, String> values = null;
        try {
            // Reflection returns the HashMap object held by the ContentValues itself, so removals
            // made through the result change that ContentValues; any reflection failure yields
            // null.
            Field mValues = ContentValues.class.getDeclaredField("mValues");
            mValues.setAccessible(true);
            return (HashMap) mValues.get(contentValues);
        } catch (Exception e) {
            return values;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
