/*
 * Records updater events: each call opens an editor named for the event, writes the action or page
 * plus a fixed pkg_from value, then calls apply.
 */
package app.updater.util;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

public final class UpdateTracker {
    public static final UpdateTracker instance = new UpdateTracker();

    public final void trackClick(String act) {
        SettingsEditor editor = EditorHelper.openEditor("updater_click");
        editor.putString("act", act);
        editor.putString("pkg_from", "gp");
        editor.apply();
    }

    public final void trackPageView(String page) {
        SettingsEditor editor = EditorHelper.openEditor("updater_page_view");
        editor.putString("page", page);
        editor.putString("pkg_from", "gp");
        editor.apply();
    }
}
