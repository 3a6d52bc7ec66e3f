/*
 * Room queries for search history: read the recent entries, delete one key or all of them, and
 * insert rows that replace any conflicting row.
 */
package com.galrifen.player.search.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.galrifen.player.room.entity.SearchHistoryInfo

@Dao
interface SearchHistoryDao {
    /**
     * Highest ids come first, capped at fifteen rows.
     */
    @Query("SELECT * FROM SearchHistoryInfo ORDER BY id DESC LIMIT 15")
    suspend fun getAll(): List<SearchHistoryInfo>

    @Query("DELETE FROM SearchHistoryInfo")
    suspend fun deleteAll()

    /**
     * Returns how many rows were removed, which is zero when no row has the key.
     */
    @Query("DELETE FROM SearchHistoryInfo WHERE searchKey = :searchKey")
    suspend fun deleteBySearchKey(searchKey: String): Int

    /**
     * Strategy 1 is Room's REPLACE; the call returns the inserted row id.
     */
    @Insert(onConflict = 1)
    suspend fun insert(searchHistoryInfo: SearchHistoryInfo): Long
}
