package com.galrifen.player.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.mvp.ListView2;
import e.g.a.source.api.OpenSourceStep;
import app.util.PlayerExtensionsKt;

import f.c.c_2;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list screens: subclasses supply loadItems and this class shows the result or an empty
 * list.
 */
public abstract class MulListPresenter<V extends ListView2<B>, M, B> extends BasePresenter<V, M> implements OpenSourceStep {



    public MulListPresenter(V v) {
        super(v);
    }

    /**
     * The index is passed straight to loadItems; a null observable means nothing is loaded and the
     * view is left as is.
     */
    @Override
    public void setIndex(int index) {
        c_2<List<B>> loadItems = this.loadItems(index);
        if (loadItems != null) {
            c_2<List<B>> applySchedulers = PlayerExtensionsKt.applySchedulers(loadItems, this.view, false);
            if (applySchedulers != null) {
                applySchedulers.a(new Consumer<List<B>>() {
                    @Override
                    public void accept(List<B> list) {
                        ListView2 folderListView = MulListPresenter.this.view;
                        if (folderListView != null) {
                            Intrinsics.a(list, "it");
                            folderListView.showItems(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On any load error the view gets an empty list, so it never stays stuck on
                    // old items or a loading state.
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

    public abstract c_2<List<B>> loadItems(int index);
}
