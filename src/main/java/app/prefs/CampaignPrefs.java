/*
 * Static wrapper over the campaign_attribution shared preferences, which cache attribution values.
 * Each accessor calls ensureInit first, so callers need no setup when init was never called.
 * Writes commit while holding a lock on the preferences object and return whether the commit
 * succeeded.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.prefs.PrefsUtils;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;

public class CampaignPrefs {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PrefsUtils.getSharedPreferences(context, "campaign_attribution");
    }

    public static boolean putString(String key, String value) {
        ensureInit();
        // Locking on prefs makes writers through this class run one at a time; reads take no lock.
        synchronized (prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes on the calling thread and returns false if the write failed.
            return editor.commit();
        }
    }

    /**
     * If nothing has been initialised yet, this takes the context from the resolved AppHost
     * service, so that service must be available at the first access.
     */
    public static void ensureInit() {
        if (prefs != null) {
            return;
        }

        AppHost appHost = ServiceResolver.resolve(AppHost.class);
        Context context = appHost.getContext();
        init(context);
    }

    public static String getString(String key, String defaultValue) {
        ensureInit();
        return prefs.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        ensureInit();
        return prefs.getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        ensureInit();
        synchronized (prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
    }

    public static long getLong(String key, long defaultValue) {
        ensureInit();
        return prefs.getLong(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        ensureInit();
        synchronized (prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
    }
}
