package com.galrifen.player.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.base.BaseMvpFragment;
import com.galrifen.player.mvp.presenter.MulListPresenter;
import com.galrifen.vmplayer.R;

import app.mvp.ListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * List page whose items can be shown in several layouts (list type 0 is the grid, 1 the list).
 * The layout must hold a RecyclerView with the id recyclerView; the subclass gives the layout
 * manager and the adapter for each list type, and the presenter loads the items.
 */
public abstract class BaseMulListMvpFragment<P extends MulListPresenter<?, ?, B>, B> extends BaseMvpFragment<P> implements ListView2<B> {

    public RecyclerView recyclerView;
    public int listType;
    public String emptyText;

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract BaseQuickAdapter<B, BaseViewHolder> getAdapter(int listType);

    /**
     * The adapter of the current list type.
     */
    public BaseQuickAdapter<B, BaseViewHolder> getAdapter() {
        return getAdapter(this.listType);
    }

    /**
     * Called with each loaded list before it is shown, to set item types and spans for the
     * current list type.
     */
    public void onDataLoaded(List<B> list) {
    }

    /**
     * When false, the first load waits for a reloadData() call instead of starting with the view.
     */
    public boolean isAutoLoadEnabled() {
        return true;
    }

    /**
     * When true (the default), an empty result shows the empty view with getEmptyText().
     */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    /**
     * The subclasses receive list updates through EventBus subscriptions.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public final int getListType() {
        return this.listType;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setEmptyText(String text) {
        this.emptyText = text;
    }

    public String getEmptyText() {
        String text = this.emptyText;
        return text != null ? text : getString(R.string.list_empty);
    }

    public void loadData() {
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.setIndex(0);
        }
    }

    public void reloadData() {
        loadData();
    }

    /**
     * Switches to the given list type; the shown items are laid out again in it. Before the view
     * exists only the type is stored.
     */
    public void changeLayoutType(int type) {
        this.listType = type;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> shown = recyclerView.getAdapter();
        BaseQuickAdapter<B, BaseViewHolder> adapter = getAdapter(type);
        List<B> data = new ArrayList<>();
        if (shown instanceof BaseQuickAdapter) {
            data.addAll(((BaseQuickAdapter<B, BaseViewHolder>) shown).getData());
        }
        onDataLoaded(data);
        if (shown != adapter) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setNewData(data);
    }

    @Override
    public int getItemCount() {
        return getAdapter(this.listType).getData().size();
    }

    @Override
    public void showItems(List<B> list) {
        onDataLoaded(list);
        BaseQuickAdapter<B, BaseViewHolder> adapter = getAdapter(this.listType);
        if (list.isEmpty() && isEmptyViewEnabled() && this.recyclerView != null) {
            View emptyView = LayoutInflater.from(this.recyclerView.getContext()).inflate(R.layout.layout_list_empty, this.recyclerView, false);
            ((TextView) emptyView.findViewById(R.id.tvEmpty)).setText(getEmptyText());
            adapter.setEmptyView(emptyView);
        }
        adapter.setNewData(list);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        View rootView = getRootView();
        this.recyclerView = rootView != null ? (RecyclerView) rootView.findViewById(R.id.recyclerView) : null;
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(getLayoutManager());
            this.recyclerView.setAdapter(getAdapter(this.listType));
        }
        if (isAutoLoadEnabled()) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The layout manager and the adapters outlive the view; they are let go so that the
            // next view can take them.
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
    }
}
