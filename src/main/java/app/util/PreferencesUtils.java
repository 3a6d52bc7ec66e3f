/*
 * Static facade over ConfigStore that opens the "audio_player" store in initPreferences and wraps
 * every read and write in a try block. Writes log the key, value and result, and return false on
 * an exception. Reads print the stack trace and fall back to a default.
 */
package app.util;

import android.content.Context;

import app.common.config.ConfigStore;

public class PreferencesUtils {
    public static void initPreferences(Context context) {
        ConfigStore.init(context, "audio_player");
    }

    /**
     * Returns false both when the store reports a failed write and when it throws.
     */
    public static boolean putString(String key, String value) {
        try {
            boolean result = ConfigStore.putString(key, value);
            LogUtil.logWithFormat("PreferencesUtils", key + "-" + value + ", putString result: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns defaultValue both for a missing key, via ConfigStore, and when ConfigStore throws.
     */
    public static String getString(String key, String defaultValue) {
        try {
            return ConfigStore.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean putLong(String key, long value) {
        try {
            boolean result = ConfigStore.putLong(key, value);
            LogUtil.logWithFormat("PreferencesUtils", key + "-" + value + ", putLong result: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null default lets callers tell a missing key from a stored empty string.
     */
    public static String getStringOrNull(String key) {
        return getString(key, null);
    }

    public static boolean putInt(String key, int value) {
        try {
            boolean result = ConfigStore.putInt(key, value);
            LogUtil.logWithFormat("PreferencesUtils", key + "-" + value + ", putInt result: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes no default argument. A failed read returns 0, and a missing key yields whatever
     * ConfigStore.getLong returns.
     */
    public static long getLong(String key) {
        long result = 0;
        try {
            return ConfigStore.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The boxed result here is never null: it is either the store's result or false.
     */
    public static Boolean putBoolean(String key, Boolean value) {
        try {
            boolean result = ConfigStore.putBoolean(key, value);
            LogUtil.logWithFormat("PreferencesUtils", key + "-" + value + ", putBoolean result: " + result);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getInt(String key, int defaultValue) {
        int result = 0;
        try {
            return ConfigStore.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        try {
            return ConfigStore.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
