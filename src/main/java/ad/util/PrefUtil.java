/*
 * Thin wrappers over one private SharedPreferences file that holds everything the SDK stores. Each
 * call looks the file up through SdkApp.context, so that context must be set before any method
 * runs; writes use apply, which updates memory at once and writes to disk in the background.
 */
package ad.util;

import android.content.Context;

import ad.SdkApp;

public class PrefUtil {
    public static String getString2(String key, String defValue) {
        return SdkApp.context
                .getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        SdkApp.context
                .getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static float getFloat2(String key, float def) {
        return SdkApp.context
                .getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE)
                .getFloat(key, def);
    }

    public static void putFloat2(String key, float ratio) {
        SdkApp.context
                .getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE)
                .edit()
                .putFloat(key, ratio)
                .apply();
    }
}
