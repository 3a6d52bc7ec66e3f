/*
 * Declares the Room statements for the AudioInfo table: single-row insert, update and delete, a
 * full listing, and lookups by media id, row id or path.
 */
package app.audio.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galrifen.player.music.data.entity.AudioInfo;

import java.util.List;

@Dao
public interface AudioInfoDao {

    /**
     * A conflicting row leaves the table unchanged, and the insert returns -1 instead of a new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(AudioInfo audioInfo);

    @Update
    int update(AudioInfo audioInfo);

    @Delete
    void delete(AudioInfo audioInfo);

    @Query("SELECT * FROM AudioInfo ORDER BY dateModify DESC")
    List<AudioInfo> getAll();

    @Query("SELECT * FROM AudioInfo WHERE mediaId = :mediaId")
    AudioInfo getByMediaId(long mediaId);

    @Query("SELECT * FROM AudioInfo WHERE id = :info_id")
    AudioInfo getById(long info_id);

    @Query("SELECT * FROM AudioInfo WHERE path = :path")
    AudioInfo getByPath(String path);
}
