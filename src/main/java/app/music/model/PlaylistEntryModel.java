/*
 * Loads a playlist by id through AudioDataManager, and renames one by writing the whole Playlist
 * back through the PlaylistDao from getPlaylistDao. The rename Observable is deferred: the update
 * runs on the subscribing thread, and then the same Playlist object is emitted.
 */
package app.music.model;

import com.galrifen.player.music.data.entity.Playlist;

import app.audio.db.PlaylistDao;
import app.billing.AudioDataManager;
import app.database.AppDatabase;
import app.music.contract.PlaylistPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final
class PlaylistEntryModel implements PlaylistPresenter {
    //按id加载歌单
    public Observable<Playlist> loadPlaylistById(long playlistId) {
        return AudioDataManager.Companion.getInstance().getPlaylistById(playlistId);
    }

    /**
     * Saves playlist as it stands with update, so any new name must already be set on it, then
     * emits that same object. An exception from the DAO reaches the subscriber as an error.
     */
    public Observable<Playlist> renamePlaylistEntry(final Playlist playlist) {
        Observable<Playlist> observable = Observable.create(new ObservableOnSubscribe<Playlist>() {
            @Override
            public final void subscribe(ObservableEmitter<Playlist> it) {
                PlaylistEntryModel.playlistDaoOf(PlaylistEntryModel.this).update(playlist);
                it.onNext(playlist);
            }
        });
        return observable;
    }

    /**
     * Static accessor that the anonymous subscriber uses to reach this instance's DAO.
     */
    public static final PlaylistDao playlistDaoOf(PlaylistEntryModel receiver) {
        return receiver.playlistDao;
    }



    /**
     * Set once in the constructor; renamePlaylistEntry's subscriber reads it at subscription time.
     */
    public PlaylistDao playlistDao;
    public PlaylistEntryModel() {
        AppDatabase databaseManager = AppDatabase.getInstance();
        // The playlist DAO is taken from getPlaylistDao, as in PlaylistModelImpl.
        this.playlistDao = databaseManager.getPlaylistDao();
    }
}
