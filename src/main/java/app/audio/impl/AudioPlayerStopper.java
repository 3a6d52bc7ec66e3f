/*
 * Notifier whose notifyChanged tears down the player service through
 * PlayerServiceClient.destroyService.
 */
package app.audio.impl;

import app.audio.manager.PlayerServiceClient;
import app.player.callback.Notifier;

public class AudioPlayerStopper implements Notifier {
    @Override
    public void notifyChanged() {
        PlayerServiceClient.getInstance().destroyService();
    }
}
