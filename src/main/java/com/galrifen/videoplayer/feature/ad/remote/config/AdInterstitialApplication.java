/*
 * Application subclass that, on every start, makes sure the time of the first launch is stored in
 * AdPrefs under CONFIG_FIRST_TIME. Later launches find a non-zero value and leave it unchanged.
 */
package com.galrifen.videoplayer.feature.ad.remote.config;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ad.interstitial.util.AdPrefs;

public final class AdInterstitialApplication extends Application {

    static {
        new Companion(null);
    }

    // Records the time of the first launch.
    @Override
    public void onCreate() {
        super.onCreate();
        long curTime = AdPrefs.INSTANCE.getLong2("CONFIG_FIRST_TIME", 0L);
        // A stored 0 counts as unset, so the time is written only on the first launch, or after
        // the preference is cleared.
        if (curTime == 0L) {
            curTime = System.currentTimeMillis();
            AdPrefs.INSTANCE.putLong2("CONFIG_FIRST_TIME", curTime);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
