/*
 * Stand-in for the UC Apollo player SDK (com.UCMobile.Apollo), a proprietary native player engine that
 * no registry serves; only the members this app calls. The engine is never available here.
 */
package com.UCMobile.Apollo;

import android.content.Context;

public class Apollo {
    private static boolean loadLibraryFromAppLibPath;

    /**
     * @return false: the native engine is not available, so it is never initialised
     */
    public static boolean initialize(Context context, int flags) {
        return false;
    }

    /** Called by reflection from apollo.loader.ApolloLoader. */
    public static void setLoadLibraryFromAppLibPath(boolean enabled) {
        loadLibraryFromAppLibPath = enabled;
    }

    /** Called by reflection from apollo.loader.ApolloLoader; there is no native library to look for. */
    public static void updateAppLibPath(Context context) {
    }
}
