/*
 * Concrete AudioDatabase that connects Room's open helper and invalidation tracker to the two
 * entity tables. The RoomDatabase base class calls createOpenHelper and createInvalidationTracker
 * while it initializes. clearAllTables empties both tables and then compacts the file. Each DAO is
 * created lazily, once per database instance, with this instance serving as the lock.
 */
package com.ixnobex.feature.audio.player.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import core.media.feature.audio.player.room.dao.AudioDao;
import core.media.feature.audio.player.room.dao.AudioDao_Impl;
import core.media.feature.audio.player.room.dao.HistoryDao;
import core.media.feature.audio.player.room.dao.HistoryDao_Impl;
import core.media.feature.audio.player.room.schema.AudioDatabaseOpenCallback;

import java.util.HashMap;
import java.util.Set;

public final class AudioDatabase_Impl extends AudioDatabase {
  /**
   * Volatile, so the unsynchronized first read in audioDao() sees a DAO that another thread has
   * fully published; historyDao relies on the same rule.
   */
  public volatile AudioDao audioDao;

  public volatile HistoryDao historyDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // AudioDatabaseOpenCallback receives this database and version 3, the same version
    // AudioDatabase declares.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new AudioDatabaseOpenCallback(this, 3), "f7bfe359dce89ba60e83d4c02d490262", "f4b5a7928dc4ecaafe5dd9626e1315a2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's configured factory creates the helper, so the file name and the callback both
    // come from that configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the two entity tables
    // are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AudioInfoBean","AudioHistoryInfo");
  }

  @Override
  public void clearAllTables() {
    // Bulk deletes can block, so a call from the main thread is rejected before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction; if either fails, it is not marked successful and
      // neither table ends up cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AudioInfoBean`");
      _db.execSQL("DELETE FROM `AudioHistoryInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a failed delete. A full WAL checkpoint moves logged pages
      // into the main file, then VACUUM rebuilds the file to release freed space. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AudioDao audioDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. Inside the lock
    // the null check is repeated, so two racing callers still build only one AudioDao_Impl.
    if (audioDao != null) {
      return audioDao;
    } else {
      synchronized(this) {
        if(audioDao == null) {
          audioDao = new AudioDao_Impl(this);
        }
        return audioDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Same lazy, single-instance creation as audioDao(), here for HistoryDao_Impl.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDao_Impl(this);
        }
        return historyDao;
      }
    }
  }
}
