package app.music.contract;

import com.galrifen.player.music.data.entity.AudioInfo;

import java.util.List;

/**
 * View of the song edit operations: told when songs were added to or removed from a playlist or
 * the favorites, or deleted from the device. Each callback does nothing unless the view needs it.
 */
public interface AudioListEditView extends PlayerListener {
    default void onAddedToPlaylist(List<AudioInfo> audioList) {
    }

    default void onAddedToFavorites(List<AudioInfo> audioList) {
    }

    default void onRemovedFromPlaylist(List<AudioInfo> audioList) {
    }

    default void onRemovedFromFavorites(List<AudioInfo> audioList) {
    }

    default void onAudioDeleted(List<AudioInfo> audioList) {
    }
}
