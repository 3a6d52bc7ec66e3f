/*
 * Sets up the audio player stack once per process and exposes it through a static instance.
 * onCreate publishes the instance, prepares the player initializer, the database thread and the
 * "audio_player" config store, then takes the client singleton. The listener, state and service
 * methods below delegate to that client, so calls made before onCreate find it null.
 */
package com.galrifen.videoplayer.feature.audio.player;

import android.app.Application;

import app.common.config.ConfigStore;
import player.control.util.Logger;
import com.player.lib.feature.audio.core.PlayerInitializer;
import app.audio.callback2.PlayerCallback;
import music.client.AudioPlayListener;
import music.client.AudioPlayerClient;
import com.media.player.feature.audio.playback.db.helper.DatabaseThread;
import app.audio.manager.PlayerServiceClient;

public class AudioPlayerApplication extends Application {

    /**
     * Assigned in onCreate and null until the process has created the application.
     */
    public static AudioPlayerApplication instance;
    public AudioPlayerClient audioService;
    public PlayerInitializer initializer;

    public static AudioPlayerApplication getInstance() {
        return instance;
    }

    public void addListener(AudioPlayListener listener) {
        if (audioService != null) {
            audioService.addListener(listener);
        }
    }

    public void removeListener(AudioPlayListener listener) {
        if (audioService != null) {
            audioService.removeListener(listener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initializer = new PlayerInitializer();
        initializer.init(this);
        DatabaseThread.getInstance().init(this);
        ConfigStore.init(this, "audio_player");
        audioService = AudioPlayerClient.getInstance();
    }

    /**
     * Unlike addListener there is no null guard here, so this must only be called after onCreate
     * has set the client.
     */
    public void addQueueListener(PlayerCallback playerCallback) {
        audioService.addServiceListener(playerCallback);
    }

    /**
     * Synchronized so two callers cannot both pass the null-service check and start the service
     * twice. It does nothing until the initializer reports ready, and nothing once a service is
     * already present.
     */
    public synchronized void initAudioService() {
        if (initializer.isReady()) {
            Logger.debug("--Audio--", "initAudioService");
            if (PlayerServiceClient.getInstance().getService() == null) {
                Logger.debug("--Audio--", "getService");
                if (audioService != null) {
                    audioService.startService(this);
                }
            }
        }
    }

    /**
     * Returns -1 while the client is missing; otherwise passes the client's play state through
     * unchanged.
     */
    public int getPlayerState() {
        if (audioService == null) {
            return -1;
        }
        return audioService.getPlayState();
    }

    public void removeQueueListener(PlayerCallback playerCallback) {
        audioService.removeServiceListener(playerCallback);
    }

}
