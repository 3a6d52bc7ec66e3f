/*
 * Keeps a persistent play counter in ConfigStore under one key, defaulting to 0;
 * incrementPlayCount reads it and writes back one more.
 */
package com.media.player.feature.audio.playback.util;

import app.common.config.ConfigStore;

public final class NotificationHelper {

    private static final String KEY_PLAY_COUNT = "audio_play_count";

    public static final int getPlayCount() {
        return ConfigStore.getInt(KEY_PLAY_COUNT, 0);
    }

    public static final void incrementPlayCount() {
        ConfigStore.putInt(KEY_PLAY_COUNT, ConfigStore.getInt(KEY_PLAY_COUNT, 0) + 1);
    }
}
