/*
 * Empty interface with no members, so implementing it adds only the type.
 */
package app.music.contract;

public interface DataModel {
}
