/*
 * Room DAO for AudioInfoBean rows. Inserts replace conflicting rows and return row ids; updates
 * and deletes match rows by primary key and return counts. It also offers lookups by id or path, a
 * full listing and a full delete.
 */
package app.audio.history.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.List;

@Dao
public interface AudioInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<AudioInfoBean> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAudio(AudioInfoBean audioInfo);

    @Update
    int updateAudios(List<AudioInfoBean> list);

    @Update
    int updateAudio(AudioInfoBean audioInfo);

    @Delete
    int deleteAudios(List<AudioInfoBean> list);

    @Delete
    int deleteAudio(AudioInfoBean audioInfo);

    /**
     * Highest audio_order first, so the entry with the largest order is at index 0.
     */
    @Query("SELECT * FROM AudioInfoBean ORDER BY audio_order DESC")
    List<AudioInfoBean> getAll();

    /**
     * Room returns null here when no row has this id.
     */
    @Query("SELECT * FROM AudioInfoBean WHERE id = :AudioId")
    AudioInfoBean findById(long AudioId);

    @Query("SELECT * FROM AudioInfoBean WHERE path = :path")
    AudioInfoBean findByPath(String path);

    @Query("DELETE FROM AudioInfoBean")
    void deleteAll();

}
