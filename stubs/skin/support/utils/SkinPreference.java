// Stand-in for skin-support (ximsfei Android-skin-support, skin.support.utils.SkinPreference), which
// no registry serves: only the members this app calls, plus init and the setters SkinCompatManager uses.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current skin's name and loader strategy, kept in SharedPreferences so they survive a
 * restart. Before any skin was loaded the name is "" (the app's default look) and the strategy -1
 * (none).
 */
public final class SkinPreference {
    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static volatile SkinPreference sInstance;

    private final SharedPreferences mPref;

    private SkinPreference(Context context) {
        mPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called by SkinCompatManager.init.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (SkinPreference.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext();
                    sInstance = new SkinPreference(app != null ? app : context);
                }
            }
        }
    }

    /**
     * Null until SkinCompatManager.init has run.
     */
    public static SkinPreference getInstance() {
        return sInstance;
    }

    public String getSkinName() {
        return mPref.getString(KEY_SKIN_NAME, "");
    }

    public int getSkinStrategy() {
        return mPref.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public SkinPreference setSkinName(String skinName) {
        mPref.edit().putString(KEY_SKIN_NAME, skinName).apply();
        return this;
    }

    public SkinPreference setSkinStrategy(int strategy) {
        mPref.edit().putInt(KEY_SKIN_STRATEGY, strategy).apply();
        return this;
    }
}
