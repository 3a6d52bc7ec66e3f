/*
 * Declares a Room database holding a single entity table and exposes one process-wide instance
 * through a nested holder; callers reach the DAO through getDatabase().getStatisticsDao().
 */
package com.galrifen.videoplayer.feature.statistics.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.statistics.Statistics;
import app.statistics.db.CacheDao;
import app.statistics.db.CacheRecord;

@Database(
    entities = {CacheRecord.class},
    version = 1
)
public abstract class StatisticsDataBase extends RoomDatabase {


    public static StatisticsDataBase getDatabase() {
        return StatisticsDataBaseHolder.getInstance();
    }

    public abstract CacheDao getStatisticsDao();

    public static final class StatisticsDataBaseHolder {

        /**
         * Built when the holder class is first initialized, so Statistics.getContext() must
         * already return a context by then; the file is named statistics.db.
         */
        public static StatisticsDataBase instance = Room.databaseBuilder(Statistics.getContext(),
            StatisticsDataBase.class, "statistics.db")
            .build();

        public static StatisticsDataBase getInstance() {
            return instance;
        }
    }
}
