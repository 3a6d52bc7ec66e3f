/*
 * Gives access to stored songs. List queries are handed to AudioDataManager's observables, while
 * updateAudioTitle renames the file on disk and only then rewrites its database row through the
 * DAO from getCacheDao. The class also holds the MediaStore column projection, which
 * MediaStoreHelper.queryAudioInfo reads through Companion.getProjection, and a selection string
 * exposed through Companion.getSelection.
 */
package app.music.model;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.audio.db.AudioInfoDao;
import app.billing.AudioDataManager;
import app.database.AppDatabase;
import app.music.contract.AudioPlayerView;
import com.media.player.feature.audio.playback.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

//实现的数据库中的音乐仓库
public final class AudioLibrary implements AudioPlayerView {
    public static final Companion Companion = new Companion();

    public AudioInfoDao audioDao;

    public AudioLibrary() {
        AppDatabase database = AppDatabase.getInstance();
        this.audioDao = database.getCacheDao();
    }


    public Observable<List<AudioInfo>> loadAllAudios() {
        return AudioDataManager.Companion.getInstance().observeAllAudio();
    }

    /**
     * The album argument is handed to observePlaylistAudio as its id, so the stream is whatever
     * AudioDataManager emits for that id.
     */
    public Observable<List<AudioInfo>> loadAudiosByAlbum(long album) {
        return AudioDataManager.Companion.getInstance().observePlaylistAudio(album);
    }

    /**
     * Deferred: nothing is renamed until subscription, and the work runs on the subscribing
     * thread. The title of newInfo becomes the new file name.
     */
    public Observable<Boolean> updateAudioTitle(final String originalPath,
            final AudioInfo newInfo) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) {
                // The database row changes only after the file rename succeeds; a failed rename
                // leaves the row as it was and emits false.
                if (FileUtils.rename(originalPath, newInfo.getTitle())) {
                    //文件重命名成功后更新数据库
                    AudioLibrary.audioDaoOf(AudioLibrary.this).update(newInfo);
                    it.onNext(Boolean.valueOf(true));
                } else {
                    it.onNext(Boolean.valueOf(false));
                }
            }
        });
        return observable;
    }

    public static final class Companion {
        public final String[] getProjection() {
            return AudioLibrary.PROJECTION;
        }
        public final String getSelection() {
            return AudioLibrary.SELECTION;
        }
    }

    /**
     * Static accessor that the anonymous subscriber uses to reach this instance's DAO.
     */
    public static final AudioInfoDao audioDaoOf(AudioLibrary receiver) {
        return receiver.audioDao;
    }
    /**
     * MediaStoreHelper reads these columns by name with getColumnIndexOrThrow, so their order does
     * not matter, but removing a column it reads makes that lookup throw.
     */
    public static final String[] PROJECTION = new String[]{"_id", "_display_name", "_data", "_size", "duration", "date_added", "date_modified", "artist", "album", "album_id", "mime_type"};
    /**
     * Keeps rows flagged as music whose duration exceeds 5000; MediaStore durations are in
     * milliseconds.
     */
    public static String SELECTION = "is_music='1' AND duration>'5000'";



}
