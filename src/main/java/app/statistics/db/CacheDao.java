/*
 * Room DAO for the LocalCache table, which is used as a time-ordered queue of serialized log
 * batches keyed by batch start time.
 */
package app.statistics.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CacheDao {
    /**
     * REPLACE means a second batch with the same time_index overwrites the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheRecord cacheAction);

    @Delete
    void delete(CacheRecord cacheAction);

    /**
     * The bound is inclusive; the method returns the number of rows removed.
     */
    @Query("DELETE FROM LocalCache WHERE time_index <= :timeIndex")
    int deleteOlderThan(long timeIndex);

    @Query("SELECT * FROM LocalCache ORDER BY time_index ASC LIMIT 1")
    CacheRecord getOldest();
}
