/*
 * Chooses a player kind from a requested core type and builds the matching MediaPlayer2,
 * remembering the choice in playerType. assignPlayerType settles the kind, consulting CoreChecker
 * for whether the reflectively loaded core can be used, and createMediaPlayer then builds from
 * that stored value, falling back to MediaPlayerWrapper when nothing else is produced. Each create
 * method overwrites playerType, so after createMediaPlayer it reports the kind actually returned.
 */
package app.media.player;

import android.content.Context;
import android.os.Build;

import exoplayer.impl.ExoMediaPlayer;
import player.mediaplayer.MediaPlayerWrapper;
import player.control.util.Logger;
import java.lang.reflect.Constructor;

public class PlayerFactory {
    public static final String TAG = "QT_" + PlayerFactory.class.getSimpleName();
    public Context appContext;
    // 1000: 未分配, 1001: 系统播放器, 1003: apollo, 1004: 原生播放器
    public int playerType = 1000;
    public CoreChecker listener;

    public PlayerFactory(Context appContext, CoreChecker listener) {
        // Keeping the application context rather than the caller's avoids holding a short-lived
        // context for the factory's lifetime.
        this.appContext = appContext.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Worked cases: 1004 on SDK 16 or later gives 1004; 1004 below SDK 16, 1000 and 1003 give 1003
     * when the core is available, else 1001; any other value, such as 1001, gives 1001. listener
     * must be non-null whenever the core check is reached.
     */
    public int assignPlayerType(int coreType) {
        if (coreType == 1004) {
            if (Build.VERSION.SDK_INT < 16) {
                if (listener.isCoreAvailable()) {
                    playerType = 1003;
                } else {
                    playerType = 1001;
                }
            } else {
                playerType = 1004;
            }
        } else if (coreType == 1003 || coreType == 1000) {
            if (listener.isCoreAvailable()) {
                playerType = 1003;
            } else {
                playerType = 1001;
            }
        } else {
            playerType = 1001;
        }

        Logger.d(TAG, "assignPlayerType coreType=" + coreType + ", mPlayerType=" + playerType);
        return playerType;
    }

    public MediaPlayer2 createMediaPlayer(boolean lazy) {
        MediaPlayer2 player = null;
        Logger.d(TAG, "getMediaPlayer mPlayerType=" + playerType);
        switch (playerType) {
            case 1003:
                player = createApolloPlayer(lazy);
                if (player != null) {
                    return player;
                } //else use default player
                break;
            case 1004:
                player = createNativePlayer();
                break;
            default:
                break;
        }

        if (player == null) {
            player = createDefaultPlayer();
        }
        return player;
    }

    public final MediaPlayer2 createDefaultPlayer() {
        playerType = 1001;
        MediaPlayer2 player = new MediaPlayerWrapper(appContext);
        return player;
    }

    public int getPlayerType() {
        return playerType;
    }

    /**
     * A missing class or constructor, or a failing constructor, is caught as Throwable and yields
     * null, leaving playerType at 1003 when this is called directly; createMediaPlayer then falls
     * back and resets it to 1001.
     */
    public final MediaPlayer2 createApolloPlayer(boolean lazy) {
        MediaPlayer2 player = null;
        playerType = 1003;

        try {
            Class<?> clazz = Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
            Constructor<?> con = clazz.getConstructor(Context.class, boolean.class);
            player = (MediaPlayer2) con.newInstance(appContext, lazy);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return player;
    }

    public final MediaPlayer2 createNativePlayer() {
        playerType = 1004;
        MediaPlayer2 player = new ExoMediaPlayer(appContext);
        return player;
    }

    public interface CoreChecker {
        boolean isCoreAvailable();
    }
}
