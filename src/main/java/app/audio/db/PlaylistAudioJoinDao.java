/*
 * Room DAO over the PlaylistAudioJoin rows that link an audio id to a playlist id with a
 * playOrder. Inserts replace a row with a clashing key, and updates and deletes match rows by
 * primary key. Both list queries sort by playOrder, so the join rows and the AudioInfo rows of a
 * playlist come back in the same order.
 */
package app.audio.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;

import java.util.List;

/**
 * Room data access for the rows that put audio entries into playlists.
 */
@Dao
public interface PlaylistAudioJoinDao {

    /**
     * REPLACE deletes the clashing row and inserts the new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlaylistAudioJoin join);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertJoins(List<PlaylistAudioJoin> joins);

    @Update
    void updateJoins(List<PlaylistAudioJoin> joins);

    @Delete
    void delete(PlaylistAudioJoin join);

    @Delete
    void deleteJoins(List<PlaylistAudioJoin> joins);

    /**
     * Returns 0 for a playlist with no join rows or an unknown id.
     */
    @Query("SELECT COUNT(*) FROM PlaylistAudioJoin WHERE playlistId = :playlistId")
    int countAudiosInPlaylist(long playlistId);

    /**
     * The playlist's audio entries in play order.
     */
    @Query("SELECT AudioInfo.* FROM AudioInfo INNER JOIN PlaylistAudioJoin ON AudioInfo.id = PlaylistAudioJoin.audioId"
            + " WHERE PlaylistAudioJoin.playlistId = :playlistId ORDER BY PlaylistAudioJoin.playOrder")
    List<AudioInfo> getAudiosInPlaylist(long playlistId);

    @Query("SELECT * FROM PlaylistAudioJoin WHERE playlistId = :playlistId ORDER BY playOrder")
    List<PlaylistAudioJoin> getJoinsByPlaylistId(long playlistId);
}
