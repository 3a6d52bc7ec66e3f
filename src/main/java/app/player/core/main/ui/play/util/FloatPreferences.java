/*
 * Typed wrappers over ConfigStore keys for floating-play and music click flags, a download click
 * counter, a loop mode and a background-play value. Each accessor catches any exception, prints it
 * and returns a fallback, so storage errors never reach callers. The click flags read as false
 * when absent.
 */
package app.player.core.main.ui.play.util;

import app.common.config.ConfigStore;

public class FloatPreferences {
    public static Boolean getBooleanPref(String key, Boolean buildIn) {
        try {
            return ConfigStore.get(key, buildIn);
        } catch (Exception e) {
            e.printStackTrace();
            return buildIn;
        }
    }

    /**
     * Writes buildIn through ConfigStore.put and returns the Boolean that put gives back; on an
     * exception it returns false, not buildIn.
     */
    public static Boolean getBooleanPrefValue(String key, Boolean buildIn) {
        try {
            return ConfigStore.put(key, buildIn).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasClickedFloat() {
        try {
            return ConfigStore.get("has_click_float", Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasClickedMusic() {
        try {
            return ConfigStore.get("has_click_music", Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads and writes in two separate steps; because a failed read yields 0, the stored count
     * then becomes 1.
     */
    public static void incrementDownloadMusicCount() {
        try {
            ConfigStore.put("click_download_music_count", getDownloadMusicCount() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true when never stored, but an exception returns false, so a storage failure
     * reads as not the first entry.
     */
    public static boolean isFirstEnterFloatMode() {
        try {
            return ConfigStore.get("first_enter_float_mode", Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFloatingPlayEnabled() {
        try {
            return ConfigStore.get("sw_floting_play", Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setFirstEnterFloatMode(boolean flag) {
        try {
            ConfigStore.put("first_enter_float_mode", Boolean.valueOf(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHasClickedMusic(boolean flag) {
        try {
            ConfigStore.put("has_click_music", Boolean.valueOf(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getDownloadMusicCount() {
        try {
            return ConfigStore.get("click_download_music_count", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setHasClickedFloat(boolean flag) {
        try {
            ConfigStore.put("has_click_float", Boolean.valueOf(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVideoLoopMode(int mode) {
        try {
            ConfigStore.put("video_loop_mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 2 both when the key is absent and when an exception occurs.
     */
    public static int getHasClickPlayBackground() {
        try {
            return ConfigStore.get("has_click_play_background", 2);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
