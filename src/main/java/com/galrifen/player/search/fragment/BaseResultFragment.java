/*
 * Base fragment for a search result tab. It keeps the current search key and passes it, with the
 * subclass's search type, to the shared view model. It also wraps the layout's recycler view in a
 * status view for content, loading and empty states. initData restores the key after recreation,
 * re-runs that search, lets the subclass register its result observer through loadResults, and
 * then builds the status view. The key survives recreation through onSaveInstanceState, and views
 * found by id stay cached until onDestroyView clears the cache.
 */
package com.galrifen.player.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.placeholder.StatusView;

import com.galrifen.player.R;
import com.galrifen.player.base.BaseVMFragment;
import com.galrifen.player.search.viewmodel.SearchResultVideoModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseResultFragment<T extends SearchResultVideoModel> extends BaseVMFragment<T> {
    /**
     * Empty until search or a restored state sets it; it is saved under "search_key".
     */
    public String searchKey = "";

    /**
     * Created once in initData from the cached recycler view; it is null before that, so every use
     * checks for null.
     */
    public StatusView resultAdapter;

    /**
     * Maps a view id to the view found under the root view; it is created on the first lookup.
     */
    public HashMap viewCache;

    static {
        new Companion(null);
    }

    /**
     * Switches the status view back to content, then stores the key and asks the view model for
     * results of this fragment's type; the observer registered in loadResults receives them.
     */
    public final void search(String key) {
        StatusView statusView = resultAdapter;
        if (statusView != null) {
            statusView.showContent(true);
        }
        searchKey = key;
        ((SearchResultVideoModel) getViewModel()).searchByType(searchKey, getSearchType());
    }

    /**
     * Subclasses subscribe to their results here; initData calls it after starting any restored
     * search.
     */
    public abstract void loadResults();

    public abstract int getSearchType();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_key", searchKey);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only on recreation: the saved state must hold "search_key", and a missing key throws a
        // NullPointerException instead of searching.
        if (savedInstanceState != null) {
            String key = savedInstanceState.getString("search_key");
            if (key != null) {
                searchKey = key;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
            getViewModel().searchByType(searchKey, getSearchType());
        }
        loadResults();
        // Needs an attached context, since a null context throws, and the recycler view from the
        // cache; it is built only the first time initData runs.
        if (resultAdapter == null) {
            StatusView.Companion companion = StatusView.Companion;
            Context context = getContext();
            if (context != null) {
                RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
                resultAdapter = companion.create(context, recyclerView);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        StatusView statusView = resultAdapter;
        if (statusView != null) {
            statusView.showContent(true);
        }
        // The empty image and text set here are what the status view shows when a subclass later
        // calls showEmpty.
        StatusView statusView2 = resultAdapter;
        if (statusView2 != null) {
            statusView2.setEmptyImageRes(com.galrifen.vmplayer.R.drawable.ic_search_empty);
        }
        StatusView statusView3 = resultAdapter;
        if (statusView3 != null) {
            String string = getString(com.galrifen.vmplayer.R.string.no_result_found);
            statusView3.setEmptyText(string);
        }
    }

    public final String getSearchKey() {
        return searchKey;
    }

    public final StatusView getResultAdapter() {
        return resultAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views stops a recreated view from being handed views from the destroyed
        // hierarchy.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views looked up by id until the view cache is cleared.
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss, including an earlier cached null, repeats the lookup; with no root view yet it
        // returns null and caches nothing.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return com.galrifen.vmplayer.R.layout.fragment_search_result;
    }

    @Override
    public boolean isBackCallbackEnabled() {
        return false;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
