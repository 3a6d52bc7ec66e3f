/*
 * A chainable writer of string settings, with a bulk put, flags and an apply step.
 */
package app.settings.api;

import java.util.Map;

public interface SettingsEditor {

    SettingsEditor putString(String key, String value);

    void apply();

    void setFlags(int flag);

    SettingsEditor putAll(Map<String, String> map);
}
