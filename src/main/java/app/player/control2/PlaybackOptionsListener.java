/*
 * Action that, when performed, sets suppressStop to true on the shared PlayerController instance.
 */
package app.player.control2;

import app.player.callback.PerformAction;
import player.callback.PlayerController;

public final class PlaybackOptionsListener implements PerformAction {

    @Override
    public void perform() {
        PlayerController.getInstance().setSuppressStop(true);
    }

}
