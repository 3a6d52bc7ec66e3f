/*
 * Search result tab for local videos: it requests search type 1, lists the results delivered under
 * "search_local_video_result", and starts playback when an item is tapped. The base initData
 * restores and re-runs the search and calls loadResults, which subscribes to the view model. Each
 * delivery sets up the adapter and list the first time, pushes the current keyword and data, and
 * falls back to the status view's empty state for no results. A tap turns every list item that
 * carries video info into a playlist and launches the player at the tapped video. This class keeps
 * its own view-id cache, and base-class lookups and clearing use it because both methods are
 * overridden.
 */
package com.galrifen.player.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Tracker;
import app.video.convert.PlayerLauncher;
import app.common.util.DensityUtils;
import app.ui.placeholder.StatusView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrifen.player.R;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.search.viewmodel.SearchResultVideoModel;
import com.galrifen.player.ui.adapter.VideoGridAdapter;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoResultFragment extends BaseResultFragment<SearchResultVideoModel> implements BaseQuickAdapter.OnItemClickListener {

    public static final Companion Companion = new Companion(null);

    /**
     * Created on the first result delivery and null until then.
     */
    public VideoGridAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after super.initData, so the status view already exists; it adds a 10dp top
        // padding, converted to pixels for the current density.
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
        Context context = getContext();
        recyclerView.setPadding(0, DensityUtils.dpToPx(context, 10.0F), 0, 0);
    }

    @Override
    public int getSearchType() {
        // Sent with every searchByType call made by the base class.
        return 1;
    }

    /**
     * Subscribes with this fragment as owner; every list emitted under the event key goes to
     * handleResults.
     */
    @Override
    public void loadResults() {
        ((SearchResultVideoModel) getViewModel()).observeEvent(this, "search_local_video_result",
                new Function1<List<UIDateVideo>, Unit>() {
            @Override
            public Unit invoke(List<UIDateVideo> value) {
                handleResults(value);
                return Unit.INSTANCE;
            }

            public final void handleResults(List<UIDateVideo> it) {
                StatusView resultAdapter = getResultAdapter();
                if (resultAdapter != null) {
                    resultAdapter.showLoading();
                }
                // The first delivery builds the adapter over an empty list, routes taps to this
                // fragment, and gives the list a linear layout manager with item animations off;
                // later deliveries reuse all of it.
                if (adapter == null) {
                    List<UIDateVideo> newList = new ArrayList<>();
                    adapter = new VideoGridAdapter(newList, 0, 0, 6, null);
                    adapter.setOnItemClickListener(VideoResultFragment.this);
                    RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
                    recyclerView.setLayoutManager(new CatchLinearLayoutManager(getContext()));
                    RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.recyclerView);
                    recyclerView2.setAdapter(adapter);
                    RecyclerView recyclerView3 = (RecyclerView) getCachedView(R.id.recyclerView);
                    recyclerView3.setItemAnimator(null);
                }
                VideoGridAdapter videoGridAdapter = adapter;
                if (videoGridAdapter != null) {
                    // The keyword is set before the data so rows bind with the current search key.
                    videoGridAdapter.setKeyword(getSearchKey());
                    ((BaseQuickAdapter) videoGridAdapter).setNewData(it);
                    // For a non-empty list the keyword and data are set again and the method
                    // returns; for a null or empty list the status view switches to its empty
                    // state.
                    if (!(it == null || it.isEmpty())) {
                        VideoGridAdapter videoGridAdapter2 = adapter;
                        if (videoGridAdapter2 != null) {
                            videoGridAdapter2.setKeyword(getSearchKey());
                            ((BaseQuickAdapter) videoGridAdapter2).setNewData(it);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    StatusView resultAdapter2 = getResultAdapter();
                    if (resultAdapter2 != null) {
                        resultAdapter2.showEmpty();
                        return;
                    }
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        VideoGridAdapter videoGridAdapter = adapter;
        if (videoGridAdapter != null) {
            List<UIDateVideo> data = videoGridAdapter.getData();
            // The tapped item is read from the adapter's full data, so i is its adapter position.
            UIDateVideo uIDateVideo = data.get(i);
            List<UIVideoInfo> playList = new ArrayList();
            // Only items whose type is not 0 and that have video info join the playlist, in list
            // order.
            for (UIDateVideo uIDateVideo2 : data) {
                if (uIDateVideo2.getType() != 0 && uIDateVideo2.getVideoInfo() != null) {
                    UIVideoInfo videoInfo = uIDateVideo2.getVideoInfo();
                    if (videoInfo != null) {
                        playList.add(videoInfo);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            int size = playList.size();
            int i2 = 0;
            int index = 0;
            // Finds the first playlist entry whose video id matches the tapped item's, and index
            // stays 0 if none does. Example: data [type-0 item, A, B] and a tap at position 2 give
            // playlist [A, B] and index 1.
            while (true) {
                if (i2 >= size) {
                    break;
                }
                String videoId = playList.get(i2).getVideoId();
                UIVideoInfo videoInfo2 = uIDateVideo.getVideoInfo();
                if (Intrinsics.areEqual((Object) videoId, (Object) (videoInfo2 != null ? videoInfo2.getVideoId() : null))) {
                    index = i2;
                    break;
                }
                i2++;
            }

            PlayerLauncher playerLauncher = PlayerLauncher.INSTANCE;
            Context context = getContext();
            if (context != null) {
                if (view != null) {
                    // Launches with the tapped row's cover image and the "Search" label, then
                    // records the play event; a null context or row view throws a
                    // NullPointerException instead.
                    playerLauncher.playItem(context, playList, index,
                            (ImageView) view.findViewById(com.galrifen.vmplayer.R.id.ivCover), "Search");
                    Tracker.getInstance().trackEvent("search_play_start", "act", "play_start",
                            "type", "video");
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDestroyView() {
        // super already clears the cache through the overridden clearViewCache, so the second call
        // finds an empty map.
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VideoResultFragment newInstance() {
            VideoResultFragment videoResultFragment = new VideoResultFragment();
            // Arguments are an empty bundle; the search key arrives later through search or a
            // restored state.
            videoResultFragment.setArguments(BundleKt.bundleOf());
            return videoResultFragment;
        }

    }

    @Override
    public void clearViewCache() {
        HashMap hashMapcache17 = this.viewCache17;
        if (hashMapcache17 != null) {
            hashMapcache17.clear();
        }
    }

    /**
     * Overrides the base lookup, so every call, including those in the base initData, uses
     * viewCache17. A miss repeats the lookup, and with no root view it returns null without
     * caching.
     */
    @Override
    public View getCachedView(int i) {
        if (this.viewCache17 == null) {
            this.viewCache17 = new HashMap();
        }
        View view = (View) this.viewCache17.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache17.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Maps a view id to a view for this class's lookups; it is created lazily and emptied when the
     * view is destroyed.
     */
    public HashMap viewCache17;

}
