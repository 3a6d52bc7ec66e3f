/*
 * Presenter for a settings screen that hands its view to BasePresenter and builds a
 * FolderPresenterImpl bound to itself; setModel ignores its argument and onCreate is empty.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.mvp.contract.Navigable;
import app.mvp.contract.Presenter;
import app.mvp.contract.Repository;
import app.mvp.impl.FolderPresenterImpl;

public final class SettingPresenter extends BasePresenter<Navigable, Presenter> implements Repository {



    public SettingPresenter(Navigable mView) {
        super(mView);
        new FolderPresenterImpl(this);
    }


    @Override
    public void setModel(Presenter pager) {

    }


    @Override
    public void onCreate() {

    }

}
