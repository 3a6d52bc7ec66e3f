/*
 * Persists one language string in the private "player_base" SharedPreferences under languageKey
 * and reads it back. Whichever method runs first opens the preferences and caches them in the
 * static field for later calls.
 */
package app.player.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class LanguageStore {

    public static SharedPreferences preferences;

    public static String languageKey = "language";

    private LanguageStore() {
    }

    public static boolean saveLanguage(@NonNull Context context, @NonNull String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("player_base", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(languageKey, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getSavedLanguage(@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("player_base", Context.MODE_PRIVATE);
        }
        // Returns an empty string when nothing has been saved, which LocaleUtils reads as
        // following the system locale.
        String lan = preferences.getString(languageKey, "");
        return lan;
    }
}
