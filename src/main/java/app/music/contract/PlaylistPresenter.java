/*
 * Empty interface with no members; PlaylistEntryModel implements it.
 */
package app.music.contract;

public interface PlaylistPresenter {
}
