/*
 * A PlayerControlCallback that also reports whether it handles a given view.
 */
package app.player.controller;

import android.view.View;

public interface PlayerTouchCallback extends PlayerControlCallback {
    boolean canHandleView(View view);
}
