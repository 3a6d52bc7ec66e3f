/*
 * View that receives playlists to display; clearList is an optional hook that does nothing by
 * default.
 */
package app.music.contract;

import com.galrifen.player.music.data.entity.Playlist;

import app.mvp.MvpView;

import java.util.List;

public interface SelectPlaylistView extends MvpView {
    void showPlaylists(List<Playlist> playlists);

    default void clearList() {
    }
}
