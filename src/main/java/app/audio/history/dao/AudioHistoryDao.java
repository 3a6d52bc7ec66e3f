/*
 * Room DAO for the AudioHistoryInfo table, with entries found and deleted by audio_id. Insert
 * replaces a conflicting row and returns its row id, update returns the changed-row count, and
 * getAll lists the newest start_time first.
 */
package app.audio.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.audio.history.model.AudioHistory;

import java.util.List;

@Dao
public interface AudioHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(AudioHistory history);

    @Update
    int update(AudioHistory history);

    @Query("SELECT * FROM AudioHistoryInfo ORDER BY start_time DESC")
    List<AudioHistory> getAll();

    @Query("SELECT * FROM AudioHistoryInfo WHERE audio_id = :audioId")
    AudioHistory findByAudioId(long audioId);

    @Query("DELETE FROM AudioHistoryInfo WHERE audio_id = :audioId")
    void deleteByAudioId(long audioId);

}
