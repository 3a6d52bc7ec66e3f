/*
 * Initializes the process-wide player services when the app starts: the player launcher, the
 * foreground/background helper and the "audio_player" config store. It then publishes itself
 * through the static instance field.
 */
package com.galrifen.videoplayer.feature.player.ui;

import android.app.Application;

import app.common.config.ConfigStore;
import app.player.base.util.AppFrontBackHelper;
import app.floatwindow.permission.PlayerLauncher;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoPlayerApplication extends Application {

    static {
        new Companion(null);
    }

    /**
     * Stays null until onCreate has run, so any reader that runs earlier sees null.
     */
    public static Application instance;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public void onCreate() {
        super.onCreate();
        PlayerLauncher.initOnce(this);
        AppFrontBackHelper.getInstance().init(this, null);
        ConfigStore.init(this, "audio_player");
        // Assigned only after the three initializers return, so a non-null instance means they
        // have all completed.
        instance = this;
    }
}
