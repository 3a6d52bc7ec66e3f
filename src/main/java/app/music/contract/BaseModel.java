/*
 * Empty interface; MusicModel extends it and adds no members either.
 */
package app.music.contract;

public interface BaseModel {
}
