/*
 * Lists video folders with FolderGridAdapter, as a three-column grid when getListType is 0 and as
 * a single column otherwise. Tapping a folder tile navigates to CommonVideoListFragment with
 * source 0 (folder detail), and tapping one of its preview slots plays that video through
 * PlayerLauncher. Long presses open the edit screen, either for one folder's videos grouped by
 * date or for all folders loaded through the presenter. The fragment reloads on "video_edit",
 * "video_delete" and "video_update" events. onDataLoaded sets the span count and every folder's
 * item type so rows match the chosen layout.
 */
package com.galrifen.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.mvp.presenter.FolderListPresenter;
import com.galrifen.player.ui.adapter.FolderGridAdapter;
import com.galrifen.player.utils.crash.CatchGridLayoutManager;
import com.galrifen.vmplayer.R;

import app.ads.AdPlacements;
import app.video.convert.PlayerLauncher;
import app.billing.VideoGrouper;
import app.mvp.contract.FolderListView;
import app.util.DownloadQueue;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.video.convert.VideoListHelper;
import app.player.base.PlayerEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FolderListFragment extends BaseMulListMvpFragment<FolderListPresenter, UIFolder> implements FolderListView, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public void reloadData() {
        loadData();
    }

    /**
     * Passes the tapped view's ivCover image to playItem; a detached fragment (null context)
     * throws NullPointerException instead of playing.
     */
    public final void openVideoPreview(List<UIVideoInfo> videos, int index, View view, String source) {
        PlayerLauncher playerLauncher = PlayerLauncher.instance;
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            ImageView imageView = (ImageView) view.findViewById(R.id.ivCover);
            playerLauncher.playItem(context, videos, index, imageView, source);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public int getLayoutId() {
        return this.layoutResId;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    /**
     * The same adapter is returned for every list type; the argument is not used.
     */
    @Override
    public BaseQuickAdapter<UIFolder, BaseViewHolder> getAdapter(int i) {
        return this.adapter;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return true;
    }

    /**
     * The index must be valid in the adapter data. OPEN_FOLDER is enqueued only when the
     * "is_first_open_floder" flag, which defaults to true, is already false and the folder has at
     * least one video, so the very first open never enqueues it.
     */
    public final void navigateToFolder(int i) {
        if (!PreferencesUtils.getBoolean("is_first_open_floder", true)) {
            BaseQuickAdapter<UIFolder, BaseViewHolder> adapter = getAdapter(getListType());
            if (adapter.getData().get(i).getVideos() != null) {
                BaseQuickAdapter<UIFolder, BaseViewHolder> adapter2 = getAdapter(getListType());
                List<UIVideoInfo> videos = adapter2.getData().get(i).getVideos();
                if ((videos != null ? Integer.valueOf(videos.size()) : null).intValue() > 0) {
                    DownloadQueue.enqueue(AdPlacements.OPEN_FOLDER);
                }
            }
        }
        // Cleared on every call, including for folders that have no video list.
        PreferencesUtils.putBoolean("is_first_open_floder", false);

        BaseQuickAdapter<UIFolder, BaseViewHolder> adapter = getAdapter(getListType());
        // A folder whose video list is null only updates the flag and does not navigate.
        if (adapter.getData().get(i).getVideos() != null) {
            BaseQuickAdapter<UIFolder, BaseViewHolder> adapter2 = getAdapter(getListType());
            if (adapter2 != null) {
                List<UIVideoInfo> videos = adapter2.getData().get(i).getVideos();

                if (videos != null) {
                    BaseQuickAdapter<UIFolder, BaseViewHolder> adapter3 = getAdapter(getListType());
                    if (adapter3 != null) {
                        UIFolder folder = adapter3.getData().get(i);

                        CommonVideoListFragment.Companion companion = CommonVideoListFragment.Companion;
                        int listType = getListType();
                        String name = folder.getName();
                        if (name == null) {
                            name = "";
                        }
                        // The arguments carry the current list type, the folder name (or "" if
                        // none), source 0 and the folder's external-SD flag, which
                        // CommonVideoListFragment forwards only for source 0.
                        PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(this), R.id.action_video_list_fragment, companion.createArguments(listType, name, 0, folder.isExternalSD()), null, null);

                        Tracker.getInstance().trackPage("video_list_action", "folder_tab", "click_folder");
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onDataLoaded(List<UIFolder> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        Ref.IntRef intRef = new Ref.IntRef();
        if (getListType() == 0) {
            this.layoutManager.setSpanCount(this.spanCount);
            intRef.element = 1;
        } else {
            this.layoutManager.setSpanCount(1);
            intRef.element = 2;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((UIFolder) iterator.next()).setItemType(intRef.element);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<UIVideoInfo> videos;
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // A tap on flParent or flItemParent opens the folder. flFolderListMore is handled next,
        // and any other id plays preview slot 0, 1 or 2 for floderItem1, floderItem2 or
        // floderItem3, with an unmatched id falling back to slot 0.
        if ((viewId == null || viewId.intValue() != R.id.flParent) && (viewId == null || viewId.intValue() != R.id.flItemParent)) {
            if (viewId == null || viewId.intValue() != R.id.flFolderListMore) {
                int i = 0;
                if (view == null || view.getId() != R.id.floderItem1) {
                    if (view == null || view.getId() != R.id.floderItem2) {
                        if (view != null && view.getId() == R.id.floderItem3) {
                            i = 2;
                        }
                    } else {
                        i = 1;
                    }
                }
                BaseQuickAdapter<UIFolder, BaseViewHolder> adapter2 = getAdapter(getListType());
                UIFolder folder = adapter2.getData().get(position);
                if (folder.getVideos() != null && (videos = folder.getVideos()) != null) {
                    if (view != null) {
                        openVideoPreview(videos, i, view, folder.getName());
                        UIVideoInfo videoInfo = videos.get(i);
                        // Label for tracking: "YouTube" for isTypeOne items, "media_" plus the
                        // folder for media videos (folder "Camera" gives "media_Camera"),
                        // otherwise the folder itself.
                        String folderName = videoInfo.isTypeOne() ? "YouTube" : Intrinsics.areEqual(videoInfo.isMediaVideo(), (Object) true) ? "media_" + videoInfo.getFolder() : videoInfo.getFolder();
                        Tracker.getInstance().trackWithType("video_list_action", "folder_tab", "click_video", folderName);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                return;
            }
            BaseQuickAdapter<UIFolder, BaseViewHolder> adapter3 = getAdapter(getListType());
            UIFolder folder2 = adapter3.getData().get(position);
            if (folder2.getVideos() != null) {
                List<UIVideoInfo> videos2 = folder2.getVideos();
                // With exactly 4 videos the more slot plays the fourth (index 3); with any other
                // count it opens the folder.
                if (videos2.size() == 4) {
                    openVideoPreview(videos2, 3, view, folder2.getName());
                } else {
                    navigateToFolder(position);
                }
            }
        } else {
            navigateToFolder(position);
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        Integer num;
        List<UIVideoInfo> videos;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        } else {
            num = null;
        }
        if ((num == null || num.intValue() != R.id.flItemParent) && (num == null || num.intValue() != R.id.flParent)) {
            if ((num != null && num.intValue() == R.id.floderItem1) || ((num != null && num.intValue() == R.id.floderItem2) || ((num != null && num.intValue() == R.id.floderItem3) || (num != null && num.intValue() == R.id.flFolderListMore)))) {
                // Maps floderItem1, floderItem2 and floderItem3 to slots 0, 1 and 2, and the more
                // slot to 3.
                int i = ((view == null || view.getId() != R.id.floderItem1) ? (view == null || view.getId() != R.id.floderItem2) ? (view == null || view.getId() != R.id.floderItem3) ? 3 : 2 : 1 : 0);
                BaseQuickAdapter<UIFolder, BaseViewHolder> adapter2 = getAdapter(getListType());
                UIFolder folder = adapter2.getData().get(position);
                if ((videos = folder.getVideos()) != null) {
                    // Long-pressing the more slot of a folder with 4 or more videos only consumes
                    // the event.
                    if (view != null && view.getId() == R.id.flFolderListMore && videos.size() >= 4) {
                        return true;
                    }
                    Tracker.getInstance().trackPage("video_list_action", "folder_tab", "hold_video");

                    String videoId = videos.get(i).getVideoId();
                    // indexOfVideo finds the pressed video in a date-grouped list, and this
                    // grouped list is the one re-typed and passed to the edit screen.
                    List<UIDateVideo> groupByDate = VideoGrouper.groupByDate(videos);
                    VideoListHelper videoListHelper = VideoListHelper.INSTANCE;
                    if (videoId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<UIDateVideo> groupByDate2 = VideoGrouper.groupByDate(videos);
                    Intrinsics.checkExpressionValueIsNotNull(groupByDate2, "SortManager.sortByDateDesc(videoList)");
                    int indexOfVideo = videoListHelper.indexOfVideo(videoId, groupByDate2);
                    Intrinsics.checkExpressionValueIsNotNull(groupByDate, "uiDataList");
                    Iterator iterator = groupByDate.iterator();
                    while (iterator.hasNext()) {
                        UIDateVideo dateVideo = (UIDateVideo) iterator.next();
                        // Entries whose type is not 0 are switched to item type 2; type-0 entries
                        // keep their item type.
                        if (dateVideo.getType() != 0) {
                            dateVideo.setItemType(2);
                        }
                    }
                    VideoEditFragment.Companion editBundleFactory = VideoEditFragment.Companion;

                    int actionId = R.id.action_edit_fragment;
                    Bundle buildArguments = editBundleFactory.buildArguments(groupByDate, 0, indexOfVideo, "folder_tab");
                    PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(this), actionId, buildArguments, null, null);
                }
            }
        } else {
            // A long press on the folder tile loads every folder through the presenter and opens
            // the edit screen with this position, once the list is delivered; without a presenter
            // nothing happens.
            FolderListPresenter folderListPresenter = (FolderListPresenter) getPresenter();
            if (!(folderListPresenter == null)) {
                Observable<List<UIFolder>> loadFolders = folderListPresenter.loadFolders();
                if (loadFolders != null) {
                    loadFolders.subscribe(new Consumer<List<UIFolder>>() {
                        @Override
                        public final void accept(List<UIFolder> list) {

                            int actionId = R.id.action_edit_fragment;
                            Bundle buildArguments = VideoEditFragment.Companion.buildArguments(list, 4, position, "folder_tab");
                            PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(FolderListFragment.this), actionId, buildArguments, null, null);

                            Tracker.getInstance().trackPage("video_list_action", "folder_tab", "hold_folder");

                        }
                    });
                }
            }
        }
        // The long press is consumed in every branch.
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Runs on the main thread; any other event name, such as "change_video_sort_ruler", is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateFolder(PlayerEvent playerEvent) {
        Intrinsics.checkParameterIsNotNull(playerEvent, "eventKey");
        if (Intrinsics.areEqual((Object) playerEvent.getName(), (Object) "video_edit") || Intrinsics.areEqual((Object) playerEvent.getName(), (Object) "video_delete") || Intrinsics.areEqual((Object) playerEvent.getName(), (Object) "video_update")) {
            reloadData();
        }
    }

    @Override
    public FolderListPresenter createPresenter() {
        return new FolderListPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Java field initializers run before the constructor body, so the adapter and layout manager
     * exist when the constructor wires them.
     */
    public FolderGridAdapter adapter = new FolderGridAdapter(new ArrayList());
    public final int layoutResId = R.layout.layout_common_recycerview;
    /**
     * Column count in grid mode, applied in onDataLoaded when the list type is 0.
     */
    public final int spanCount = 3;
    public CatchGridLayoutManager layoutManager = new CatchGridLayoutManager(getContext(), this.spanCount);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Arguments are an empty Bundle; the fragment reads nothing from them.
         */
        public final FolderListFragment newInstance() {
            Bundle bundle = new Bundle();
            FolderListFragment folderListFragment = new FolderListFragment();
            folderListFragment.setArguments(bundle);
            return folderListFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Makes this fragment the adapter's click and long-click handler, and installs the span lookup
     * that lets positions past the data span the full row.
     */
    public FolderListFragment() {
        this.adapter.setOnItemChildClickListener(this);
        this.adapter.setOnItemChildLongClickListener(this);
        this.layoutManager.setSpanSizeLookup(new FolderListFragment$$special$$inlined$apply$lambda$1(this.layoutManager, this));
    }

    public HashMap viewCache;

    public static final Companion Companion = new Companion(null);
}
