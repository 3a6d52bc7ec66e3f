/*
 * Opens a SettingsStore for a settings file, given a filename and a key.
 */
package app.settings.api;

public interface SettingsFactory {

	SettingsStore openStore(String filename, String key);
}
