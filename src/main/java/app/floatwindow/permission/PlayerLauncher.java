/*
 * Entry points that start playback in the full-screen PlayerActivity or in the floating window,
 * plus startup helpers that set up the player database, the cache module and, when its class is
 * present, the Apollo engine. Each launch path first moves the playlist out of the params into
 * PlaylistManager. It then serializes the params under "ui_params" and hands the Bundle or Intent
 * to PlayerController, FloatPlayer or a new PlayerActivity. Which one receives it depends on
 * whether the floating player is showing, the caller's source flags and overlay permission.
 */
package app.floatwindow.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;
import com.galrifen.videoplayer.feature.player.ui.PlayerActivity;

import app.media.info.ProxyUtils;
import player.callback.PlayerController;
import app.player.db.PlayerDatabaseHolder;
import app.player.core.main.ui.play.util.FloatPermission;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PlayerLauncher {
    /**
     * Plain static flag, set by initOnce before init runs.
     */
    public static boolean isInitialized;

    /**
     * Order is database, cache module, then Apollo; each helper passes the application context on,
     * so any Context may be given.
     */
    public static void init(Context c) {
        initDatabase(c);
        initCache(c);
        initApollo(c);
    }

    public static void initOnce(Context c) {
        // The flag is set before init runs, so a second call skips setup even if the first init
        // threw partway.
        if (isInitialized) return;

        isInitialized = true;
        init(c);
    }

    public static void initApollo(Context c) {
        if (isApolloAvailable()) {
            ProxyUtils.initialize(c.getApplicationContext());
        }
    }

    public static void initCache(Context c) {
        ProxyUtils.initCacheModule(c.getApplicationContext());
    }

    public static void initDatabase(Context c) {
        PlayerDatabaseHolder.getInstance().init(c.getApplicationContext());
    }

    /**
     * Reflection probe: true only if the named Apollo player class loads; when it is absent the
     * stack trace is printed and false is returned.
     */
    public static boolean isApolloAvailable() {
        try {
            Class.forName("com.google.android.exoplayer.ext.apollo.ApolloMediaPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void startPlayer(Context context, PlayerParams params) {
        startPlayerWithReset(context, params, false, false);
    }

    /**
     * Delivers the params to the existing PlayerController through a Bundle instead of starting an
     * activity.
     */
    public static void showFloatPlayer(PlayerParams uiParams) {
        clearPlaylist(uiParams);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui_params", uiParams);
        PlayerController.getInstance().restoreFromBundle(bundle);
    }

    public static void setFloatingVisible(boolean visible) {
        PlayerController.getInstance().updateItemFlag(visible);
    }

    public static void setCallback(Function0<Unit> callback) {
        PlayerController.getInstance().setExitAction(callback);
    }

    /**
     * fromVideoTab only decides whether full-screen resources are released first; fromFeed is what
     * startPlayerActivity receives as isFromVideoTab.
     */
    public static void startPlayerWithReset(Context context, PlayerParams params, boolean fromFeed, boolean fromVideoTab) {
        if (fromVideoTab) {
            PlayerController.getInstance().onFullScreenResourceRelease();
        }
        startPlayerActivity(context, params, fromFeed);
    }

    public static void startPlayerActivity(Context context, PlayerParams params, boolean isFromVideoTab) {
        clearPlaylist(params);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui_params", params);
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtras(bundle);
        // With the floating player showing and isFromVideoTab false, the intent is routed into the
        // controller and no activity starts.
        if (FloatPlayer.isShowing() && !isFromVideoTab) {
            PlayerController.getInstance().restoreFromIntent(intent);
        } else {
            // This branch casts context to Activity to remove the transition animation, so callers
            // reaching it must pass an Activity or a ClassCastException follows.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    // Moves the play list into the shared manager so it is not serialized with the params
    public static void clearPlaylist(PlayerParams uiParams) {
        if (uiParams instanceof PlayerParams.PlayerParamsImpl) {
            PlayerParams.PlayerParamsImpl impl = (PlayerParams.PlayerParamsImpl) uiParams;
            PlaylistManager.getInstance().setItems(impl.playListItems);
            // Nulling the field keeps the list reachable only through PlaylistManager; passing the
            // same params a second time stores null there and drops the earlier list.
            impl.playListItems = null;
        }
    }

    /**
     * The intent here has no target class, unlike startPlayerActivity's.
     */
    public static void startPlayerSmart(Context context, PlayerParams uiParams) {
        clearPlaylist(uiParams);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui_params", uiParams);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // With overlay permission the params are cast to PlayerParamsImpl to read from, so callers
        // must pass that type; without permission this falls back to the full-screen path with
        // both flags false.
        if (FloatPermission.canDrawOverlay(context)) {
            FloatPlayer.startFromIntent(intent, ((PlayerParams.PlayerParamsImpl) uiParams).from);
        } else {
            startPlayer(context, uiParams);
        }
    }
}
