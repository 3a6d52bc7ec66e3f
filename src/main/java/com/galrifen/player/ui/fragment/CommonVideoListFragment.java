/*
 * Hosts one VideoListFragment under a toolbar and configures it from a Bundle built by
 * Companion.createArguments. initData reads the arguments and puts a new child list into
 * flContainer. It then builds the toolbar icons and applies the stored layout mode, and tags the
 * page by source: folder, history or favorites. The layout icon switches the child between two
 * layouts, applying at most one change per 400 ms. The sort icon opens a SortDialog, whose
 * callback reloads the child list and posts "change_video_sort_ruler" on EventBus.
 */
package com.galrifen.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galrifen.player.base.BaseFragment;
import com.galrifen.videoplayer.feature.player.base.widget.SkinColorFilterImageView;
import com.galrifen.vmplayer.R;

import androidx.fragment.app.FragmentTransaction;

import app.ui.dialog.SortDialog;
import app.util.Tracker;
import app.video.convert.ViewModePreference;
import app.player.base.PlayerEvent;
import music.cache.PrefCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class CommonVideoListFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Null until showVideoListFragment runs, so every later use checks for null first.
     */
    public VideoListFragment videoListFragment;

    public String title = "";
    /**
     * Source of the list: initData tags 0 as folder detail, 2 as history and 3 as favorites, while
     * 1 (the default) gets no tag.
     */
    public int from = 1;
    /**
     * Layout mode toggled between 0 and 1 and passed to changeLayoutType; the "type" argument read
     * into it is overwritten in setupToolbar by the stored view mode.
     */
    public int sortType;
    public boolean isExternal;

    public ImageView ivSort,ivChangeType;

    /**
     * Milliseconds of the last applied layout change; starting at 0 means the first
     * refreshStyleIcon call always passes the 400 ms check.
     */
    public long lastStyleChangeTime;

    @Override
    public ViewGroup getToolBarContainer() {
        // Returns null while the fragment has no view, since findCachedView can only search an
        // existing view.
        FrameLayout flToolbar = (FrameLayout) findCachedView(com.galrifen.player.R.id.flToolbar);
        return flToolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list_video;
    }

    /**
     * With no arguments Bundle the defaults are type 0, from 1, title "" and not external; a
     * Bundle that lacks "from" yields 0, because Bundle.getInt defaults to 0.
     */
    public final void readArguments() {
        Bundle bundle;
        sortType = (bundle = getArguments()) != null ? bundle.getInt("type") : 0;
        from = (bundle = getArguments()) != null ? bundle.getInt("from") : 1;
        title = (bundle = getArguments()) != null ? bundle.getString("title") : null;
        // getString returns null for a missing key, and the toolbar title expects a non-null
        // string.
        if (title == null) title = "";
        isExternal = (bundle = getArguments()) != null && bundle.getBoolean("is_external");
    }

    public final void showVideoListFragment() {
        // Only the folder source forwards the external-storage flag; every other source passes
        // false.
        if (from == 0) {
            videoListFragment = VideoListFragment.FACTORY.newInstance(from, title, Boolean.valueOf(isExternal));
        } else {
            videoListFragment = VideoListFragment.FACTORY.newInstance(from, title, false);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        VideoListFragment videoListFragment = this.videoListFragment;
        if (videoListFragment == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        transaction.replace(R.id.flContainer, videoListFragment);
        // Allowing state loss lets the swap run even after the host has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: from and title must be read before the child is created, and setupToolbar
        // must create ivChangeType before refreshStyleIcon sets its image.
        readArguments();
        showVideoListFragment();
        setupToolbar();
        refreshStyleIcon();
        if (from == 0) {
            PrefCache.getInstance().putValue("page_view", "page", "folder_detail");

            if (videoListFragment != null) {
                videoListFragment.setTabTag("folder_detail");
            }
        } else if (from == 2) {
            PrefCache.getInstance().putValue("page_view", "page", "video_history");

            if (videoListFragment != null) {
                videoListFragment.setTabTag("video_history");
            }
        } else if (from == 3) {
            PrefCache.getInstance().putValue("page_view", "page", "video_favorite");

            if (videoListFragment != null) {
                videoListFragment.setTabTag("video_favorite");
            }
            if (videoListFragment != null)
                videoListFragment.setEmptyText(getResources().getString(R.string.no_favorites));
        }
    }

    public final void setupToolbar() {
        getToolBar().setTitle(title);
        this.ivChangeType = new SkinColorFilterImageView(getContext(), null, 0, 6, null);
        this.ivSort = new SkinColorFilterImageView(getContext(), null, 0, 6, null);
        this.ivSort.setImageResource(R.drawable.ic_sort_com);
        // Replaces the value read from the "type" argument, so the toolbar always starts in the
        // stored view mode.
        sortType = ViewModePreference.instance.getViewMode();
        // A stored mode other than 0 or 1 leaves the layout icon without an image.
        if (sortType != 0) {
            if (sortType == 1) {
                this.ivChangeType.setImageResource(R.drawable.icon_list_com);
            }
        } else {
            this.ivChangeType.setImageResource(R.drawable.icon_grid_com);
        }
        // History shows only the layout icon; every other source also gets the sort icon.
        if (from == 2) {
            getToolBar().setRightViews(this.ivChangeType);
        } else {
            getToolBar().setRightViews(this.ivSort, this.ivChangeType);
        }
    }

    public final void refreshStyleIcon() {
        // Throttle: if a change was applied at t=1000, a call at t=1300 does nothing (300 is not
        // over 400) and a call at t=1450 applies.
        if (System.currentTimeMillis() - this.lastStyleChangeTime > 400) {
            if (sortType == 1) {
                this.ivChangeType.setImageResource(R.drawable.icon_list_com);
            } else if (sortType == 0) {
                this.ivChangeType.setImageResource(R.drawable.icon_grid_com);
            }
            if (videoListFragment != null) {
                videoListFragment.changeLayoutType(sortType);
            }
            this.lastStyleChangeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onRightItemClick(View view, int position) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        int id = view.getId();
        String trackTabName = null;
        if (id == this.ivChangeType.getId()) {
            // Flips 0 to 1 and anything else to 0.
            sortType = (sortType == 0) ? 1 : 0;
            refreshStyleIcon();

            Tracker tracker = Tracker.getInstance();
            VideoListFragment videoListFragment = this.videoListFragment;
            if (videoListFragment != null)
                trackTabName = videoListFragment.getTabTag();
            // The tab name is null when no child list exists.
            tracker.trackPage("video_list_action", trackTabName, "click_style");
            return;
        }
        id = view.getId();
        if (id == this.ivSort.getId()) {
            String trackTabName2 = "folder";
            // Only favorites (3) are tracked as "favorite"; every other source, including history
            // and the default, is tracked as "folder".
            if (this.from != 0 && this.from == 3) {
                trackTabName2 = "favorite";
            }
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            new SortDialog(context, 0, trackTabName2, new SortListener(), 2, null).show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Lazily created map from view id to the view found under the current root; cleared in
     * onDestroyView so views from a destroyed hierarchy are not returned.
     */
    public HashMap viewCache;

    /**
     * A lookup that finds nothing stores null, so that id is searched again on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Adapts the dialog's two-argument Kotlin callback; the first argument must be a Number (sort
     * key) and the second a Boolean (descending), or the casts throw.
     */
    private final class SortListener extends Lambda implements Function2 {
        public SortListener() {
            super(2);
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            applySort(((Number) o1).intValue(), ((Boolean) o2).booleanValue());
            return Unit.INSTANCE;
        }

        public final void applySort(int sort, boolean desc) {
            if (videoListFragment != null) videoListFragment.loadVideos(sort, desc);
            // Posted even when there is no child list, so subscribers still hear about the new
            // sort order.
            EventBus.getDefault().post(new PlayerEvent("change_video_sort_ruler"));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The keys must match those read in readArguments.
         */
        public final Bundle createArguments(int type, String title, int from, boolean isExternal) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("title", title);
            bundle.putInt("from", from);
            bundle.putBoolean("is_external", isExternal);
            return bundle;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Kotlin default-argument entry point: mask bit 4 resets from to 1 and bit 8 resets
         * isExternal to false. For example, mask 12 ignores both passed values, while type and
         * title are always taken as given.
         */
        public static Bundle createArguments$default(Companion companion, int type, String title, int from, boolean isExternal, int mask, Object obj) {
            if ((mask & 4) != 0) {
                from = 1;
            }
            if ((mask & 8) != 0) {
                isExternal = false;
            }
            return companion.createArguments(type, title, from, isExternal);
        }
    }
}
