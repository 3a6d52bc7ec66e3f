/*
 * Hands callers a SettingsEditor for a named store, opened through EditorHelper.
 */
package music.cache;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

public class CacheProvider {
    public static SettingsEditor getCache(String name) {
        return EditorHelper.openEditor(name);
    }
}
