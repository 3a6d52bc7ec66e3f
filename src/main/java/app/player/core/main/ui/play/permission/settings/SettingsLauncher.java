package app.player.core.main.ui.play.permission.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the floating-window permission can be turned
 * on on releases that have no dedicated overlay-permission screen.
 */
public final class SettingsLauncher {

    /**
     * True while the settings screen is being started; the floating window ignores its buttons then.
     */
    public static volatile boolean launching;

    private SettingsLauncher() {
    }

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        launching = true;
        try {
            activity.startActivity(intent);
        } finally {
            launching = false;
        }
    }
}
