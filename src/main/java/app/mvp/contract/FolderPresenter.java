/*
 * Empty presenter marker interface, implemented by HistoryPresenter without adding behaviour.
 */
package app.mvp.contract;

public interface FolderPresenter {
}
