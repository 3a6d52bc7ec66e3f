/*
 * Empty marker interface; FolderRepository implements it alongside its search method.
 */
package app.mvp.contract;

public interface Searchable {
}
