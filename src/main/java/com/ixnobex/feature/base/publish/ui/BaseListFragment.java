/*
 * Builds a list screen that wires a SwipeRefreshLayout and a RecyclerView to a BaseQuickAdapter
 * and a ListPresenter. onViewCreated runs initData, then initViews (adapter and layout manager
 * first, then the swipe layout), then createPresenter, so subclass hooks run before a presenter
 * exists. refresh() shows the spinner and asks the presenter for a fresh load. It is called from
 * i() when shouldRefreshOnCreate() is true, while pull-to-refresh and load-more go through
 * listener objects that are given this fragment.
 */
package com.ixnobex.feature.base.publish.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.app.feature.base.publish.ui.DefaultLoadMoreView;
import core.app.feature.base.publish.ui.ListLoadMoreListener;
import core.app.feature.base.publish.ui.ListRefreshListener;
import core.app.library.base.mvp.ListDataView;
import core.app.library.base.mvp.ListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ixnobex.library.base.R;

public abstract class BaseListFragment<T> extends BaseFragment
        implements ListDataView<T> {

    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;

    public  RecyclerView.LayoutManager layoutManager;
    public ListPresenter presenter;

    /**
     * Returns null if called before onViewCreated has run createPresenter.
     */
    public static ListPresenter getPresenter(BaseListFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Does not call super, so BaseFragment's onCreateView is skipped; viewDestroyed is still
        // cleared through super.onViewCreated.
        return inflater.inflate(R.layout.base_fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData(savedInstanceState);

        initViews(view);

        // Created last, after the adapter and swipe layout exist; refresh() checks for null in the
        // meantime.
        presenter = createPresenter();
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        if (shouldRefreshOnCreate()) {
            refresh();
        }
    }

    /**
     * 初始化时是否刷新数据
     *
     * @return true
     */
    public boolean shouldRefreshOnCreate() {
        return true;
    }

    /**
     * 是否开启加载更多
     *
     * @return true
     */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 是否开启刷新
     *
     * @return true
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 初始化控件
     *
     * @param fView fView
     */
    public void initViews(View fView) {
        swipeLayout = (SwipeRefreshLayout) fView.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) fView.findViewById(R.id.recyclerView);

        swipeLayout.setProgressBackgroundColorSchemeResource(R.color.base_bg_swipe_progress);

        initAdapter();
        initSwipeLayout();
    }

    /**
     * 初始化 swipeLayout
     */
    public final void initSwipeLayout() {
        swipeLayout.setColorSchemeResources(R.color.base_color_accent);
        // With refresh disabled, the whole layout is switched off rather than just left without a
        // listener, so the pull gesture has no effect.
        if (isRefreshEnabled()) {
            swipeLayout.setOnRefreshListener(new ListRefreshListener(this));
        } else {
            swipeLayout.setEnabled(false);
        }
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化 adapter
     */
    public void initAdapter() {
        // getAdapter() is called once here; its result is kept in the adapter field and attached
        // to recyclerView below.
        adapter = getAdapter();

        adapter.openLoadAnimation(1);
        adapter.setNotDoAnimationCount(5);

        // BaseQuickAdapter asks for more items once the list is within two items of its end.
        adapter.setPreLoadNumber(2);
        if (isLoadMoreEnabled()) {
            adapter.setLoadMoreView(createLoadMoreView());
            // Load-more starts disabled in both branches; only the enabled branch gives it a view
            // and a listener.
            adapter.setEnableLoadMore(false);
            adapter.setOnLoadMoreListener(new ListLoadMoreListener(this), recyclerView);
        } else {
            adapter.setEnableLoadMore(false);
        }

        // The layout manager is stored in the field and set on the RecyclerView before the adapter
        // is attached.
        recyclerView.setLayoutManager(layoutManager = getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建加载更多 view
     *
     * @return LoadMoreView
     */
    public LoadMoreView createLoadMoreView() {
        return new DefaultLoadMoreView();
    }

    /**
     * 获取 adapter
     *
     * @return adapter
     */
    public abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 创建 presenter
     *
     * @return presenter
     */
    public abstract ListPresenter createPresenter();

    /**
     * 刷新数据，触发刷新操作
     */
    public void refresh() {
        // The empty view is attached only while the list is empty and a subclass supplies one; the
        // default getEmptyView returns null.
        if (adapter != null && adapter.getData().isEmpty()) {
            View emptyView = getEmptyView();
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
        // Before createPresenter has run, refresh only shows the spinner and loads nothing.
        if (presenter != null) {
            presenter.load(true);
        }
    }

    /**
     * 空 view
     *
     * @return view
     */
    public View getEmptyView() {
        return null;
    }

    public void onLoadMoreEnd() {
    }

    public void onLoadFinished() {
    }

    public  RecyclerView.LayoutManager getLayoutManager() {
        // Default vertical list that uses the hosting activity as its context.
        return new LinearLayoutManager(getActivity());
    }
}
