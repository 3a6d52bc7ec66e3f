/*
 * Empty interface with no members; PlaylistModelImpl implements it.
 */
package app.music.contract;

public interface PlaylistModel {
}
