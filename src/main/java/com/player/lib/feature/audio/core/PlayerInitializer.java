package com.player.lib.feature.audio.core;

import android.app.Application;

/**
 * Start-up state of the audio player module: the audio service may be started once init has run
 * for the application.
 */
public class PlayerInitializer {
    public Application application;
    public volatile boolean ready = false;

    public void init(Application application) {
        this.application = application;
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }
}
