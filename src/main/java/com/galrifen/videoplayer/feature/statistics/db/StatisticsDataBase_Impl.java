/*
 * Implements the abstract database on top of Room's RoomOpenHelper: it creates, drops and checks
 * the LocalCache table, which keys each row by an integer time_index and stores a nullable
 * data_json text. createOpenHelper wires the delegate into the configured SQLite helper factory.
 * onOpen hands the opened database to the invalidation tracker. The DAO is created on first
 * request and reused afterward.
 */
package com.galrifen.videoplayer.feature.statistics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.statistics.db.CacheDao;
import app.statistics.db.CacheDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class StatisticsDataBase_Impl extends StatisticsDataBase {
    /**
     * Volatile so the unsynchronized null check in getStatisticsDao sees a DAO fully published by
     * another thread.
     */
    public volatile CacheDao statisticsDao;

    public void clearAllTables() {
        // Deleting and vacuuming block on disk I/O, so calls from the main thread are rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LocalCache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not the delete succeeded; the full
            // checkpoint flushes the write-ahead log first, and VACUUM is skipped while a
            // transaction is still open because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public InvalidationTracker createInvalidationTracker() {
        // Observes only LocalCache, the single table, so observers are notified when it changes.
        return new InvalidationTracker(this, "LocalCache");
    }

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
            new RoomOpenHelper.Delegate(1) {
                public void createAllTables(SupportSQLiteDatabase _db) {
                    _db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `LocalCache` (`time_index` INTEGER NOT NULL, `data_json` TEXT, PRIMARY KEY(`time_index`))");
                    _db.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // Stores the schema identity hash at the fixed row id 42; the same hash is
                    // passed to RoomOpenHelper below, so an existing file with a different schema
                    // is detected on open.
                    _db.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ece8f50b9438d5e72cc20779d4100510\")");
                }

                public void dropAllTables(SupportSQLiteDatabase _db) {
                    _db.execSQL("DROP TABLE IF EXISTS `LocalCache`");
                }

                public void onCreate(SupportSQLiteDatabase _db) {
                    if (mCallbacks != null) {
                        int _size = mCallbacks.size();

                        for (int _i = 0; _i < _size; ++_i) {
                            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                        }
                    }

                }

                public void onOpen(SupportSQLiteDatabase _db) {
                    mDatabase = _db;
                    // The tracker is set up before the registered callbacks run, so they see
                    // change tracking already in place.
                    internalInitInvalidationTracker(_db);
                    if (mCallbacks != null) {
                        int _size = mCallbacks.size();

                        for (int _i = 0; _i < _size; ++_i) {
                            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                        }
                    }

                }

                public void validateMigration(SupportSQLiteDatabase _db) {
                    // Expected shape: time_index is a non-null INTEGER at primary-key position 1,
                    // data_json is a nullable TEXT outside the key, and there are no foreign keys
                    // or indices; any difference from the table read from disk throws with both
                    // descriptions in the message.
                    HashMap _columnsLocalCache = new HashMap(2);
                    _columnsLocalCache.put("time_index",
                        new TableInfo.Column("time_index", "INTEGER", true, 1));
                    _columnsLocalCache.put("data_json",
                        new TableInfo.Column("data_json", "TEXT", false, 0));
                    HashSet _foreignKeysLocalCache = new HashSet(0);
                    HashSet _indicesLocalCache = new HashSet(0);
                    TableInfo _infoLocalCache = new TableInfo("LocalCache", _columnsLocalCache,
                        _foreignKeysLocalCache, _indicesLocalCache);
                    TableInfo _existingLocalCache = TableInfo.read(_db, "LocalCache");
                    if (!_infoLocalCache.equals(_existingLocalCache)) {
                        throw new IllegalStateException(
                            "Migration didn't properly handle LocalCache(com.ixnobex.feature.statistics.db.LocalCache).\n"
                                + " Expected:\n" + _infoLocalCache + "\n" + " Found:\n"
                                + _existingLocalCache);
                    }
                }
            }, "ece8f50b9438d5e72cc20779d4100510", "061a5519d328963d8ea54243f9c79710");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
            .callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    public CacheDao getStatisticsDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating a CacheDaoImpl.
        if (this.statisticsDao != null) {
            return this.statisticsDao;
        } else {
            synchronized (this) {
                if (this.statisticsDao == null) {
                    this.statisticsDao = new CacheDaoImpl(this);
                }

                return this.statisticsDao;
            }
        }
    }
}
