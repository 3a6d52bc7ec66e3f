/*
 * Room data-access contract for saved-video records. An insert replaces the row on conflict and
 * returns its row id. Deletes go by video id. The full list is sorted newest collection time
 * first, and one row can be fetched by path.
 */
package app.video.collection;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galrifen.player.room.entity.VideoCollectionInfo;

import java.util.List;

@Dao
public interface VideoCollectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(VideoCollectionInfo videoInfo);

    @Query("DELETE FROM VideoCollectionInfo WHERE videoid = :videoId")
    void deleteByVideoId(String videoId);

    @Query("SELECT * FROM VideoCollectionInfo ORDER BY collection_time DESC")
    List<VideoCollectionInfo> getAll();

    @Query("SELECT * FROM VideoCollectionInfo WHERE path = :videoPath")
    VideoCollectionInfo getByPath(String videoPath);
}
