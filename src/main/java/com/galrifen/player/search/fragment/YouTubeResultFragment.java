/*
 * Shows YouTube search results in a paged list and turns taps on them into playback or sharing.
 * loadResults subscribes to three view-model events: first page, next page and error. The first
 * page lazily builds the adapter, wires it into the RecyclerView and stores it in a field that
 * every handler reads. Scrolling near the end calls onLoadMoreRequested, whose rows come back
 * through the load-more event. A tap converts the adapter's whole row list into a play queue
 * through startPlayback, which opens the float player or the in-app player depending on the float
 * preference and overlay permission.
 */
package com.galrifen.player.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrifen.player.R;
import com.galrifen.player.search.adapter.YouTubeResultAdapter;
import com.galrifen.player.search.data.Row;
import com.galrifen.player.search.data.YouTubeSearchInfo;
import com.galrifen.player.search.viewmodel.SearchResultVideoModel;
import com.galrifen.player.ui.activities.MainActivity;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.config2.AppConfig;
import lib.common.app.event.AppEvents;
import app.share.ShareConfig;
import app.ui.placeholder.StatusView;
import app.util.DownloadQueue;
import app.util.PlayerExtensionsKt;
import lib.common.app.util.PlayerUiManager;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.util.YoutubeLinkUtil;
import app.loadmore.LoadMoreFooterView;
import app.player.base.util.ShareUtils;
import app.player.base.util.ToastUtils;
import lib.common.player.base.module.media.VideoInfo;
import app.floatwindow.permission.PlayerLauncher;
import app.floatwindow.permission.PlayerParams;
import app.player.core.main.ui.play.util.AuthCallback;
import app.player.core.main.ui.play.util.FloatPermission;
import app.player.core.main.ui.play.util.FloatPreferences;

import androidx.core.os.BundleKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own item-click, child-click and load-more listener, so the adapter built in
 * loadResults calls straight back into onItemClick, onItemChildClick and onLoadMoreRequested.
 */
