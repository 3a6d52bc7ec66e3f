package app.core.player.music.mvp.contract;

import com.galrifen.player.music.data.entity.Playlist;

import app.music.model.PlaylistEntryModel;

/**
 * Presenter side of the playlist editor: loads the playlist and saves its changes.
 */
public interface PlaylistEditContract {
    PlaylistEntryModel getModel();

    void setModel(PlaylistEntryModel model);

    void loadPlaylist(long playlistId);

    void updatePlaylist2(Playlist playlist);
}
