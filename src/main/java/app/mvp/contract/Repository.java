/*
 * Empty type; FolderPresenterImpl's constructor accepts one and discards it.
 */
package app.mvp.contract;

public interface Repository {
}
