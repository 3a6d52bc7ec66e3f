/*
 * Supplies folder lists to a folder list view. The inherited setIndex asks loadItems for an
 * observable, and loadItems here ignores the index and returns the data source's folder stream
 * with schedulers applied. The FolderDataSource is created in the constructor and can be swapped
 * or cleared through setModel.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.bean.ui.UIFolder;

import app.mvp.contract.FolderListView;
import app.mvp.contract.HistoryView;
import app.mvp.impl.FolderDataSource;
import app.util.PlayerExtensionsKt;

import io.reactivex.Observable;

import java.util.List;

public final class FolderListPresenter extends MulListPresenter<FolderListView, FolderDataSource, UIFolder> implements HistoryView {

    public FolderDataSource model;


    /**
     * May return null after setModel(null); callers below check for null before use.
     */
    public FolderDataSource getModel() {
        return this.model;
    }


    public FolderListPresenter(FolderListView folderView) {
        super(folderView);
        this.model = new FolderDataSource();
    }




    /**
     * Returns null when the model is null or its loadFolders yields null, and
     * MulListPresenter.setIndex then skips the load.
     */
    public final Observable<List<UIFolder>> loadFolders() {
        Observable<List<UIFolder>> observable = null;
        FolderDataSource model = this.getModel();
        if (model != null) {
            Observable<List<UIFolder>> listObservable = model.loadFolders();
            if (listObservable != null) {
                // Schedulers are applied here with a null view and true; setIndex wraps the result
                // once more with the view and false.
                observable = PlayerExtensionsKt.applySchedulers(listObservable, null, true);
            }
        }
        return observable;
    }



    @Override
    public Observable<List<UIFolder>> loadItems(int index) {
        // The index is ignored, so every index loads the same folder list.
        return this.loadFolders();
    }

    @Override
    public void setModel(FolderDataSource pager) {
        this.model = pager;
    }




    @Override
    public void onCreate() {

    }
}
