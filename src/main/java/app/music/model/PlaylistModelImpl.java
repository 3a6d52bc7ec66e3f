/*
 * Loads, refreshes and deletes playlists. loadPlaylistDetail reads a playlist and its songs,
 * derives the cover from the first song with album art, and saves the playlist before emitting it,
 * so every detail load also rewrites the stored cover. Database work sits inside
 * Observable.create, so it runs only on subscription and on the subscribing thread. The DAOs are
 * set in the constructor, and the anonymous subscribers reach them through the static accessors.
 */
package app.music.model;

import android.text.TextUtils;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;

import app.audio.db.PlaylistAudioJoinDao;
import app.audio.db.PlaylistDao;
import app.billing.AudioDataManager;
import app.database.AppDatabase;
import app.music.contract.PlaylistModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;
import java.util.List;

public final class PlaylistModelImpl implements PlaylistModel{

    /**
     * Example: songs whose album art is null, then empty, then art.jpg give the cover art.jpg. A
     * playlist whose songs all lack art, or that has no songs, gets an empty cover.
     */
    public Observable<Playlist> loadPlaylistDetail(final long playlistId) {
        Observable<Playlist> observable = Observable.create(new ObservableOnSubscribe<Playlist>() {
            @Override
            public final void subscribe(ObservableEmitter<Playlist> it) {
                Playlist playlist = PlaylistModelImpl.playlistDaoOf(PlaylistModelImpl.this).getPlaylistById(playlistId);
                List<AudioInfo> audioList = PlaylistModelImpl.audioDaoOf(PlaylistModelImpl.this).getAudiosInPlaylist(playlistId);
                Iterator<AudioInfo> iterator = audioList.iterator();

                //使用第一个有专辑图的音频作为歌单封面
                boolean flag;
                while(true) {
                    if (iterator.hasNext()) {
                        AudioInfo audioInfo = iterator.next();
                        // XOR with true negates isEmpty, so this branch takes the first song whose
                        // album art is neither null nor empty.
                        if (TextUtils.isEmpty(audioInfo.getAlbumPic()) ^ true) {
                            String albumPic = audioInfo.getAlbumPic();
                            playlist.setCover(albumPic);
                            flag = true;
                            break;
                        }
                    } else {
                        flag = false;
                        break;
                    }
                }

                // The empty string overwrites any cover saved by an earlier load, for the case
                // where no song has art now.
                if (!flag) {
                    playlist.setCover("");
                }

                PlaylistDao playlistDao = PlaylistModelImpl.playlistDaoOf(PlaylistModelImpl.this);
                // Saves the derived cover before the playlist is emitted.
                playlistDao.update(playlist);
                it.onNext(playlist);
            }
        });
        return observable;
    }
    /**
     * Deferred delete by id. It emits true once deletePlaylistById returns, and an exception from
     * that call reaches the subscriber as an error instead.
     */
    public Observable<Boolean> deletePlaylist(final long playlistId) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) {
                PlaylistModelImpl.playlistDaoOf(PlaylistModelImpl.this).deletePlaylistById(playlistId);
                it.onNext(Boolean.valueOf(true));
            }
        });
        return observable;
    }
    public PlaylistModelImpl() {
        AppDatabase databaseManager = AppDatabase.getInstance();
        // The playlist DAO comes from getPlaylistDao, and the join DAO from getMediaDao.
        this.playlistDao = databaseManager.getPlaylistDao();
        databaseManager = AppDatabase.getInstance();
        this.audioDao = databaseManager.getMediaDao();
    }
    //通过给定歌单id加载
    public Observable<Playlist> loadPlaylist(final long playlistId) {
        return AudioDataManager.Companion.getInstance().getPlaylistById(playlistId);
    }

    /**
     * Static accessors that the anonymous subscribers use to reach this instance's DAOs.
     */
    public static final PlaylistAudioJoinDao audioDaoOf(PlaylistModelImpl receiver) {
        return receiver.audioDao;
    }
    public static final PlaylistDao playlistDaoOf(PlaylistModelImpl receiver) {
        return receiver.playlistDao;
    }

    public PlaylistDao playlistDao;
    /**
     * Holds the PlaylistAudioJoinDao, which loadPlaylistDetail uses to read the playlist's songs.
     */
    public PlaylistAudioJoinDao audioDao;
}
