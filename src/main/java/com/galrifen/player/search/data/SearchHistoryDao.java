package com.galrifen.player.search.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.galrifen.player.room.entity.SearchHistoryInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Room DAO for search history; each method suspends and hands its result back through the
 * continuation.
 */
@Dao
public interface SearchHistoryDao {
    /**
     * Newest first, because ids only grow; capped at 15 rows while older rows stay stored.
     */
    @Query("SELECT * FROM SearchHistoryInfo ORDER BY id DESC LIMIT 15")
    public abstract Object getAll(Continuation<? super List<SearchHistoryInfo>> continuation);

    @Query("DELETE FROM SearchHistoryInfo")
    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    /**
     * Removes every row matching the key; the result is the number of rows deleted.
     */
    @Query("DELETE FROM SearchHistoryInfo WHERE searchKey = :searchKey")
    public abstract Object deleteBySearchKey(String str, Continuation<? super Integer> continuation);

    /**
     * Conflict strategy 1 is REPLACE, so inserting an existing key swaps out its row instead of
     * failing.
     */
    @Insert(onConflict = 1)
    public abstract Object insert(SearchHistoryInfo searchHistoryInfo, Continuation<? super Long> continuation);
}
