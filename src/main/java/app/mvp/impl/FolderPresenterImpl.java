/*
 * Presenter whose constructor ignores its repository, so instances hold no state.
 */
package app.mvp.impl;

import app.mvp.contract.Presenter;
import app.mvp.contract.Repository;

public class FolderPresenterImpl implements Presenter {
    public FolderPresenterImpl(Repository repository) {
    }
}
