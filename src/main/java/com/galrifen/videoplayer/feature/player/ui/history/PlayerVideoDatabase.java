package com.galrifen.videoplayer.feature.player.ui.history;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.player.control2.VideoInfo2;
import app.player.videoinfo.db.PlayerDao;

/**
 * Room database of the player's play history. Each migration adds the columns of one schema step;
 * columns added to an existing table are NOT NULL with a default, so old rows get a value.
 */
@Database(entities = {VideoInfo2.class}, version = 4, exportSchema = false)
public abstract class PlayerVideoDatabase extends RoomDatabase {

    public abstract PlayerDao playerDao();

    /** add var decoder_type */
    public static final Migration firstMigration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlayerVideoInfo ADD COLUMN `decoder_type` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /** add var subbtitle_path, subbtitle_offset */
    public static final Migration secondMigration = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlayerVideoInfo ADD COLUMN `subbtitle_path` TEXT");
            database.execSQL("ALTER TABLE PlayerVideoInfo ADD COLUMN `subbtitle_offset` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /** add var subbtitle_text_size, subbtitle_color */
    public static final Migration thirdMigration = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlayerVideoInfo ADD COLUMN `subbtitle_text_size` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE PlayerVideoInfo ADD COLUMN `subbtitle_color` INTEGER NOT NULL DEFAULT 0");
        }
    };
}
