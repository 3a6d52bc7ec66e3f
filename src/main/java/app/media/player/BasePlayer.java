package app.media.player;

import android.content.Context;

/**
 * Keeps the app.media.BasePlayer constructor reachable under this package name.
 */
public abstract class BasePlayer extends app.media.BasePlayer {

    public BasePlayer(Context appContext) {
        super(appContext);
    }
}
