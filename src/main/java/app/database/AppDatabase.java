/*
 * Holds one shared set of data access objects taken from a single Room database. Callers must run
 * init with a Context before using any getter or field, because every DAO field stays null until
 * then. init builds the database with four chained migrations and copies each DAO out of it into
 * the public fields that the getters return.
 */
package app.database;

import android.content.Context;

import androidx.room.Room;

import com.galrifen.player.room.database.LocalDatabase;
import com.galrifen.player.search.data.SearchHistoryDao;

import app.audio.db.AudioInfoDao;
import app.audio.db.PlaylistAudioJoinDao;
import app.audio.db.PlaylistDao;
import app.video.collection.VideoCollectionDao;
import app.video.collection.VideoInfoDao;

public class AppDatabase {
    public static final AppDatabase instance = new AppDatabase();

    public VideoInfoDao recentDao;
    public AudioInfoDao cacheDao;
    public VideoCollectionDao bookmarkDao;
    public PlaylistAudioJoinDao mediaDao;
    public PlaylistDao playlistDao;
    public SearchHistoryDao searchHistoryDao;

    public static AppDatabase getInstance() {
        return instance;
    }

    /**
     * Calling init again builds a new database handle and replaces every DAO reference. The
     * chained migrations let existing stored data move forward one schema step at a time when the
     * database is opened.
     */
    public void init(Context context) {
        LocalDatabase database = Room
                .databaseBuilder(context, LocalDatabase.class, "quantum_database")
                .addMigrations(LocalDatabase.MIGRATION_1_2, LocalDatabase.MIGRATION_2_3,
                        LocalDatabase.MIGRATION_3_4, LocalDatabase.MIGRATION_4_5)
                .build();
        recentDao = database.getVideoDao();
        cacheDao = database.getAudioDao();
        bookmarkDao = database.getVideoCollectionDao();
        mediaDao = database.getPlaylistAudioJoinDao();
        playlistDao = database.getPlaylistDao();
        searchHistoryDao = database.getSearchHistoryDao();
    }

    public PlaylistAudioJoinDao getMediaDao() {
        return mediaDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public VideoCollectionDao getBookmarkDao() {
        return bookmarkDao;
    }

    public VideoInfoDao getRecentDao() {
        return recentDao;
    }

    public AudioInfoDao getCacheDao() {
        return cacheDao;
    }
}
