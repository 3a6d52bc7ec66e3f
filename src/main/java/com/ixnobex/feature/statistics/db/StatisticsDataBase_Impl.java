/*
 * Concrete Room database for StatisticsDataBase. It builds the SQLite open helper around a
 * RoomOpenHelper using OpenHelperCallback, registers LocalCache with the invalidation tracker,
 * lazily creates the one DAO, and can wipe the table. The static helpers at the end expose the
 * protected callback list, the database field and tracker initialization to code outside Room's
 * class hierarchy.
 */
package com.ixnobex.feature.statistics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import c.d.a.k.a.LocalCacheDao;
import c.d.a.k.a.LocalCacheDao_Impl;
import c.d.a.k.a.OpenHelperCallback;

import java.util.List;

public class StatisticsDataBase_Impl extends StatisticsDataBase {
    public volatile LocalCacheDao localCacheDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the two hash strings with the schema identity stored in the
        // database on open; version 1 matches the @Database annotation.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenHelperCallback(this, 1), "ece8f50b9438d5e72cc20779d4100510", "061a5519d328963d8ea54243f9c79710");
        // The name comes from the configuration, which is "statistics.db" as passed to the builder
        // in StatisticsDataBase.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "LocalCache");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed,
        // because the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LocalCache`");
            super.setTransactionSuccessful();
        } finally {
            // This runs in finally, so the checkpoint and the VACUUM happen even if the DELETE
            // failed; VACUUM is skipped while an outer transaction is still open, since SQLite
            // cannot vacuum inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocalCacheDao getLocalCacheDao() {
        // Double-checked locking on the volatile field: the fast path reads without a lock, and
        // the second check inside the lock ensures only one LocalCacheDao_Impl is created.
        if (this.localCacheDao != null) {
            return this.localCacheDao;
        }
        synchronized (this) {
            if (this.localCacheDao == null) {
                this.localCacheDao = new LocalCacheDao_Impl(this);
            }
        }
        return this.localCacheDao;
    }

    // Static accessors to the protected callback list.
    public static List getCallbacks(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Every list accessor here returns the same mCallbacks list, so a change made through one is
     * visible through all of them.
     */
    public static List readCallbacks(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List fetchCallbacks(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksOf(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackListOf(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackList(StatisticsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Assigns the field and returns the same database, so a caller can use the result inline.
     */
    public static SupportSQLiteDatabase setDatabase(StatisticsDataBase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(StatisticsDataBase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }
}
