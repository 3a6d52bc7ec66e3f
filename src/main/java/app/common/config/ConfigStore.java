/*
 * Static wrapper over one SharedPreferences file that init opens. The generic get picks a typed
 * getter from the runtime type of defaultValue, and put picks a typed putter from the type of
 * value. Any other type is treated as a String. Every write uses commit, which writes
 * synchronously on the calling thread and returns whether it succeeded. Calls before init throw
 * NullPointerException, since preferences is still null.
 */
package app.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file chosen by init (the apps pass
 * "audio_player"). init must run before any other call.
 */
public final class ConfigStore {
    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        // Uses the application context, so the store does not keep an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads the value with the type of defaultValue (Boolean, Integer, Long, Float or String).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value;
        // The type comes from defaultValue, so get("n", 5) reads an int. A null default falls to
        // the String branch, and a key stored under another type makes the SharedPreferences
        // getter throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            value = preferences.getString(key, (String) defaultValue);
        }
        // Unchecked: the caller's T must match the stored type, or the cast fails where the result
        // is used.
        return (T) value;
    }

    /**
     * Writes the value with its own type and returns whether the write was committed.
     */
    public static <T> Boolean put(String key, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are saved as text, so a Double 1.5 is stored as "1.5" and must be read
            // back with a String default. A null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        return editor.commit();
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        // A null defaultValue is unboxed to boolean and throws NullPointerException; putBoolean
        // does the same with a null value.
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(String key, Boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /**
     * 0 when the key was never written.
     */
    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
