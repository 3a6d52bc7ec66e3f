/*
 * Implements the Room database: it creates, drops, validates and tracks the two tables and hands
 * out the DAOs. createOpenHelper wraps a version 3 RoomOpenHelper delegate in the SQLite helper
 * from the configuration. On open, that helper either creates the tables, runs migrations and then
 * checks the schema through onValidateSchema, or drops the tables when a destructive migration
 * applies. The invalidation tracker watches both tables so observers hear of writes, and each DAO
 * is created lazily, once per database instance.
 */
package com.galrifen.videoplayer.feature.audio.player.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.audio.history.dao.AudioHistoryDao;
import app.audio.history.dao.AudioHistoryDaoImpl;
import app.audio.history.dao.AudioInfoDao;
import app.audio.history.dao.AudioInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AudioDatabase_Impl extends AudioDatabase {
    /**
     * Volatile so the unlocked first check in the getter sees a fully built DAO.
     */
    public volatile AudioInfoDao audioInfoDao;

    public volatile AudioHistoryDao audioHistoryDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash arguments are the identity hash stored in room_master_table and a legacy
        // hash. RoomOpenHelper compares the stored value with them on open to catch a schema that
        // changed without a version bump.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must agree with onValidateSchema: INTEGER NOT NULL for numbers
                // and booleans, nullable TEXT for strings, and id as the autoincrement key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioInfoBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `album` TEXT, `artist` TEXT, `path` TEXT, `date_add` INTEGER NOT NULL, `date_modify` INTEGER NOT NULL, `title` TEXT, `cover` TEXT, `audio_order` INTEGER NOT NULL, `audio_mediaId` INTEGER NOT NULL, `is_video` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioHistoryInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens read back and compare.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7bfe359dce89ba60e83d4c02d490262')");
            }

            // Runs during a destructive migration; registered callbacks are notified only after
            // both tables are gone.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `AudioInfoBean`");
                _db.execSQL("DROP TABLE IF EXISTS `AudioHistoryInfo`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the opened database in the base class and starts invalidation tracking before
            // the callbacks run, so the callbacks see a database that is ready for use.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes any FTS sync triggers before a migration changes the tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. The first mismatch returns a failed result whose
            // message prints both versions, and Room then refuses to open the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsAudioInfoBean = new HashMap<String, TableInfo.Column>(13);
                // Column arguments are: name, SQL type, not-null flag, position in the primary key
                // (1 for id, 0 for the rest), no default value, and a marker that the expectation
                // comes from the entity.
                _columnsAudioInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("date_add", new TableInfo.Column("date_add", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("date_modify", new TableInfo.Column("date_modify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("audio_order", new TableInfo.Column("audio_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("audio_mediaId", new TableInfo.Column("audio_mediaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfoBean.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioInfoBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioInfoBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioInfoBean = new TableInfo("AudioInfoBean", _columnsAudioInfoBean, _foreignKeysAudioInfoBean, _indicesAudioInfoBean);
                final TableInfo _existingAudioInfoBean = TableInfo.read(_db, "AudioInfoBean");
                // A missing table or any differing column, such as a migration that added is_video
                // as nullable, makes this comparison fail.
                if (!_infoAudioInfoBean.equals(_existingAudioInfoBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "AudioInfoBean(com.ixnobex.feature.audio.player.model.AudioInfoBean).\n"
                            + " Expected:\n" + _infoAudioInfoBean + "\n"
                            + " Found:\n" + _existingAudioInfoBean);
                }
                final HashMap<String, TableInfo.Column> _columnsAudioHistoryInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsAudioHistoryInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioHistoryInfo.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioHistoryInfo.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioHistoryInfo.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioHistoryInfo = new TableInfo("AudioHistoryInfo", _columnsAudioHistoryInfo, _foreignKeysAudioHistoryInfo, _indicesAudioHistoryInfo);
                final TableInfo _existingAudioHistoryInfo = TableInfo.read(_db, "AudioHistoryInfo");
                if (!_infoAudioHistoryInfo.equals(_existingAudioHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "AudioHistoryInfo(com.ixnobex.feature.audio.player.model.AudioHistoryInfo).\n"
                            + " Expected:\n" + _infoAudioHistoryInfo + "\n"
                            + " Found:\n" + _existingAudioHistoryInfo);
                }
                // Both tables matched, so opening proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f7bfe359dce89ba60e83d4c02d490262", "f4b5a7928dc4ecaafe5dd9626e1315a2");
        // Opens the database file named in the configuration through its helper factory, using the
        // callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only the two named tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AudioInfoBean","AudioHistoryInfo");
    }

    /**
     * Must run off the main thread. It deletes every row of both tables inside one transaction, so
     * a failure leaves both tables unchanged.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AudioInfoBean`");
            _db.execSQL("DELETE FROM `AudioHistoryInfo`");
            super.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a full WAL checkpoint is forced and its cursor is closed
            // at once. VACUUM then shrinks the file, but only when no outer transaction is open,
            // because SQLite rejects VACUUM inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation. The fast path reads the volatile field without locking, and
     * the synchronized block checks it again so two threads cannot each build a DAO.
     */
    @Override
    public AudioHistoryDao getAudioHistoryDao() {
        if (audioHistoryDao != null) {
            return audioHistoryDao;
        } else {
            synchronized(this) {
                if(audioHistoryDao == null) {
                    audioHistoryDao = new AudioHistoryDaoImpl(this);
                }
                return audioHistoryDao;
            }
        }
    }

    /**
     * Same lazy, locked creation for the audio info DAO.
     */
    @Override
    public AudioInfoDao getAudioInfoDao() {
        if (audioInfoDao != null) {
            return audioInfoDao;
        } else {
            synchronized(this) {
                if(audioInfoDao == null) {
                    audioInfoDao = new AudioInfoDaoImpl(this);
                }
                return audioInfoDao;
            }
        }
    }
}
