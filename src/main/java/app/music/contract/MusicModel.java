/*
 * Extends BaseModel without adding members, so neither one requires any method.
 */
package app.music.contract;

public interface MusicModel extends BaseModel {
}