public final class YouTubeResultFragment extends BaseResultFragment<SearchResultVideoModel> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Shared holder whose only real member is the newInstance factory.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Cache of views keyed by resource id, filled lazily by _$_findCachedViewById and emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    /**
     * Stays null until the first search result arrives, and later results reuse the same instance.
     * The load-more and error handlers check it for null before use, and the error handler also
     * uses that null check to tell whether any result has arrived yet.
     */
    public YouTubeResultAdapter adapter;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final YouTubeResultFragment newInstance() {
            YouTubeResultFragment youTubeResultFragment = new YouTubeResultFragment();
            // Arguments are set to an empty Bundle, so getArguments() on a new instance returns a
            // Bundle rather than null.
            youTubeResultFragment.setArguments(BundleKt.bundleOf());
            return youTubeResultFragment;
        }
    }

    // Builds the play queue from the result rows and opens either the float player or the regular player
    public final void startPlayback(List<Row> list, int i2, boolean z) {
        // Each row becomes one VideoInfo in the same order as the list, and rows are not filtered,
        // so index i2 in the queue points at the same row the user tapped. Id and path are both
        // the video id taken from the row URL.
        List arrayList = new ArrayList();
        for (Row row : list) {
            VideoInfo videoInfo = new VideoInfo();
            String extractVideoId = YoutubeLinkUtil.extractVideoId(row.getUrl());
            videoInfo.setId(extractVideoId);
            videoInfo.setPath(extractVideoId);
            videoInfo.setSource("youtube");
            videoInfo.setTitle(row.getTitle());
            videoInfo.setMediaType(1);
            videoInfo.setArtist(row.getAuthor());
            arrayList.add(videoInfo);
        }
        PlayerParams.Builder playerParamsBuilder = new PlayerParams.Builder();
        // i2 is the adapter position of the tapped row, which is also its queue index because the
        // conversion above keeps order one to one.
        playerParamsBuilder.setPlayIndex(i2);
        // The gesture switch defaults to true when the preference is unset; a null result throws a
        // NullPointerException before any player is opened.
        Boolean bool = PreferencesUtils.getBoolean("sw_gesture_operation", Boolean.valueOf(true));
        if (bool == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        playerParamsBuilder.setGestureEnabled(bool.booleanValue());
        playerParamsBuilder.setNetworkVideo(true);
        playerParamsBuilder.setSourceType("youtube");
        playerParamsBuilder.setPlayMode(AppConfig.isAutoSwitchScreen());
        playerParamsBuilder.setShowPlaylist(true);
        playerParamsBuilder.setShowSubtitle(false);
        playerParamsBuilder.setShowFloatButton(true);
        playerParamsBuilder.setShowShare(true);
        playerParamsBuilder.setShowAudioMode(true);
        playerParamsBuilder.setControllerTimeout(2000);
        playerParamsBuilder.setFrom("1_search");
        playerParamsBuilder.setAutoPlay(true);
        playerParamsBuilder.setShareInfo(ShareConfig.getShareInfo());
        // The continuous-play switch defaults to true and is null-checked the same way.
        Boolean bool2 = PreferencesUtils.getBoolean("sw_continues", Boolean.valueOf(true));
        if (bool2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        playerParamsBuilder.setContinuousPlay(bool2.booleanValue());
        playerParamsBuilder.setVideoList(arrayList);
        playerParamsBuilder.setSourceName(getString(com.galrifen.vmplayer.R.string.search));
        PlayerParams playerParams = playerParamsBuilder.build();
        // When z is true the params go to PlayerLauncher.startPlayerSmart and the method returns,
        // so the PlayerUiManager path below is skipped. onItemClick passes true only when floating
        // play is enabled and overlay permission is granted.
        if (z) {
            PlayerLauncher.startPlayerSmart(getContext(), playerParams);
            return;
        }
        // PLAY_START is queued only when floating play is off and no float player is showing. The
        // params are then applied to the shared PlayerUiManager instance in either case.
        if (!FloatPreferences.isFloatingPlayEnabled() && !FloatPlayer.Companion.isShowing()) {
            DownloadQueue.enqueue(AppEvents.PLAY_START);
        }
        PlayerUiManager playerUiManager = PlayerUiManager.Companion.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(playerParams, "playerUiParams");
        playerUiManager.applyPlayerUiParams(playerParams);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing the cache keeps views from a destroyed view hierarchy from being returned after
        // the view is recreated.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i2) {
        // The map is created on first lookup, so it is null until a view is first requested.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            // With no root view, null is returned and nothing is cached, so a later call after the
            // view exists searches again.
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i2);
            // A null result from findViewById is stored too, but the null check above treats it as
            // a miss, so the next call searches again.
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public int getSearchType() {
        // Reports search type 0 to BaseResultFragment.
        return 0;
    }

    @Override
    public void loadResults() {
        ((SearchResultVideoModel) getViewModel()).observeEvent(this, "search_youtube_result", new Function1() {
            // First-page handler: shows content, builds the adapter once, then either replaces the
            // list with the new rows or shows the empty state. A repeated search reaches the same
            // adapter, so setNewData drops the previous rows rather than appending.
            public final void onSearchResult(YouTubeSearchInfo youTubeSearchInfo) {
                StatusView statusView = YouTubeResultFragment.this.getResultAdapter();
                if (statusView != null) {
                    statusView.showContent();
                }
                // This setup runs only while the adapter field is null, so listeners, the footer,
                // the layout manager and the RecyclerView's adapter are wired exactly once.
                if (YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this) == null) {
                    YouTubeResultFragment fragment = YouTubeResultFragment.this;
                    YouTubeResultAdapter newAdapter = new YouTubeResultAdapter();
                    newAdapter.setOnItemClickListener(YouTubeResultFragment.this);
                    newAdapter.setOnItemChildClickListener(YouTubeResultFragment.this);
                    YouTubeResultFragment.access$setAdapter$p(fragment, newAdapter);
                    BaseQuickAdapter resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    resultAdapter.setEnableLoadMore(true);
                    resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    YouTubeResultFragment listenerFragment = YouTubeResultFragment.this;
                    // Load-more is bound to the recyclerView found in this fragment's view, which
                    // must already exist when the first result arrives.
                    resultAdapter.setOnLoadMoreListener(listenerFragment, (RecyclerView) listenerFragment._$_findCachedViewById(R.id.recyclerView));
                    resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    resultAdapter.setLoadMoreView(new LoadMoreFooterView());
                    RecyclerView recyclerView = (RecyclerView) YouTubeResultFragment.this._$_findCachedViewById(R.id.recyclerView);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                    recyclerView.setLayoutManager(new CatchLinearLayoutManager(YouTubeResultFragment.this.getContext()));
                    recyclerView = (RecyclerView) YouTubeResultFragment.this._$_findCachedViewById(R.id.recyclerView);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                    recyclerView.setAdapter(YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this));
                    recyclerView = (RecyclerView) YouTubeResultFragment.this._$_findCachedViewById(R.id.recyclerView);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                    // A null item animator means data changes, including notifyDataSetChanged
                    // after load-more, redraw without item animations.
                    recyclerView.setItemAnimator(null);
                }
                // A null payload throws a NullPointerException, but only after the adapter has
                // already been built above.
                if (youTubeSearchInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                List<Row> rows = youTubeSearchInfo.getData().getRows();
                // A non-empty page is tracked as success and an empty one as failure, so the
                // tracker records one state per first-page result.
                if (!rows.isEmpty()) {
                    YouTubeResultAdapter resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The search key is handed to the adapter before setNewData, so it is already
                    // set when the new rows are bound.
                    resultAdapter.setSearchKey(YouTubeResultFragment.this.getSearchKey());
                    BaseQuickAdapter dataAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (dataAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    dataAdapter.setNewData(rows);
                    Tracker.getInstance().track("search_action", "state", "succ");
                } else {
                    StatusView emptyStatusView = YouTubeResultFragment.this.getResultAdapter();
                    if (emptyStatusView != null) {
                        emptyStatusView.showEmpty();
                    }
                    Tracker.getInstance().track("search_action", "state", "fail");
                }
            }

            @Override
            public Object invoke(Object obj) {
                onSearchResult((YouTubeSearchInfo) obj);
                return Unit.INSTANCE;
            }
        });
        ((SearchResultVideoModel) getViewModel()).observeEvent(this, "youtube_load_more", new Function1() {
            // Load-more handler. The loading state is always ended first, then rows are appended
            // or the list is marked finished. Example: a first page of 20 rows plus a next page of
            // 20 gives 40 rows and a full refresh; a next page of 0 rows calls loadMoreEnd
            // instead.
            public final void onLoadMoreResult(YouTubeSearchInfo youTubeSearchInfo) {
                BaseQuickAdapter resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                if (resultAdapter != null) {
                    resultAdapter.loadMoreComplete();
                }
                // A null payload throws a NullPointerException, though loadMoreComplete has
                // already run by then.
                if (youTubeSearchInfo != null) {
                    Collection rows = youTubeSearchInfo.getData().getRows();
                    if (!rows.isEmpty()) {
                        resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                        if (resultAdapter != null) {
                            List data = resultAdapter.getData();
                            if (data != null) {
                                // Rows are added straight into the adapter's backing list, which
                                // the adapter is not told about, so notifyDataSetChanged below is
                                // what makes the RecyclerView show them.
                                data.addAll(rows);
                            }
                        }
                        RecyclerView.Adapter recyclerAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    // An empty next page calls loadMoreEnd, marking that no further pages are
                    // available.
                    resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter != null) {
                        resultAdapter.loadMoreEnd();
                        return;
                    }
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }

            @Override
            public Object invoke(Object obj) {
                onLoadMoreResult((YouTubeSearchInfo) obj);
                return Unit.INSTANCE;
            }
        });
        ((SearchResultVideoModel) getViewModel()).observeEvent(this, "search_youtube_error", new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke_2(obj);
                return Unit.INSTANCE;
            }

            // Error handler with two paths. With an adapter, the load-more state is ended; then,
            // if the status view is missing or not showing, a network-error toast appears over the
            // existing list, otherwise a failure is tracked and the error view shown. With no
            // adapter, meaning no result ever arrived, the failure is tracked and the error view
            // shown.
            public final void invoke_2(Object obj) {
                if (YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this) != null) {
                    BaseQuickAdapter resultAdapter = YouTubeResultFragment.access$getAdapter$p(YouTubeResultFragment.this);
                    if (resultAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    resultAdapter.loadMoreComplete();
                    StatusView statusView = YouTubeResultFragment.this.getResultAdapter();
                    if (statusView == null || !statusView.isShowing()) {
                        String string = YouTubeResultFragment.this.getString(com.galrifen.vmplayer.R.string.network_error);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.network_error)");
                        ToastUtils.showToastOnMain$default(string, 0, 2, null);
                        return;
                    }
                    Tracker.getInstance().track("search_action", "state", "fail");
                    statusView = YouTubeResultFragment.this.getResultAdapter();
                    if (statusView != null) {
                        statusView.showError();
                        return;
                    }
                    return;
                }
                Tracker.getInstance().track("search_action", "state", "fail");
                StatusView statusView = YouTubeResultFragment.this.getResultAdapter();
                if (statusView != null) {
                    statusView.showError();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The view cache is cleared after the base teardown so lookups after view recreation
        // search the new hierarchy.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i2) {
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Only the ivShare child on a YouTubeResultAdapter is handled; any other child click does
        // nothing.
        if (view.getId() == com.galrifen.vmplayer.R.id.ivShare && (baseQuickAdapter instanceof YouTubeResultAdapter)) {
            Row row = (Row) ((YouTubeResultAdapter) baseQuickAdapter).getData().get(i2);
            // The same context is fetched three times, and each fetch throws a
            // NullPointerException if it is null, before any share text is built.
            Context context = getMContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Context titleContext = getMContext();
            if (titleContext == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String string = titleContext.getResources().getString(com.galrifen.vmplayer.R.string.video_share_to);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "mContext!!.resources.get\u2026.R.string.video_share_to)");
            StringBuilder stringBuilder = new StringBuilder();
            Context textContext = getMContext();
            if (textContext == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The share text is the share-text resource, then the watch-page prefix, then the
            // row's URL value as stored, with the share-to resource as the chooser title.
            stringBuilder.append(textContext.getResources().getString(com.galrifen.vmplayer.R.string.video_share_text).toString());
            stringBuilder.append("https://m.youtube.com/watch?v=");
            stringBuilder.append(row.getUrl());
            String stringBuilder2 = stringBuilder.toString();
            ShareUtils.shareText(context, string, stringBuilder2, null);
        }
    }

    @Override
    public void onItemClick(final BaseQuickAdapter baseQuickAdapter, View view, final int i2) {
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Playback starts only when the adapter is a YouTubeResultAdapter and the tapped row's URL
        // yields a non-empty video id; otherwise nothing happens, including no tracking.
        if ((baseQuickAdapter instanceof YouTubeResultAdapter) && !TextUtils.isEmpty(YoutubeLinkUtil.extractVideoId(((Row) ((YouTubeResultAdapter) baseQuickAdapter).getData().get(i2)).getUrl()))) {
            Context context = getMContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The main activity's controller is hidden before any of the three playback branches
            // below runs.
            MainActivity mainActivity = (MainActivity) PlayerExtensionsKt.getActivity(context);
            if (mainActivity != null) {
                mainActivity.setControllerVisible(false, false);
            }
            // Three outcomes. Floating enabled with overlay permission calls startPlayback with
            // true. Floating enabled without permission shows the guide dialog and lets its
            // callback decide. Floating disabled calls startPlayback with false.
            if (FloatPreferences.isFloatingPlayEnabled()) {
                if (FloatPermission.canDrawOverlay(getContext())) {
                    List data = baseQuickAdapter.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
                    startPlayback(data, i2, true);
                } else {
                    FloatPermission.showGuideDialog(getActivity(), FloatPermission.fromYoutube, new AuthCallback() {
                        @Override
                        public void onResult(boolean z) {
                            // The callback can run after the fragment is detached, when getString
                            // inside startPlayback throws IllegalStateException. The catch makes
                            // that case a silent no-op.
                            try {
                                if (z) {
                                    List<Row> data = ((YouTubeResultAdapter) baseQuickAdapter).getData();
                                    Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
                                    YouTubeResultFragment.access$startPlayback(YouTubeResultFragment.this, data, i2, true);
                                    return;
                                }
                                List<Row> data = ((YouTubeResultAdapter) baseQuickAdapter).getData();
                                Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
                                // Declining permission still plays the tapped video, through the
                                // default form, which forces z to false and so uses the in-app
                                // player.
                                YouTubeResultFragment.startPlayback$default(YouTubeResultFragment.this, data, i2, false, 4, null);
                            } catch (IllegalStateException unused) {
                            }
                        }
                    });
                }
            } else {
                List data = baseQuickAdapter.getData();
                Intrinsics.checkExpressionValueIsNotNull(data, "adapter.data");
                startPlayback(data, i2, false);
            }
            // Tracking runs right after the branch is chosen, so it is recorded even while the
            // permission dialog is still open and whatever the user picks.
            Tracker.getInstance().track("search_play_start", "act", "play_start", "type", "youtube");
        }
    }

    /**
     * Called by the adapter when the list nears its end. It requests the next page for the current
     * search key. Rows arrive through the load-more event and failures through the error event,
     * and both end the adapter's loading state.
     */
    @Override
    public void onLoadMoreRequested() {
        ((SearchResultVideoModel) getViewModel()).requestYoutubeLoadMore(getSearchKey());
    }

    @Override
    public void initData(Bundle bundle) {
        // The base setup runs first, then the status view gets its error image and text here,
        // before any error event can call showError.
        super.initData(bundle);
        StatusView statusView = getResultAdapter();
        if (statusView != null) {
            statusView.setErrorImage(com.galrifen.vmplayer.R.drawable.ic_search_network_error);
        }
        statusView = getResultAdapter();
        if (statusView != null) {
            String string = getString(com.galrifen.vmplayer.R.string.network_error);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.network_error)");
            statusView.setErrorText(string);
        }
    }

    /**
     * Gives the anonymous handlers access to the adapter field; it returns null until the first
     * result is handled.
     */
    public static final YouTubeResultAdapter access$getAdapter$p(YouTubeResultFragment youTubeResultFragment) {
        return youTubeResultFragment.adapter;
    }

    /**
     * Used only by the first-page handler to store the newly built adapter.
     */
    public static final void access$setAdapter$p(YouTubeResultFragment youTubeResultFragment, YouTubeResultAdapter youTubeResultAdapter) {
        youTubeResultFragment.adapter = youTubeResultAdapter;
    }

    /**
     * Lets the permission callback call startPlayback with an explicit z.
     */
    public static final void access$startPlayback(YouTubeResultFragment youTubeResultFragment, List list, int i2, boolean z) {
        youTubeResultFragment.startPlayback(list, i2, z);
    }

    /**
     * Bit 4 of i3 selects the default for z. Example: the callback passes 4, so 4 & 4 = 4 is
     * non-zero and z becomes false whatever was passed.
     */
    public static void startPlayback$default(YouTubeResultFragment youTubeResultFragment, List list, int i2, boolean z, int i3, Object obj) {
        if ((i3 & 4) != 0) {
            z = false;
        }
        youTubeResultFragment.startPlayback(list, i2, z);
    }
}
