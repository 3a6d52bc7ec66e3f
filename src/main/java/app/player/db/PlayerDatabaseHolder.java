/*
 * Eager singleton that builds the Room database "player_database" with its three migrations and
 * exposes its DAO. PlayerLauncher.initDatabase calls init with the application context.
 */
package app.player.db;

import android.content.Context;

import androidx.room.Room;

import com.galrifen.videoplayer.feature.player.ui.history.PlayerVideoDatabase;

import app.player.videoinfo.db.PlayerDao;

public class PlayerDatabaseHolder {
    /**
     * Null until init runs, so getDao returns null before then.
     */
    public PlayerDao dao;

    public static final PlayerDatabaseHolder INSTANCE = new PlayerDatabaseHolder();

    public static PlayerDatabaseHolder getInstance() {
        return INSTANCE;
    }

    public PlayerDao getDao() {
        return dao;
    }

    /**
     * Each call builds a new database object and replaces dao.
     */
    public void init(Context context) {
        PlayerVideoDatabase database =
                Room
                        .databaseBuilder(context, PlayerVideoDatabase.class, "player_database")
                        .addMigrations(
                                PlayerVideoDatabase.firstMigration,
                                PlayerVideoDatabase.secondMigration,
                                PlayerVideoDatabase.thirdMigration)
                        .build();
        dao = database.playerDao();
    }
}
