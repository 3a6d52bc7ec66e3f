/*
 * View callbacks for managing playlists: react to a renamed or newly added playlist, or show the
 * empty state.
 */
package app.music.contract;

import com.galrifen.player.music.data.entity.Playlist;

import app.mvp.MvpView;

public interface PlaylistManageView extends MvpView {
    void renamePlaylist(Playlist playlist);

    //添加新歌单
    void addPlaylist(Playlist playlist);

    void showPlaylistEmpty();
}
