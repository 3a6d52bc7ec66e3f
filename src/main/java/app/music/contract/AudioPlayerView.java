/*
 * Empty interface with no members; AudioLibrary implements it.
 */
package app.music.contract;

public interface AudioPlayerView {
}
