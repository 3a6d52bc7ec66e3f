/*
 * Application subclass that exposes itself through a static instance once created and stores the
 * first launch time in ConfigPreferences under CONFIG_FIRST_TIME.
 */
package com.ixnobex.feature.ad.remote.config;

import android.app.Application;

import com.base.feature.ad.remote.config.storage.ConfigPreferences;

public final class AdInterstitialApplication extends Application {

    public static AdInterstitialApplication instance;

    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        long firstTime = ConfigPreferences.INSTANCE.getLong("CONFIG_FIRST_TIME", 0L);
        // Zero is the getLong default, so the timestamp is written only when none exists and later
        // launches keep it.
        if (firstTime == 0) {
            long configFirstTime = System.currentTimeMillis();
            ConfigPreferences.INSTANCE.putLong("CONFIG_FIRST_TIME", configFirstTime);
        }
    }


    public static final class Companion {
        public Companion() {
        }

    }

}
