/*
 * Hands out a new LogEvent for each key, so settings-editor calls record a statistics event whose
 * action is that key.
 */
package app.statistics;

import app.settings.api.EditorFactory;
import app.settings.api.SettingsEditor;
import app.statistics.log.LogEvent;

public class StatisticsFactory implements EditorFactory {
    @Override
    public SettingsEditor openEditor(String key) {
        return new LogEvent(key);
    }
}
