/*
 * Presenter for an about screen that hands its error view to BasePresenter; setModel ignores its
 * argument and onCreate has no body, so all behaviour comes from the base class.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.mvp.contract.ErrorView;
import app.mvp.contract.Loadable;
import app.mvp.contract.Refreshable;
import app.mvp.impl.EmptyHolder;

public final class AboutPresenter extends BasePresenter<ErrorView, Loadable> implements Refreshable {

    public AboutPresenter(ErrorView mView) {
        super(mView);
        new EmptyHolder();
    }



    @Override
    public void setModel(Loadable pager) {

    }



    @Override
    public void onCreate() {

    }

}
