package app.player.videoinfo.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.player.control2.VideoInfo2;

import java.util.List;

/**
 * Play history of the player: one PlayerVideoInfo row per played video, with its position,
 * decoder and subtitle choices.
 */
@Dao
public interface PlayerDao {
    @Update
    int update(VideoInfo2 videoInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(VideoInfo2 videoInfo);

    @Query("SELECT * FROM PlayerVideoInfo ORDER BY play_time DESC")
    List<VideoInfo2> getAll();

    @Query("DELETE FROM PlayerVideoInfo")
    void deleteAll();

    @Query("DELETE FROM PlayerVideoInfo WHERE videoid = :videoId")
    void deleteByVideoId(String videoId);

    @Query("SELECT * FROM PlayerVideoInfo WHERE videoid = :videoId")
    VideoInfo2 getByVideoId(String videoId);
}
