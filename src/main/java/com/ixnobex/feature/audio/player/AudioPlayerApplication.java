/*
 * Application subclass that sets up the audio player when the process starts. onCreate publishes
 * the static instance, initialises the player config and the audio data manager, registers the
 * "audio_player" module and keeps the AudioServiceManager singleton. The other methods forward
 * connection, status and listener calls to that manager, so they are meant to run only after
 * onCreate.
 */
package com.ixnobex.feature.audio.player;

import android.app.Application;

import com.base.common.app.module.ModuleRegistry;
import com.base.common.util.log.Logger;
import com.base.feature.audio.player.AudioPlayerConfig;
import com.base.feature.audio.player.client.AudioClientManager;
import com.base.feature.audio.player.data.local.AudioDataManager;
import com.base.feature.audio.player.listener.PlayListener;
import com.base.feature.audio.player.service.AudioServiceManager;
import com.base.feature.audio.player.service.ServiceListener;

public class AudioPlayerApplication extends Application {

    public static AudioPlayerApplication instance;
    public AudioServiceManager audioService;

    public AudioPlayerConfig playerConfig;


    public static AudioPlayerApplication getApplication() {
        return instance;
    }

    /**
     * Synchronized so concurrent callers cannot both see no service and connect twice; it relies
     * on playerConfig, which onCreate sets, and connects only when the config is enabled and the
     * client holds no service.
     */
    public synchronized void initAudioService() {
        if (playerConfig.isEnabled()) {
            Logger.e("--Audio--", "initAudioService");
            if (AudioClientManager.getInstance().getService() == null) {
                Logger.e("--Audio--", "getService");
                if (audioService != null) {
                    audioService.connect(this);
                }
            }
        }
    }

    /**
     * Listener calls made before onCreate assigns audioService are silently dropped.
     */
    public void addServiceListener(ServiceListener listener) {
        if (audioService != null) {
            audioService.addServiceListener(listener);
        }
    }
    public void removeServiceListener(ServiceListener listener) {
        if (audioService != null) {
            audioService.removeServiceListener(listener);
        }
    }

    /**
     * Returns -1 while audioService is unset; any other value comes from the service manager.
     */
    public int getStatus() {
        if (audioService == null) {
            return -1;
        } else return audioService.getStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The config is created and initialised before the data manager and the service manager
        // are touched, and audioService is assigned last.
        playerConfig = new AudioPlayerConfig();
        playerConfig.init(this);

        AudioDataManager.getInstance().init(this);

        ModuleRegistry.register(this, "audio_player");
        audioService = AudioServiceManager.getInstance();
    }

    /**
     * Unlike the service-listener methods there is no null check, so this must run after onCreate.
     */
    public void addPlaybackListener(PlayListener playListener) {
        audioService.addPlayListener(playListener);
    }

    public void removePlaybackListener(PlayListener playListener) {
        audioService.removePlayListener(playListener);
    }

}
