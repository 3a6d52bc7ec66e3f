/*
 * Zero-argument function that AdRequestHelper uses as its lazy initializer for preferences. Each
 * invoke opens the "ad_sp" SharedPreferences using the application context held by AppHolder.
 */
package ad.mediator.stat;

import android.content.SharedPreferences;

import app.common.AppHolder;
import app.common.prefs.PrefsUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdSharedPrefsProvider extends Lambda implements Function0 {
    public static final AdSharedPrefsProvider INSTANCE = new AdSharedPrefsProvider();

    public final SharedPreferences invoke() {
        return PrefsUtils.getSharedPreferences(AppHolder.getContext(), "ad_sp");
    }

    public AdSharedPrefsProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
