/*
 * Adds an audio to playlist 3 or removes it, then emits whether the audio was found. The audio is
 * loaded by the stored id. When the data has no collect playlist yet, the default playlists are
 * created and saved before the join is written.
 */
package app.music.actions;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;

import app.billing.AudioDataManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class PlaylistAddSubscribe<T> implements ObservableOnSubscribe<Boolean> {
    public final long id;
    public final boolean add;

    public PlaylistAddSubscribe(long j2, boolean z2) {
        this.id = j2;
        this.add = z2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> observableEmitter) {
        AudioInfo audioInfo = AudioDataManager.Companion.getInstance().getAudioInfo(this.id);
        // A missing audio emits false and changes nothing; otherwise true is emitted after the
        // insert or delete, and onComplete is not called in either case.
        if (audioInfo != null) {
            if (!AudioDataManager.Companion.getInstance().hasCollectPlaylist()) {
                List<Playlist> createDefaultPlaylists = AudioDataManager.Companion.getInstance().createDefaultPlaylists();
                AudioDataManager.Companion.getInstance().savePlaylists(createDefaultPlaylists);
            }
            // Matches on playlist 3 and the stored audio id; the add date is the current time.
            PlaylistAudioJoin playlistAudioJoin = new PlaylistAudioJoin(3L, audioInfo.getId());
            if (this.add) {
                AudioDataManager.Companion.getInstance().getPlaylistAudioJoinDao().insert(playlistAudioJoin);
            } else {
                AudioDataManager.Companion.getInstance().getPlaylistAudioJoinDao().delete(playlistAudioJoin);
            }
            observableEmitter.onNext(Boolean.valueOf(true));
            return;
        }
        observableEmitter.onNext(Boolean.valueOf(false));
    }
}
