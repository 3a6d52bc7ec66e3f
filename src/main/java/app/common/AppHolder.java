/*
 * Static holder for one app Context and a debug flag; init stores both, and until it is called the
 * getters return null and false.
 */
package app.common;

import android.content.Context;

public class AppHolder {
    public static Context context;
    public static boolean debug;

    public static void init(Context context, boolean debug) {
        AppHolder.context = context;
        AppHolder.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Context getContext() {
        return context;
    }
}
