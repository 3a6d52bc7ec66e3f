/*
 * Room join table linking playlists to audio tracks, with one row per pair. The composite primary
 * key of playlistId and audioId stops the same track from being added to a playlist twice. Each
 * foreign key cascades, so deleting a playlist or an AudioInfo row also removes its join rows.
 */
package com.galrifen.player.music.data.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;

@Entity(
        foreignKeys = {@ForeignKey(entity = Playlist.class,
                        parentColumns = {"id"}, childColumns = {"playlistId"},
                        onDelete = ForeignKey.CASCADE
                        ),
                        @ForeignKey(entity = AudioInfo.class,
                        parentColumns = {"id"}, childColumns = {"audioId"},
                        onDelete = ForeignKey.CASCADE)},
        primaryKeys = {"playlistId", "audioId"})
public final class PlaylistAudioJoin {
    public final long playlistId;
    public final long audioId;
    public long addDate;

    // Neither constructor sets this, so it stays 0 until setPlayOrder is called.
    public int playOrder;

    public PlaylistAudioJoin(long playlistId, long audioId, long addDate) {
        this.playlistId = playlistId;
        this.audioId = audioId;
        this.addDate = addDate;
    }

    // Stamps the current time as addDate; @Ignore keeps Room on the three-argument constructor.
    @Ignore
    public PlaylistAudioJoin(long playlistId, long audioId) {
        this(playlistId, audioId, System.currentTimeMillis());
    }

    public final long getPlaylistId() {
        return playlistId;
    }

    public final long getAudioId() {
        return audioId;
    }

    public final long getAddDate() {
        return addDate;
    }

    public final void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public final int getPlayOrder() {
        return playOrder;
    }

    public final void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }
}
