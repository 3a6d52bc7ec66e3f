/*
 * Empty interface with no members; FavoriteModelImpl implements it.
 */
package app.music.contract;

public interface FavoriteModel {
}
