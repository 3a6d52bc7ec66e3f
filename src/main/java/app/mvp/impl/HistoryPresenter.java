/*
 * Presenter whose constructor ignores its model and whose load method has an empty body.
 */
package app.mvp.impl;

import app.mvp.contract.FolderModel;
import app.mvp.contract.FolderPresenter;

public class HistoryPresenter implements FolderPresenter {
    public HistoryPresenter(FolderModel folderModel) {
    }

    public void load() {
    }
}
