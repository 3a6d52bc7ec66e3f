package app.audio.history.listener;

import app.audio.history.store.AudioStore;

/**
 * Hooks an AudioStore up to its listeners.
 */
public interface ListenerRegistry {
    void register(AudioStore store);
}
