/*
 * Holds the integer resource id for the ytplayer raw resource.
 */
package com.google.android.exoplayer.ext.apollo;

public final class R$raw {

    public static final int ytplayer = 2131820546;
}
