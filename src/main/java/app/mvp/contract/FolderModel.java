/*
 * Empty marker type; HistoryPresenter takes one but its constructor ignores it.
 */
package app.mvp.contract;

public interface FolderModel {
}
