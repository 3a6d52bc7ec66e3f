/*
 * Opens a SettingsEditor for a file through whatever EditorFactory the service locator supplies,
 * and fails if none is registered.
 */
package app.settings.provider;

import app.settings.api.EditorFactory;
import app.settings.api.SettingsEditor;

public class EditorHelper {

    public static SettingsEditor openEditor(String filename) {
        return ServiceResolver.resolve(EditorFactory.class).openEditor(filename);
    }
}
