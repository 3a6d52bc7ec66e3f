/*
 * Stand-in for FreeReflection (me.weishu:free_reflection), which no registry here serves; only the
 * members this app calls.
 */
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    /**
     * Lifts the hidden-API restrictions for this process. This host has none, so there is nothing to
     * lift and the call reports success.
     *
     * @return 0 on success
     */
    public static int unseal(Context context) {
        return 0;
    }
}
