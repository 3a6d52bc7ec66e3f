package app.player.core.main.ui.play.util;

import android.content.res.Resources;

/**
 * The top of the system brightness scale (Settings.System.SCREEN_BRIGHTNESS), read once from the
 * framework configuration; 255 when the device does not say.
 */
public class BrightnessUtils {
    private static int sMaxBrightness = -1;

    public static int getMaxBrightness() {
        if (sMaxBrightness <= 0) {
            int max = 255;
            try {
                Resources system = Resources.getSystem();
                int id = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
                if (id != 0) {
                    max = system.getInteger(id);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            sMaxBrightness = max > 0 ? max : 255;
        }
        return sMaxBrightness;
    }
}
