package app.player.floatwindow;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

/**
 * Records how the floating player window ends: closed, or expanded back to the full-screen player.
 */
public class FloatWindowTracker {

    public static void onFloatClosed() {
        report("close");
    }

    public static void onFloatExpand() {
        report("expand");
    }

    private static void report(String act) {
        SettingsEditor editor = EditorHelper.openEditor("float_play_action");
        editor.putString("act", act);
        editor.apply();
    }
}
