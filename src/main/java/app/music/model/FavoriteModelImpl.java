/*
 * Serves favorites data. Playlists and a playlist's songs are streamed from AudioDataManager, and
 * Companion.isFavorite tests an id against FAVORITE_IDS, a fixed list filled with 1, 2 and 3 when
 * the class loads.
 */
package app.music.model;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;

import app.billing.AudioDataManager;
import app.database.AppDatabase;
import app.music.contract.FavoriteModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final
class FavoriteModelImpl implements FavoriteModel {


    public static final Companion Companion = new Companion();
    /**
     * Filled in the static block below. getFavoriteIds returns this same mutable list rather than
     * a copy, so changes made through it affect isFavorite.
     */
    public static final List<Long> FAVORITE_IDS;

    public FavoriteModelImpl() {
        //获取各 DAO，结果未使用
        AppDatabase databaseManager = AppDatabase.getInstance();
        databaseManager.getCacheDao();
        databaseManager = AppDatabase.getInstance();
        databaseManager.getPlaylistDao();
        databaseManager = AppDatabase.getInstance();
        databaseManager.getMediaDao();
    }
    public Observable<List<Playlist>> loadPlaylists() {
        return AudioDataManager.Companion.getInstance().getPlaylists();
    }
    /**
     * Accepts any playlist id, not only those in FAVORITE_IDS, and returns AudioDataManager's
     * stream for it.
     */
    public Observable<List<AudioInfo>> loadFavoriteAudios(long playlistId) {
        return AudioDataManager.Companion.getInstance().observePlaylistAudio(playlistId);
    }

    public static final class Companion {

        public Companion() {
        }
        /**
         * The long argument is boxed to Long and Long.equals compares values, so isFavorite(2) is
         * true and isFavorite(4) is false.
         */
        public final boolean isFavorite(long mediaId) {
            return FavoriteModelImpl.getFavoriteIds().contains(mediaId);
        }
    }
    public final static List getFavoriteIds() {
        return FAVORITE_IDS;
    }
    static {
        FAVORITE_IDS = (new ArrayList());
        FAVORITE_IDS.add(1L);
        FAVORITE_IDS.add(2L);
        FAVORITE_IDS.add(3L);
    }
}
