/*
 * Creates a SettingsEditor that writes to the named settings file.
 */
package app.settings.api;

public interface EditorFactory {

	SettingsEditor openEditor(String filename);
}
