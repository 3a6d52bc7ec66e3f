/*
 * Declares the Room database at schema version 3 over the audio info and audio history entities.
 * It provides the DAO getters and two stepwise migrations that bring a version 1 or version 2 file
 * up to the current columns.
 */
package com.galrifen.videoplayer.feature.audio.player.room.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.audio.history.model.AudioHistory;
import app.audio.history.dao.AudioHistoryDao;
import app.audio.history.dao.AudioInfoDao;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

@Database(entities = {AudioInfoBean.class, AudioHistory.class}, version = 3, exportSchema = false)
public abstract class AudioDatabase extends RoomDatabase {
    abstract public AudioHistoryDao getAudioHistoryDao();

    abstract public AudioInfoDao getAudioInfoDao();

    // The new column is INTEGER NOT NULL DEFAULT 0, so existing rows get 0 and the result matches
    // the schema check. Room applies a migration only when it is passed to its builder.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "ALTER TABLE AudioInfoBean ADD COLUMN  audio_mediaId INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Same pattern for is_video; a version 1 file runs this migration after the 1 to 2 step.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "ALTER TABLE AudioInfoBean ADD COLUMN  is_video INTEGER NOT NULL DEFAULT 0");
        }
    };

    @Override
    public void clearAllTables() {
    }

}
