/*
 * Room data-access contract for played-video records. Single and batch inserts replace on conflict
 * and return row ids. Delete and update match rows by primary key and return affected counts.
 * Queries list every row, optionally by last_time descending, or fetch one by path.
 */
package app.video.collection;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galrifen.player.room.entity.VideoInfo;

import java.util.List;

@Dao
public interface VideoInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(VideoInfo videoInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<VideoInfo> list);

    @Delete
    int delete(VideoInfo account);

    @Delete
    int deleteAll(List<VideoInfo> list);

    @Update
    int update(VideoInfo account);

    @Query("SELECT * FROM VideoInfo ORDER BY last_time DESC")
    List<VideoInfo> getAllOrderedByLastTime();

    @Query("SELECT * FROM VideoInfo")
    List<VideoInfo> getAll();

    @Query("SELECT * FROM VideoInfo WHERE path = :videoPath")
    VideoInfo getByPath(String videoPath);
}
