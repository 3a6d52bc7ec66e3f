/*
 * Static wrapper over one SharedPreferences file named by PREFS_NAME, holding every value
 * ActivationDataReader persists. The file is opened on first access using the context from
 * AppHost, or earlier through init. Writes use commit, so each finishes on disk before returning
 * and reports success, and each runs while holding the prefs object's monitor.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.prefs.PrefsUtils;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;

public class ActivationPrefs {
    public static String PREFS_NAME = "activation.pre";
    public static SharedPreferences sharedPrefs;

    public static void init(Context ctx) {
        sharedPrefs = PrefsUtils.getSharedPreferences(ctx, PREFS_NAME);
    }

    /**
     * Returns commit's result; false means the value did not reach disk.
     */
    public static boolean putString(String key, String value) {
        ensureInit();
        synchronized (sharedPrefs) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }
    }

    /**
     * Runs before every read and write, so calling init is optional. The first call needs AppHost
     * to be resolvable through ServiceResolver.
     */
    public static void ensureInit() {
        if (sharedPrefs == null) {
            init(getContext());
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        ensureInit();
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defValue) {
        ensureInit();
        return sharedPrefs.getString(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        ensureInit();
        synchronized (sharedPrefs) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
    }

    public static long getLong(String key, long defaultValue) {
        ensureInit();
        return sharedPrefs.getLong(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        ensureInit();
        synchronized (sharedPrefs) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
    }

    public static Context getContext() {
        return ServiceResolver.resolve(AppHost.class).getContext();
    }
}
