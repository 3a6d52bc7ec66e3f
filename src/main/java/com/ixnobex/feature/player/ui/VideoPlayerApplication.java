/*
 * Initializes app-wide services at process start in a fixed order: the player SDK, then ModuleHub
 * attachment, then the tracker under the "audio_player" tag. It then publishes this instance
 * through the static context field.
 */
package com.ixnobex.feature.player.ui;

import android.app.Application;

import c.d.a.i.b.e.ModuleHub;
import c.d.a.i.l.h.PlayerSdk;
import c.d.b.a.f.Tracker;

import g.f.b.DefaultConstructorMarker;

public final class VideoPlayerApplication extends Application {

    public static Application context = null;

    public static final VideoPlayerApplicationCompanion Companion = new VideoPlayerApplicationCompanion(null);

    public static final class VideoPlayerApplicationCompanion {
        public VideoPlayerApplicationCompanion() {
        }

        public VideoPlayerApplicationCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    @Override
    public void onCreate() {

        super.onCreate();

        PlayerSdk.init(this);

        ModuleHub.attach$default(ModuleHub.Companion.getInstance(), this, null, 2, null);

        Tracker.init(this, "audio_player");

        // Assigned last, so any code that reads context during the three init calls above sees
        // null.
        context = this;
    }

}
