/*
 * Declares the Room database holding the single LocalCache entity at schema version 1, stored in
 * "statistics.db". It is built once per process and reached through
 * getInstance().getLocalCacheDao().
 */
package com.ixnobex.feature.statistics.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import c.d.a.k.StatisticsSdk;
import c.d.a.k.a.LocalCacheDao;
import c.d.a.k.a.LocalCacheEntity;

@Database(entities = {LocalCacheEntity.class}, version = 1)
public abstract class StatisticsDataBase extends RoomDatabase {
    public static StatisticsDataBase getInstance() {
        return InstanceHolder.instance;
    }

    public abstract LocalCacheDao getLocalCacheDao();

    private static final class InstanceHolder {
        /**
         * Holder idiom: the database is built on the first getInstance call, and JVM class
         * initialization makes that build thread-safe, so the SDK's application context must be
         * available by then.
         */
        public static StatisticsDataBase instance = ((StatisticsDataBase) Room.databaseBuilder(StatisticsSdk.getApplicationContext(), StatisticsDataBase.class, "statistics.db").build());
    }
}
