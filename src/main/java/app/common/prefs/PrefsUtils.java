package app.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

    /**
     * The private SharedPreferences file with the given name.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
