/*
 * Applies the five band levels saved in the "equalizer" preferences to bands 0 to 4 of an
 * Equalizer, with slide1 going to band 0 and so on, and 0 used for any missing key.
 */
package app.player.base.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;

public final class EqualizerExtensionsKt {
    public static final void useCustom(Equalizer equalizer, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        try {
            // Each int is narrowed to a short. Setting stops at the first band that throws, which
            // leaves the later bands unchanged.
            equalizer.setBandLevel((short) 0, (short) prefs.getInt("slide1", 0));
            equalizer.setBandLevel((short) 1, (short) prefs.getInt("slide2", 0));
            equalizer.setBandLevel((short) 2, (short) prefs.getInt("slide3", 0));
            equalizer.setBandLevel((short) 3, (short) prefs.getInt("slide4", 0));
            equalizer.setBandLevel((short) 4, (short) prefs.getInt("slide5", 0));
        } catch (Exception ex) {
            // band levels the equalizer rejects are ignored
        }
    }
}
