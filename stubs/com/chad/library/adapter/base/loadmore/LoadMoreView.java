/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper),
 * which no registry here serves; only the members this app calls.
 */
package com.chad.library.adapter.base.loadmore;

/**
 * The load-more row of a BaseQuickAdapter: its layout and the ids of the views inside it that the
 * adapter shows while loading, after a failed load and at the end of the data.
 */
public abstract class LoadMoreView {
    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
