/*
 * Holds the integer resource id for the app_name string resource.
 */
package com.google.android.exoplayer.ext.apollo;

public final class R$string {

    public static final int app_name = 2131886118;
}
