/*
 * View callbacks: show a given playlist, and signal that loading has finished.
 */
package app.music.contract;

import com.galrifen.player.music.data.entity.Playlist;

import app.mvp.MvpView;

public interface PlaylistEditView extends MvpView {
    void showPlaylist(Playlist playlist);

    void showPlaylistLoaded();
}
