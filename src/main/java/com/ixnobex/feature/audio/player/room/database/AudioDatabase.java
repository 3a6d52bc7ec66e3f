/*
 * Declares the Room database that holds AudioInfoBean and AudioHistoryInfo rows at schema version
 * 3, and gives out one AudioDao and one HistoryDao accessor. It also exposes the migrations that
 * upgrade a database from version 1 or 2. AudioDatabase_Impl supplies the concrete open helper,
 * change tracking and table clearing.
 */
package com.ixnobex.feature.audio.player.room.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import core.media.feature.audio.player.history.AudioHistoryInfo;
import core.media.feature.audio.player.room.dao.AudioDao;
import core.media.feature.audio.player.room.dao.HistoryDao;
import core.media.feature.audio.player.room.schema.Migration1To2;
import core.media.feature.audio.player.room.schema.Migration2To3;

import com.ixnobex.feature.audio.player.model.AudioInfoBean;

@Database(entities = {AudioInfoBean.class, AudioHistoryInfo.class}, version = 3, exportSchema = false)
public abstract class AudioDatabase extends RoomDatabase {

    // Each migration covers a single version step, so a version 1 database reaches version 3 by
    // running 1→2 and then 2→3.
    public static final Migration MIGRATION_1_2 = new Migration1To2(1, 2);
    public static final Migration MIGRATION_2_3 = new Migration2To3(2, 3);

    public abstract AudioDao audioDao();
    public abstract HistoryDao historyDao();

    @Override
    public void clearAllTables() {
    }
}
