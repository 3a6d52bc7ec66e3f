/*
 * Empty interface with no members; SettingsRepository implements it.
 */
package app.music.contract;

public interface Marker {

}
