/*
 * Keeps a persistent count of video plays under one ConfigStore key; incrementing reads the count
 * and writes it back plus one.
 */
package app.player.core.main.ui.play.util;

import app.common.config.ConfigStore;

public final class VideoPlayCounter {
    static {
        new VideoPlayCounter();
    }

    public static final int getVideoPlayCount() {
        return ConfigStore.get("video_play_count", 0);
    }

    public static final void incrementVideoPlayCount() {
        ConfigStore.put("video_play_count", getVideoPlayCount() + 1);
    }
}
