/*
 * Empty marker type; FolderPresenterImpl implements it and holds no state.
 */
package app.mvp.contract;

public interface Presenter {
}
