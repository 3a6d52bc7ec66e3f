/*
 * Edits songs and their playlist memberships. Join lists go either to AudioDataManager, which
 * returns an Observable, or straight to the PlaylistAudioJoinDao from getMediaDao, which runs at
 * once on the caller's thread. Deleting a song removes it from the database through the DAO from
 * getCacheDao and then from the shared AudioDataCache list, which keeps the two in step.
 */
package app.music.model;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;

import app.audio.db.AudioInfoDao;
import app.audio.db.PlaylistAudioJoinDao;
import app.billing.AudioDataManager;
import app.database.AppDatabase;
import app.music.contract.AudioListView2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

//实现的数据库中的音频仓库
public final class AudioRepository implements AudioListView2 {


    public AudioInfoDao audioDao;
    public PlaylistAudioJoinDao playlistDao;

    public AudioRepository() {
        AppDatabase database = AppDatabase.getInstance();
        this.audioDao = database.getCacheDao();

        AppDatabase database2 = AppDatabase.getInstance();
        this.playlistDao = database2.getMediaDao();
    }



    /**
     * Hands the joins to AudioDataManager.reorderPlaylistAudio; its work and result depend on that
     * Observable being subscribed.
     */
    public Observable<Boolean> insertPlaylistAudio(List<PlaylistAudioJoin> playlistAudioJoin) {
        return AudioDataManager.Companion.getInstance().reorderPlaylistAudio(playlistAudioJoin);
    }

    /**
     * Runs synchronously on the calling thread through updateJoins, unlike the methods around it
     * that return an Observable.
     */
    public void deletePlaylistAudio(List<PlaylistAudioJoin> playlistAudioJoin) {
        this.playlistDao.updateJoins(playlistAudioJoin);
    }

    /**
     * Hands the joins to AudioDataManager.addAudioJoins and returns its Observable unchanged.
     */
    public Observable<Boolean> removePlaylistAudio(List<PlaylistAudioJoin> playlistAudioJoin) {
        return AudioDataManager.Companion.getInstance().addAudioJoins(playlistAudioJoin);
    }

    //从数据库和内存缓存中删除音频
    public void deleteAudioInfo(AudioInfo audioInfo) {
        this.audioDao.delete(audioInfo);
        // List.remove(Object) matches by equals, so the cache entry goes only if it equals the
        // given AudioInfo; when none does, the list stays as it is.
        AudioDataCache.Companion.getInstance().getAudioList().remove(audioInfo);
    }

    //加载id为3的歌单中的音频
    public Observable<List<AudioInfo>> loadFavoriteAudios() {
        // Deferred until subscription; emits the songs that the join DAO returns for the fixed
        // playlist id 3, which is also one of FavoriteModelImpl's FAVORITE_IDS.
        Observable<List<AudioInfo>> observable = Observable.create(new ObservableOnSubscribe<List<AudioInfo>>() {
            @Override
            public final void subscribe(ObservableEmitter<List<AudioInfo>> it) {
                it.onNext(AudioRepository.playlistDaoOf(AudioRepository.this).getAudiosInPlaylist(3L));
            }
        });
        return observable;
    }

    /**
     * Static accessor that the anonymous subscriber uses to reach this instance's join DAO.
     */
    public static final PlaylistAudioJoinDao playlistDaoOf(AudioRepository receiver) {
        return receiver.playlistDao;
    }

}
