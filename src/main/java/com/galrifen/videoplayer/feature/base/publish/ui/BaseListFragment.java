/*
 * Abstract base for a pull-to-refresh list page built on a swipe layout and a RecyclerView.
 * onViewCreated runs initData, then initViews (find views, build the adapter, wire refresh), then
 * createPresenter. onLazyInitView then starts the first refresh. A swipe calls refresh(), which
 * asks the presenter to load with true. A load-more request from the adapter calls loadMore(),
 * which loads with false. Subclasses supply the adapter, the presenter and initData, and can
 * override the layout manager, the footer, the empty view and the enable flags.
 */
package com.galrifen.videoplayer.feature.base.publish.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.core.player.feature.common.list.ListPresenter;
import lib.core.player.feature.common.list.ListView;
import app.loadmore2.LoadMoreFooter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galrifen.videoplayer.library.base.R;

public abstract class BaseListFragment<T> extends BaseFragment implements ListView<T> {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Null until the end of onViewCreated, which is why refresh() and loadMore() check it.
     */
    public ListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain views with ids swipeLayout and recyclerView; initViews looks
        // them up without null checks.
        View root = inflater.inflate(R.layout.base_fragment_base_list, container, false);
        return root;
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        super.onLazyInitView(bundle);
        // Runs from onLazyInitView(), which must come after onViewCreated so the presenter and
        // views exist; refresh() still checks each for null.
        if (shouldRefreshOnCreate()) {
            refresh();
        }
    }

    public boolean shouldRefreshOnCreate() {
        return true;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public LoadMoreView createLoadMoreView() {
        return new LoadMoreFooter();
    }

    public void initAdapter() {
        // Needs recyclerView already set, since both the load-more listener and setAdapter use it;
        // initViews guarantees this order.
        adapter = createAdapter();
        adapter.openLoadAnimation(1);
        // The first 5 item positions are not animated, and load-more fires when 2 items remain
        // before the end.
        adapter.setNotDoAnimationCount(5);
        adapter.setPreLoadNumber(2);
        if (isLoadMoreEnabled()) {
            adapter.setLoadMoreView(createLoadMoreView());
            // Load-more starts disabled in both branches, so the listener fires only after
            // something enables it on the adapter.
            adapter.setEnableLoadMore(false);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recyclerView);
        } else {
            adapter.setEnableLoadMore(false);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    public final void initRefresh() {
        // The colour is applied even when refresh is disabled.
        swipeRefreshLayout.setColorSchemeResources(R.color.base_color_accent);
        if (isRefreshEnabled()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        } else {
            // When disabled, the swipe gesture is turned off entirely rather than just left
            // without a listener.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public void loadMore() {
        if (isTimingEnabled()) {
            System.currentTimeMillis();
        }
        if (presenter != null) {
            presenter.loadData(false);
        }
    }

    /**
     * The empty view is installed only when the adapter has no data and the subclass supplies a
     * view. setRefreshing(true) shows the spinner for calls made from code too, not only for
     * swipes. The flag passed to loadData is true here and false in loadMore; that is the only
     * difference between the two requests made from this class.
     */
    public void refresh() {
        if (adapter != null) {
            if (adapter.getData().isEmpty()) {
                View emptyView = getEmptyView();
                if (emptyView != null) {
                    adapter.setEmptyView(emptyView);
                }
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (presenter != null) {
            presenter.loadData(true);
        }
        if (isTimingEnabled()) {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initViews(view);
        // Created last, so the presenter is still null while initAdapter and initRefresh run.
        presenter = createPresenter();
    }

    public abstract void initData(Bundle savedInstanceState);

    public void initViews(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipeLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.base_bg_swipe_progress);
        initAdapter();
        initRefresh();
    }

    public boolean isTimingEnabled() {
        return false;
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public abstract ListPresenter createPresenter();

    /**
     * Returning null, the default, means refresh() never sets an empty view.
     */
    public View getEmptyView() {
        return null;
    }

}
