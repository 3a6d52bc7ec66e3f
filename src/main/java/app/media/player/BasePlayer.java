package app.media.player;

import android.content.Context;

/**
 * Keeps the player.control.BasePlayer constructor reachable under this package name.
 */
public abstract class BasePlayer extends player.control.BasePlayer {

    public BasePlayer(Context appContext) {
        super(appContext);
    }
}
