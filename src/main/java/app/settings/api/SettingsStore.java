/*
 * Reads typed settings values by key, each read taking a caller-supplied default value.
 */
package app.settings.api;

public interface SettingsStore {

    double getDouble(String key, double defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);
}
