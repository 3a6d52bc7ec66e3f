/*
 * Room DAO for Playlist rows. insert returns the new row id and throws on a clashing key, while
 * insertAll replaces clashing rows. update returns the number of rows changed, 0 when the id is
 * absent. The single-row lookups return null when nothing matches.
 */
package app.audio.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galrifen.player.music.data.entity.Playlist;

import java.util.List;

/**
 * Room data access for Playlist rows.
 */
@Dao
public interface PlaylistDao {

    @Insert
    long insert(Playlist playlist);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Playlist> playlists);

    @Update
    int update(Playlist playlist);

    @Query("SELECT * FROM Playlist ORDER BY id")
    List<Playlist> getAll();

    @Query("DELETE FROM Playlist WHERE id = :id")
    void deletePlaylistById(long id);

    @Query("SELECT * FROM Playlist WHERE id = :id")
    Playlist getPlaylistById(long id);

    /**
     * When several playlists share a name, Room returns the first row it reads.
     */
    @Query("SELECT * FROM Playlist WHERE name = :name")
    Playlist getPlaylistByName(String name);
}
