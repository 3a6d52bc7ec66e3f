/*
 * Room database at schema version 5 over six entity tables, with one abstract DAO getter for each
 * table, which Room generates. The four static Migration objects step an existing file from
 * version 1 up to 5, one version at a time. They take effect only when they are added to the
 * database builder. exportSchema is false, so Room writes no schema file at build time.
 */
package com.galrifen.player.room.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;
import com.galrifen.player.room.entity.SearchHistoryInfo;
import com.galrifen.player.room.entity.VideoCollectionInfo;
import com.galrifen.player.room.entity.VideoInfo;
import com.galrifen.player.search.data.SearchHistoryDao;

import app.audio.db.AudioInfoDao;
import app.audio.db.PlaylistAudioJoinDao;
import app.audio.db.PlaylistDao;
import app.video.collection.VideoCollectionDao;
import app.video.collection.VideoInfoDao;

@Database(entities = {
    VideoInfo.class,
    AudioInfo.class,
    Playlist.class,
    PlaylistAudioJoin.class,
    VideoCollectionInfo.class,
    SearchHistoryInfo.class}, version = 5, exportSchema = false)
public abstract class LocalDatabase extends RoomDatabase {

    public abstract AudioInfoDao getAudioDao();

    public abstract VideoInfoDao getVideoDao();

    public abstract PlaylistAudioJoinDao getPlaylistAudioJoinDao();

    @Override
    public void clearAllTables() {}

    public abstract PlaylistDao getPlaylistDao();

    public abstract SearchHistoryDao getSearchHistoryDao();

    public abstract VideoCollectionDao getVideoCollectionDao();

    /**add var is_encrypted*/
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a DEFAULT to add a NOT NULL column, so existing rows get 0.
            database.execSQL("ALTER TABLE VideoInfo ADD COLUMN  is_encrypted INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**add var has_load*/
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // As in the previous migration, existing rows get 0 for the new column.
            database.execSQL("ALTER TABLE VideoInfo ADD COLUMN  has_load INTEGER NOT NULL DEFAULT 0");
        }
    };

    /** add SearchHistoryInfo table*/
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This table definition must match what Room builds from the SearchHistoryInfo entity,
            // or Room's schema check after migrating will fail.
            database.execSQL("CREATE TABLE IF NOT EXISTS SearchHistoryInfo (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`searchKey` TEXT NOT NULL)");
            // The unique index means storing a searchKey that already exists conflicts instead of
            // adding a duplicate row.
            database.execSQL("CREATE UNIQUE INDEX `index_SearchHistoryInfo_searchKey` ON `SearchHistoryInfo` (`searchKey`)");
        }
    };

    /**add var addDate to PlaylistAudioJoin*/
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing playlist entries get an addDate of 0 because the column is NOT NULL.
            database.execSQL("ALTER TABLE PlaylistAudioJoin ADD COLUMN  `addDate` INTEGER NOT NULL DEFAULT 0");
        }
    };
}
