/*
 * Holds the integer resource id for the player core background color.
 */
package com.google.android.exoplayer.ext.apollo;

public final class R$color {

    public static final int player_core_bg = 2131099979;
}
