/*
 * Receives statistics commands from other components through ContentProvider insert calls and
 * forwards them to StatsSender; query, getType, delete and update do nothing. An insert runs at
 * once when Statistics reports it is initialized. Otherwise it is posted through AppInfo and waits
 * on Statistics.initLatch before running. The URI path chooses the command: addlog tracks the
 * passed values, flush sends pending data, and repair only logs.
 */
package com.galrifen.videoplayer.feature.statistics.inside;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.stats.util.AppInfo;
import app.statistics.Statistics;
import app.statistics.log.StatsSender;

import java.lang.reflect.Field;
import java.util.HashMap;

public class StatisticsProvider extends ContentProvider {

  @Override public boolean onCreate() {

    return true;
  }

  @Override public Cursor query(Uri uri, String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(final Uri uri,
      final ContentValues values) {
    final boolean isInitialized = Statistics.isInitialized();
    if (isInitialized) {
      handleInsert(uri, values);
    } else {
      insertAsync(uri, values);
    }
    return null;
  }

  public final void insertAsync(final Uri uri, final ContentValues values) {
    AppInfo.post(new Runnable() {
      @Override public void run() {
        // Blocks the posted task rather than the binder caller until initialization opens the
        // latch, so inserts that arrive early are handled later instead of being dropped.
        Statistics.initLatch.block();
        handleInsert(uri, values);
      }
    });
  }

  public final void handleInsert(final Uri uri, final ContentValues values) {
    // Matching uses contains on the path and is tested in order, so a path holding both addlog and
    // flush is handled as addlog only.
    String scheme = uri.getPath();
    if (TextUtils.isEmpty(scheme)) {
      return;
    }
    if (scheme.contains("addlog")) {
      if (values == null) {
        return;
      }
      AppInfo.logDebug("--IPC--insert-get-add-log");
      final HashMap<String, String> valuesMap = getValuesMap(values);
      // The priority entry is removed so it is not tracked as a data field; for example, values
      // {event=play, KEY_LOG_PRIORITY=2} track {event=play} with priority 2.
      final String remove = valuesMap.remove("KEY_LOG_PRIORITY");
      final int priority = Integer.valueOf(remove);
      StatsSender.getInstance().track(valuesMap, priority);
    } else if (scheme.contains("repair")) {
      AppInfo.logDebug("--IPC--insert-get-repair-log-param");
    } else if (scheme.contains("flush")) {
      AppInfo.logDebug("--IPC--insert-get-flush");
      StatsSender.getInstance().flush();
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    return 0;
  }

  // Reads the backing map of ContentValues via reflection; null if unavailable
  public final HashMap<String, String> getValuesMap(ContentValues cv) {
    try {
      Field mValuesField = ContentValues.class.getDeclaredField("mValues");
      mValuesField.setAccessible(true);
      return (HashMap<String, String>) mValuesField.get(cv);
    } catch (Exception ignored) {
    }
    return null;
  }
}
