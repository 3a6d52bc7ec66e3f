/*
 * Base class for presenters that show a list chosen by index. setIndex, which comes from
 * OpenSourceStep, asks the subclass's loadItems for an observable, applies schedulers with the
 * view, and passes the emitted list to the view's showItems. On error the view gets an empty list
 * instead.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.mvp.ListView2;
import e.g.a.source.api.OpenSourceStep;
import app.util.PlayerExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * V is the list view, M is the model type passed to BasePresenter, and B is the type of the items
 * shown.
 */
public abstract class MulListPresenter<V extends ListView2<B>, M, B> extends BasePresenter<V, M> implements OpenSourceStep {



    public MulListPresenter(V v) {
        super(v);
    }

    @Override
    public void setIndex(int index) {
        // A null observable from loadItems means there is nothing to load, and no call reaches the
        // view.
        Observable<List<B>> loadItems = this.loadItems(index);
        if (loadItems != null) {
            Observable<List<B>> applySchedulers = PlayerExtensionsKt.applySchedulers(loadItems, this.view, false);
            if (applySchedulers != null) {
                applySchedulers.subscribe(new Consumer<List<B>>() {
                    @Override
                    public void accept(List<B> list) {
                        // this.view is read when the list arrives, so a view detached after
                        // subscribing is skipped.
                        ListView2 folderListView = MulListPresenter.this.view;
                        if (folderListView != null) {
                            Intrinsics.checkExpressionValueIsNotNull(list, "it");
                            folderListView.showItems(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // The throwable is neither logged nor passed on; the view just gets an empty
                    // list.
                    @Override
                    public void accept(Throwable throwable) {
                        ListView2 folderListView = MulListPresenter.this.view;
                        if (folderListView != null) {
                            folderListView.showItems(new ArrayList<>());
                        }
                    }
                });
            }
        }
    }

    /**
     * Subclasses may return null to skip loading, and they decide what the index means.
     */
    public abstract Observable<List<B>> loadItems(int index);
}
