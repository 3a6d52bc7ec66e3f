/*
 * Singleton access to the "ad_interstitial_share" preferences file for int and long values.
 * Getters return the stored value or the caller's default, and putters write through
 * edit().apply(). Every call fetches the preferences again through getPreferences, using the
 * context held by AppHolder.
 */
package ad.interstitial.util;

import android.content.SharedPreferences;

import app.common.AppHolder;
import app.common.prefs.PrefsUtils;

import kotlin.jvm.internal.Intrinsics;

public final class AdPrefs {

    public static final AdPrefs INSTANCE = new AdPrefs();
    public final void putLong2(String key, long value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // apply commits to memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Bit 2 marks defaultValue as omitted, which makes a missing key read as 0.
     */
    public static /* synthetic */ long getLong2$default(AdPrefs adPrefs, String key, long defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        return adPrefs.getLong2(key, defaultValue);
    }

    public final long getLong2(String key, long defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return getPreferences().getLong(key, defaultValue);
    }

    /**
     * The defaultInt argument is the value actually stored, not a fallback.
     */
    public final void putInt2(String key, int defaultInt) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        getPreferences().edit().putInt(key, defaultInt).apply();
    }

    /**
     * Bit 2 marks defaultInt as omitted, so a missing key reads as 0.
     */
    public static /* synthetic */ int getInt2$default(AdPrefs adPrefs, String key, int defaultInt, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultInt = 0;
        }
        return adPrefs.getInt2(key, defaultInt);
    }

    public final int getInt2(String key, int defaultInt) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return getPreferences().getInt(key, defaultInt);
    }

    public final SharedPreferences getPreferences() {
        // This needs AppHolder.getContext() to be available whenever any getter or putter runs.
        SharedPreferences sharedPreferences = PrefsUtils.getSharedPreferences(AppHolder.getContext(), "ad_interstitial_share");
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "SharedPreferencesUtils.g\u2026nv.getContext(), ADSHARE)");
        return sharedPreferences;
    }
}
