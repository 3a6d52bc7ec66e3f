/*
 * Empty interface with no members; AudioRepository implements it.
 */
package app.music.contract;

public interface AudioListView2 {
}
