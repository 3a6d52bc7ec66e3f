package app.audio.history.listener;

import com.media.player.feature.audio.playback.db.handler.AudioDatabaseHandler;

/**
 * Hooks an AudioDatabaseHandler up to its listeners.
 */
public interface ListenerRegistry {
    void register(AudioDatabaseHandler store);
}
