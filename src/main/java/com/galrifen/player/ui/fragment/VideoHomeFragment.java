/*
 * Runs the video home screen: a two-page pager holding a video list and a folder list, placed
 * under a collapsible recent-history head inside a nested scroll view. initData builds the pager
 * and tab buttons first and then wires the history bar. As a result, the head starts collapsed
 * until the presenter's loadHistory result reaches showVideos. Event-bus messages and onResume ask
 * the presenter to reload history or refresh videos. Shared fields tie the callbacks together:
 * layoutType is toggled, saved and pushed to both lists; sortType follows the selected page;
 * historyVideos keeps the last history list for click lookups.
 */
package com.galrifen.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.player.R;
import com.galrifen.player.base.BaseMvpFragment;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.mvp.presenter.HomeVideoPresenter;
import com.galrifen.player.ui.adapter.ViewPagerFragmentAdapter;
import com.galrifen.player.ui.views.HistoryLayout;
import com.galrifen.player.ui.widget.HomeNestedScrollerView;
import com.galrifen.player.ui.widget.RtlViewPager;
import com.galrifen.player.ui.widget.SlideTabLayout;

import app.video.convert.PlayerLauncher;
import app.video.convert.ViewModePreference;
import app.player.listener.VideoInfoListener;
import app.mvp.contract.VideoListView;
import app.billing.VideoRepository;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.NormalTipDialog;
import app.ui.dialog.NotShowHistoryDialog;
import app.ui.dialog.SortDialog;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.player.base.PlayerEvent;
import app.player.core.main.ui.play.util.FloatPreferences;
import music.cache.PrefCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoHomeFragment extends BaseMvpFragment<HomeVideoPresenter> implements VideoListView {
   public static final VideoHomeFragment.Companion Companion = new VideoHomeFragment.Companion(null);
   /**
    * Lazily created cache of view lookups by id; it is emptied in onDestroyView so that views
    * from a destroyed root are never handed back.
    */
   public HashMap _$_findViewCache;
   /**
    * Fixed at construction and returned unchanged by getLayoutId.
    */
   public final int layoutId;
   /**
    * Time in milliseconds of the last accepted layout-toggle click. It starts at 0, so the first
    * click always passes the 400 ms debounce.
    */
   public long lastClickTime;
   /**
    * Read from ViewModePreference in initViewPager. Clicks toggle it between 0 and 1, and it is
    * passed to both child lists and to the full history list screen.
    */
   public int layoutType;
   /**
    * Either found again in the child FragmentManager or newly created in initViewPager. It is null
    * before that runs.
    */
   public VideoListFragment videoListFragment;
   public FolderListFragment folderListFragment;
   /**
    * Created only when null, so the same adapter instance survives view recreation while the
    * fragment itself lives.
    */
   public ViewPagerFragmentAdapter viewPagerAdapter;
   /**
    * Set in onStop, so every onResume after the first one refreshes the videos, while the first
    * onResume refreshes only when the repository is empty.
    */
   public boolean hasResumed;
   /**
    * The full list from the last showVideos call, even though at most six items are displayed. It
    * is null until the first call, and in that state history clicks are ignored.
    */
   public List<UIVideoInfo> historyVideos;
   /**
    * Makes the history page view get recorded only once per fragment instance, on the first
    * non-empty history list.
    */
   public boolean historyReportPending = true;
   /**
    * Holds the index of the selected pager page, set by the page listener: 0 is the video list and
    * 1 the folder list. It picks which page is asked about scrolling and which tab name is
    * tracked.
    */
   public int sortType;

   public VideoHomeFragment() {
      super();
      this.layoutId = com.galrifen.vmplayer.R.layout.fragment_video_home;
   }

   /**
    * Asks for confirmation before clearing all history; count is the stored delete counter.
    * Confirming calls clearHistory(count), which stores count + 1. Example: count 1 stores 2, so
    * the next delete tap opens the not-show-history dialog instead. Cancel does nothing.
    */
   public final void showClearAllHistoryDialog(final int count) {
      Context context = this.getContext();
      // getContext is null when the fragment is not attached; in that case this throws
      // NullPointerException instead of showing anything.
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
         String message = this.getResources().getString(com.galrifen.vmplayer.R.string.clear_all_history);
         Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(com.\u2026string.clear_all_history)");
         final class ConfirmClearAction extends Lambda implements Function0 {
            ConfirmClearAction() {
               super(0);
            }

            @Override
            public Object invoke() {
               this.onConfirm();
               return Unit.INSTANCE;
            }

            public final void onConfirm() {
               VideoHomeFragment.access$clearHistory(VideoHomeFragment.this, count);
            }
         }
         ConfirmClearAction confirmAction = new ConfirmClearAction();
         VideoHomeFragment$NoOpClearAction cancelAction = VideoHomeFragment$NoOpClearAction.INSTANCE;
         String cancelText = this.getString(com.galrifen.vmplayer.R.string.dialog_cancel);
         String okText = this.getString(com.galrifen.vmplayer.R.string.dialog_ok);
         (new DeleteConfirmDialog(context, message, confirmAction, cancelAction, cancelText, okText, null)).show();
      }
   }

   /**
    * Bumps the stored delete counter before the dialog appears, so it grows even if the user
    * dismisses the dialog. The dialog result picks between hiding the history bar and clearing it.
    */
   public final void showDeleteHistoryDialog(final int count) {
      PreferencesUtils.putInt("sw_delete_history_count", count + 1);
      Context context = this.getContext();
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
         final class NotShowHistoryAction extends Lambda implements Function1 {
            NotShowHistoryAction() {
               super(1);
            }

            /**
             * true means the user chose not to see history: the bar is hidden without touching the
             * data, and a tip follows. false clears history through clearHistory.
             */
            public final void onResult(boolean notShowHistory) {
               if (notShowHistory) {
                  Tracker.getInstance().trackPage("video_list_action", "history_bar", "not_show_history");
                  FloatPreferences.getBooleanPrefValue("sw_not_show_history", Boolean.valueOf(true));
                  // Passing false only runs the exit animation and collapses the head; the
                  // presenter's history is kept.
                  VideoHomeFragment.access$setHistoryVisible(VideoHomeFragment.this, false);
                  ((HistoryLayout)VideoHomeFragment.this._$_findCachedViewById(R.id.historyLayout)).postDelayed((Runnable)(new Runnable() {
                     @Override
                     public final void run() {
                        // Runs 500 ms after the hide starts, which is after the 300 ms delayed
                        // collapse in setHistoryVisible.
                        VideoHomeFragment.access$showTracelessTips(VideoHomeFragment.this);
                     }
                  }), 500L);
               } else {
                  // Stores count + 1 again; that equals the value already written at the top of
                  // showDeleteHistoryDialog. It then clears history data as well as hiding it.
                  VideoHomeFragment.access$clearHistory(VideoHomeFragment.this, count);
               }

            }

            @Override
            public Object invoke(Object result) {
               this.onResult((Boolean)result);
               return Unit.INSTANCE;
            }
         }
         NotShowHistoryAction resultAction = new NotShowHistoryAction();
         VideoHomeFragment$NoOpHistoryAction cancelAction = VideoHomeFragment$NoOpHistoryAction.INSTANCE;
         (new NotShowHistoryDialog(context, resultAction, cancelAction)).show();
      }
   }

   /**
    * Shows a tip dialog with the tips title, the traceless message and a got-it button. Its
    * listener ignores both buttons, so nothing else happens after it closes.
    */
   public final void showTracelessTips() {
      Context context = this.getContext();
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
         String title = this.getResources().getString(com.galrifen.vmplayer.R.string.tips);
         Intrinsics.checkExpressionValueIsNotNull(title, "resources.getString(com.\u2026tum.player.R.string.tips)");
         String message = this.getResources().getString(com.galrifen.vmplayer.R.string.traceless_tips);
         Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(com.\u2026.R.string.traceless_tips)");
         // The callback has empty handlers, so button clicks trigger no further action here.
         VideoHomeFragment$TracelessTipsCallback callback = new VideoHomeFragment$TracelessTipsCallback();
         Context context1 = this.getContext();
         if (context1 == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            Intrinsics.checkExpressionValueIsNotNull(context1, "context!!");
            String gotIt = context1.getResources().getString(com.galrifen.vmplayer.R.string.got_it);
            (new NormalTipDialog(context, title, message, callback, gotIt, null, true, false)).show();
         }
      }
   }

   /**
    * Maps layoutType to the toggle button image: 0 gives the grid icon and 1 the list icon. Any
    * other value leaves the current image unchanged.
    */
   public final void updateChangeTypeIcon() {
      int type = this.layoutType;
      if (type != 0) {
         if (type == 1) {
            ((ImageView)this._$_findCachedViewById(R.id.ivChangeType)).setImageResource(com.galrifen.vmplayer.R.drawable.icon_list_list);
         }
      } else {
         ((ImageView)this._$_findCachedViewById(R.id.ivChangeType)).setImageResource(com.galrifen.vmplayer.R.drawable.icon_list_grid);
      }

   }

   /**
    * Pushes the current layoutType to both child lists. A list that has not been created yet is
    * skipped and gets no update.
    */
   public final void updateListLayoutType() {
      BaseMulListMvpFragment videoList = this.videoListFragment;
      if (videoList != null) {
         videoList.changeLayoutType(this.layoutType);
      }

      BaseMulListMvpFragment folderList = this.folderListFragment;
      if (folderList != null) {
         folderList.changeLayoutType(this.layoutType);
      }

   }

   /**
    * Despite its name, this always hides the history bar. It plays the exit animation, and 300 ms
    * later collapses the head. Only when clearHistory is true does it also ask the presenter to
    * clear history. If the presenter is gone by then, the clear is skipped.
    */
   public final void setHistoryVisible(final boolean clearHistory) {
      ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).playExitAnimation();
      ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).postDelayed((Runnable)(new Runnable() {
         @Override
         public final void run() {
            ((HomeNestedScrollerView)VideoHomeFragment.this._$_findCachedViewById(R.id.homeNestedView)).hideHead(true);
            if (clearHistory) {
               HomeVideoPresenter presenter = VideoHomeFragment.this.getPresenter();
               if (presenter != null) {
                  presenter.clearHistory();
               }
            }

         }
      }), 300L);
   }

   /**
    * Stores count + 1 as the new delete counter, tracks the action, and goes through the default
    * bridge with mask 1. That forces clearHistory to true, so the data is cleared as well as
    * hidden.
    */
   public final void clearHistory(int count) {
      PreferencesUtils.putInt("sw_delete_history_count", count + 1);
      Tracker.getInstance().trackPage("video_list_action", "history_bar", "clear_history");
      setHistoryVisible$default(this, false, 1, null);
   }

   // Default-argument bridge: when bit 0 of the mask is set, history data is cleared as well.
   public static void setHistoryVisible$default(VideoHomeFragment fragment, boolean clearHistory, int mask, Object marker) {
      // Example: clearHistory passes mask 1 and false. Since 1 & 1 is 1, true is used. With mask 0
      // the given boolean would pass through unchanged.
      fragment.setHistoryVisible((mask & 1) != 0 ? true : clearHistory);
   }

   /**
    * Looks in the map first; on a miss it searches the current root view and caches the result. A
    * null result is cached too. Because a cached null reads as a miss, that id is searched again
    * on the next call. Returns null without caching while the fragment has no view.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if (view == null) {
         View root = this.getView();
         // Before onCreateView or after onDestroyView there is no root, so nothing stale is added
         // to the cache.
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this._$_findViewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public int getLayoutId() {
      return this.layoutId;
   }

   /**
    * Renders history into the head. An empty list collapses the head. A non-empty list records the
    * page view once, shows the head if hidden, and displays up to six items.
    */
   @Override
   public void showVideos(List<UIVideoInfo> historyList) {
      Intrinsics.checkParameterIsNotNull(historyList, "historyList");
      // The layout is missing when the result arrives while the fragment has no view. The list is
      // then not stored either, so historyVideos keeps its older value.
      if ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout) != null) {
         this.historyVideos = historyList;
         // Empty history, including the empty list posted by initHistory, collapses the head.
         if (historyList.size() <= 0) {
            ((HomeNestedScrollerView)this._$_findCachedViewById(R.id.homeNestedView)).hideHead(false);
         } else {
            if (this.historyReportPending) {
               PrefCache.getInstance().putValue("page_view", "page", "history_bar");
               this.historyReportPending = false;
            }

            // The show is delayed by 100 ms. The view is looked up again with a null check,
            // because the fragment's view may be destroyed before the runnable runs.
            if (!((HomeNestedScrollerView)this._$_findCachedViewById(R.id.homeNestedView)).isShowHeadView()) {
               ((HomeNestedScrollerView)this._$_findCachedViewById(R.id.homeNestedView)).postDelayed((Runnable)(new Runnable() {
                  @Override
                  public final void run() {
                     HomeNestedScrollerView nestedView = (HomeNestedScrollerView)VideoHomeFragment.this._$_findCachedViewById(R.id.homeNestedView);
                     if (nestedView != null) {
                        nestedView.showHead();
                     }

                  }
               }), 100L);
            }

            // Example: 9 items pass subList(0, 6), showing indices 0 to 5, while historyVideos
            // still holds all 9 for click lookups.
            if (historyList.size() > 6) {
               ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).setHistroyData(historyList.subList(0, 6));
            } else {
               ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).setHistroyData(historyList);
            }
         }

      }
   }

   /**
    * Delivered on the main thread by EventBus. Only a message with what == 101 reloads history;
    * every other Message is ignored.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void updateHisotry(Message eventKey) {
      Intrinsics.checkParameterIsNotNull(eventKey, "eventKey");
      if (eventKey.what == 101) {
         HomeVideoPresenter presenter = this.getPresenter();
         if (presenter != null) {
            presenter.loadHistory();
         }
      }

   }

   /**
    * Reloads history when a floating window opens or is dismissed. Any other string event is
    * ignored.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void updateHisotry(String eventKey) {
      Intrinsics.checkParameterIsNotNull(eventKey, "eventKey");
      if (Intrinsics.areEqual((Object)eventKey, (Object)"enter_float_window") || Intrinsics.areEqual((Object)eventKey, (Object)"float_window_dismiss")) {
         HomeVideoPresenter presenter = this.getPresenter();
         if (presenter != null) {
            presenter.loadHistory();
         }
      }

   }

   /**
    * Four event names reload history: history update, play-page collection, edit and video update.
    * "video_refresh_newest" refreshes the video list instead, and every other name is ignored.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void updateHisotry(PlayerEvent eventKey) {
      Intrinsics.checkParameterIsNotNull(eventKey, "eventKey");
      if (!Intrinsics.areEqual((Object)eventKey.getName(), (Object)"video_history_update") && !Intrinsics.areEqual((Object)eventKey.getName(), (Object)"video_play_page_collection") && !Intrinsics.areEqual((Object)eventKey.getName(), (Object)"video_edit") && !Intrinsics.areEqual((Object)eventKey.getName(), (Object)"video_update")) {
         if (Intrinsics.areEqual((Object)eventKey.getName(), (Object)"video_refresh_newest")) {
            HomeVideoPresenter presenter = this.getPresenter();
            if (presenter != null) {
               presenter.refreshVideos();
            }
         }
      } else {
         HomeVideoPresenter presenter = this.getPresenter();
         if (presenter != null) {
            presenter.loadHistory();
         }
      }

   }

   @Override
   public void onViewReady() {
      super.onViewReady();
   }

   @Override
   public boolean isEventBusEnabled() {
      return true;
   }

   /**
    * Gives the presenter this fragment as its VideoListView.
    */
   @Override
   public HomeVideoPresenter createPresenter() {
      return new HomeVideoPresenter(this);
   }

   public boolean needToolbar() {
      return false;
   }

   /**
    * Records the video tab page view because page 0 is selected first. The pager is built before
    * the history bar, and then the nested scroll callbacks are wired.
    */
   @Override
   public void initData(Bundle bundle) {
      PrefCache.getInstance().putValue("page_view", "page", "video_tab");
      this.initViewPager();
      this.initHistory();
      final class PreviewScrollAction extends Lambda implements Function0 {
         PreviewScrollAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.onPreviewScroll();
            return Unit.INSTANCE;
         }

         /**
          * Only while the head is not hidden does a preview scroll refresh the video list's scroll
          * bar. The folder list is not touched.
          */
         public final void onPreviewScroll() {
            if (!((HomeNestedScrollerView)VideoHomeFragment.this._$_findCachedViewById(R.id.homeNestedView)).isHeadHidden()) {
               VideoListFragment fragment = VideoHomeFragment.access$getVideoListFragment$p(VideoHomeFragment.this);
               if (fragment != null) {
                  fragment.refreshScrollBar();
               }
            }

         }
      }
      ((HomeNestedScrollerView)this._$_findCachedViewById(R.id.homeNestedView)).setOnPreviewScrollerListener(new PreviewScrollAction());
      final class ChildCanScrollAction extends Lambda implements Function1 {
         ChildCanScrollAction() {
            super(1);
         }

         /**
          * Lets the nested scroll view ask whether the selected page can still scroll vertically;
          * by Android's convention a negative direction means up. It returns false when there is
          * no adapter, when the page is not a list fragment, or when it has no recycler view.
          * Example: on page 1 with the folder list at its top, canScroll(-1) is false.
          */
         public final boolean canScroll(int direction) {
            ViewPagerFragmentAdapter adapter = VideoHomeFragment.access$getViewPagerAdapter$p(VideoHomeFragment.this);
            Fragment fragment;
            if (adapter != null) {
               fragment = adapter.getItem(VideoHomeFragment.access$getSortType$p(VideoHomeFragment.this));
            } else {
               fragment = null;
            }

            boolean isListFragment = fragment instanceof BaseMulListMvpFragment;
            boolean canScroll = false;
            if (isListFragment) {
               ViewGroup listView = ((BaseMulListMvpFragment)fragment).getRecyclerView();
               if (listView != null) {
                  canScroll = listView.canScrollVertically(direction);
               }
            }

            return canScroll;
         }

         @Override
         public Object invoke(Object direction) {
            // The direction arrives boxed and is unboxed here.
            return this.canScroll(((Number)direction).intValue());
         }
      }
      ((HomeNestedScrollerView)this._$_findCachedViewById(R.id.homeNestedView)).setChildCanScrollListener(new ChildCanScrollAction());
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Example: on the first show with a non-empty VideoRepository nothing is refreshed. After the
    * user leaves (onStop) and returns, every onResume refreshes. A missing presenter skips the
    * refresh in both cases.
    */
   @Override
   public void onResume() {
      super.onResume();
      if (this.hasResumed) {
         HomeVideoPresenter presenter = this.getPresenter();
         if (presenter != null) {
            presenter.refreshVideos();
         }
      } else if (VideoRepository.getInstance().isEmpty()) {
         HomeVideoPresenter presenter = this.getPresenter();
         if (presenter != null) {
            presenter.refreshVideos();
         }
      }

   }

   @Override
   public void onStop() {
      super.onStop();
      this.hasResumed = true;
   }

   /**
    * The initial history pass is posted to a Handler bound to the calling thread's Looper, so it
    * runs after initData returns. That pass collapses the head and then loads history. The method
    * also wires the delete button and the three history item callbacks.
    */
   public final void initHistory() {
      (new Handler()).post((Runnable)(new Runnable() {
         @Override
         public final void run() {
            // Showing an empty list first keeps the head collapsed until loadHistory delivers real
            // data.
            VideoHomeFragment.this.showVideos(new ArrayList());
            HomeVideoPresenter presenter = VideoHomeFragment.this.getPresenter();
            if (presenter != null) {
               presenter.loadHistory();
            }

         }
      }));
      ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).setOnDeleteHistory((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Defaults to 1 when nothing has been stored. Example: the first tap reads 1 and opens
            // the clear-all confirmation; confirming stores 2. The next tap reads 2 and opens the
            // not-show-history dialog, which stores 3.
            int deleteCount = PreferencesUtils.getInt("sw_delete_history_count", 1);
            if (deleteCount >= 2) {
               VideoHomeFragment.access$showDeleteHistoryDialog(VideoHomeFragment.this, deleteCount);
            } else {
               VideoHomeFragment.access$showClearAllHistoryDialog(VideoHomeFragment.this, deleteCount);
            }

         }
      }));
      ((HistoryLayout)this._$_findCachedViewById(R.id.historyLayout)).setOnUIVideoListener((VideoInfoListener)(new VideoInfoListener() {
         @Override
         public void onVideoSelected(final UIVideoInfo selectedVideo) {
            HomeVideoPresenter presenter = VideoHomeFragment.this.getPresenter();
            if (presenter != null) {
               Observable<List<UIVideoInfo>> videoListSource = presenter.getVideoList();
               if (videoListSource != null) {
                  videoListSource.subscribe(new Consumer<List<UIVideoInfo>>() {
                     @Override
                     public final void accept(List<UIVideoInfo> videos) {
                        HomeVideoPresenter presenter1 = VideoHomeFragment.this.getPresenter();
                        List<UIDateVideo> dateVideos;
                        // Falls back to an empty list when the presenter is gone or groupByDate
                        // returns null. In that case the edit screen opens with no items and
                        // position 0.
                        resolved: {
                           if (presenter1 != null) {
                              Intrinsics.checkExpressionValueIsNotNull(videos, "it");
                              dateVideos = presenter1.groupByDate(videos);
                              if (dateVideos != null) {
                                 break resolved;
                              }
                           }

                           dateVideos = new ArrayList<>();
                        }

                        int size = dateVideos.size();
                        int selectedPosition = 0;

                        // The loop never breaks, so the last matching entry's index wins; with no
                        // match the position stays 0. Each entry whose type is not 0 also gets
                        // item type 2.
                        for(int i = 0; i < size; ++i) {
                           UIVideoInfo info = dateVideos.get(i).getVideoInfo();
                           String selectedId = null;
                           String videoId = info != null ? info.getVideoId() : null;
                           UIVideoInfo selected = selectedVideo;
                           if (selected != null) {
                              selectedId = selected.getVideoId();
                           }

                           // If selectedVideo is null, selectedId is null too, and any entry
                           // without video info or video id counts as a match.
                           if (Intrinsics.areEqual((Object)videoId, (Object)selectedId)) {
                              selectedPosition = i;
                           }

                           if (dateVideos.get(i).getType() != 0) {
                              dateVideos.get(i).setItemType(2);
                           }
                        }

                        PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(VideoHomeFragment.this), com.galrifen.vmplayer.R.id.action_edit_fragment, VideoEditFragment.Companion.buildArguments(dateVideos, 1, selectedPosition, "history_bar"), null, null);
                        Tracker.getInstance().trackPage("video_list_action", "history_bar", "hold_video");
                     }
                  });
               }
            }
         }

         @Override
         public void onVideoSelectedWithView(UIVideoInfo videoInfoBean, View view) {
            Intrinsics.checkParameterIsNotNull(videoInfoBean, "videoInfoBean");
            Intrinsics.checkParameterIsNotNull(view, "view");
            if (VideoHomeFragment.access$getHistoryVideos$p(VideoHomeFragment.this) != null) {
               List historyList = VideoHomeFragment.access$getHistoryVideos$p(VideoHomeFragment.this);
               UIVideoInfo clickedVideo = null;
               if (historyList == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               int emptySize = 0;
               int position = 0;

               // Stops at the first item whose id matches; null items are skipped. Example: ids
               // [a, b, c] with b clicked gives 1. A clicked id that is not in the list leaves
               // position at 3, the list size.
               for (UIVideoInfo item : (List<UIVideoInfo>)historyList) {
                  if (item != null && Intrinsics.areEqual((Object)item.getVideoId(), videoInfoBean != null ? (Object)videoInfoBean.getVideoId() : (Object)null)) {
                     break;
                  }
                  ++position;
               }

               PlayerLauncher launcher = PlayerLauncher.instance;
               Context context = VideoHomeFragment.this.getContext();
               if (context == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
               List videos = VideoHomeFragment.access$getHistoryVideos$p(VideoHomeFragment.this);
               if (videos == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               ImageView cover = (ImageView)view.findViewById(com.galrifen.vmplayer.R.id.img_video_history);
               Context context1 = VideoHomeFragment.this.getContext();
               // The title is the history string, or null when the fragment is detached by this
               // point.
               launcher.playItem(context, videos, position, cover, context1 != null ? context1.getString(com.galrifen.vmplayer.R.string.history) : null);
               List currentList = VideoHomeFragment.access$getHistoryVideos$p(VideoHomeFragment.this);
               // Skips tracking when no item matched (position equals size) or when the list is
               // gone. With a null list the bound is 0, so any position returns here.
               if (position >= (currentList != null ? currentList.size() : emptySize)) {
                  return;
               }

               List latestList = VideoHomeFragment.access$getHistoryVideos$p(VideoHomeFragment.this);
               if (latestList != null) {
                  clickedVideo = (UIVideoInfo)latestList.get(position);
               }

               if (clickedVideo != null) {
                  // Labels the source "YouTube" for type-one videos, "media_" plus the folder for
                  // media videos (a folder Camera gives "media_Camera"), and otherwise the bare
                  // folder.
                  String source = clickedVideo.isTypeOne() ? "YouTube" : (Intrinsics.areEqual(clickedVideo.isMediaVideo(), Boolean.valueOf(true)) ? "media_" + clickedVideo.getFolder() : clickedVideo.getFolder());
                  Tracker.getInstance().trackWithType("video_list_action", "history_bar", "click_video", source);
               }

               return;
            }
         }

         @Override
         public void onRefresh() {
            NavController navController = NavHostFragment.findNavController(VideoHomeFragment.this);
            CommonVideoListFragment.Companion companion = CommonVideoListFragment.Companion;
            int type = VideoHomeFragment.access$getLayoutType$p(VideoHomeFragment.this);
            Context context = VideoHomeFragment.this.getContext();
            String title;
            if (context == null || (title = context.getString(com.galrifen.vmplayer.R.string.history)) == null) {
               title = "";
            }

            PlayerExtensionsKt.navigateSafe(navController, com.galrifen.vmplayer.R.id.action_video_list_fragment, CommonVideoListFragment.Companion.createArguments$default(companion, type, title, 2, false, 8, null), null, null);
            Tracker.getInstance().trackPage("video_list_action", "history_bar", "click_more");
         }
      }));
   }

   /**
    * Builds the two-page pager. Child fragments are first looked up under the tag
    * FragmentPagerAdapter gives attached pages, so fragments the child FragmentManager restored
    * are reused instead of duplicated. Only if none is found is a new one created. It then binds
    * the tabs, listens for page changes, restores layoutType and wires the toggle and sort
    * buttons.
    */
   public final void initViewPager() {
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      if (this.viewPagerAdapter == null) {
         this.viewPagerAdapter = new ViewPagerFragmentAdapter(fragmentManager);
      }

      FragmentManager videoManager = this.getChildFragmentManager();
      ViewGroup videoPager = (RtlViewPager)this._$_findCachedViewById(R.id.viewpager);
      Intrinsics.checkExpressionValueIsNotNull(videoPager, "viewpager");
      FragmentPagerAdapter videoAdapter = this.viewPagerAdapter;
      if (videoAdapter == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      // Example: a pager with view id V and an adapter item id of 0 for position 0 is looked up as
      // "android:switcher:V:0".
      this.videoListFragment = (VideoListFragment)videoManager.findFragmentByTag("android:switcher:" + videoPager.getId() + ':' + videoAdapter.getItemId(0));
      if (this.videoListFragment == null) {
         this.videoListFragment = VideoListFragment.FACTORY.newInstance(1, null, false);
      }

      VideoListFragment videoList = this.videoListFragment;
      if (videoList != null) {
         // Applied to both a found and a newly created video list.
         videoList.setPendingRefresh(true);
      }

      videoList = this.videoListFragment;
      if (videoList != null) {
         videoList.setTabTag("video_tab");
      }

      ViewPagerFragmentAdapter adapter = this.viewPagerAdapter;
      if (adapter != null) {
         VideoListFragment videoFragment = this.videoListFragment;
         if (videoFragment == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String videoTitle = this.getString(com.galrifen.vmplayer.R.string.video);
         Intrinsics.checkExpressionValueIsNotNull((Object)videoTitle, "getString(com.galrifen.player.R.string.video)");
         adapter.addFragment(videoFragment, videoTitle);
      }

      FragmentManager folderManager = this.getChildFragmentManager();
      ViewGroup folderPager = (RtlViewPager)this._$_findCachedViewById(R.id.viewpager);
      Intrinsics.checkExpressionValueIsNotNull(folderPager, "viewpager");
      FragmentPagerAdapter folderAdapter = this.viewPagerAdapter;
      if (folderAdapter == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      // Same lookup as for the video list, using the adapter's item id for position 1.
      this.folderListFragment = (FolderListFragment)folderManager.findFragmentByTag("android:switcher:" + folderPager.getId() + ':' + folderAdapter.getItemId(1));
      if (this.folderListFragment == null) {
         this.folderListFragment = FolderListFragment.Companion.newInstance();
      }

      adapter = this.viewPagerAdapter;
      if (adapter != null) {
         FolderListFragment folderFragment = this.folderListFragment;
         if (folderFragment == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String folderTitle = this.getString(com.galrifen.vmplayer.R.string.folder);
         Intrinsics.checkExpressionValueIsNotNull((Object)folderTitle, "getString(com.galrifen.player.R.string.folder)");
         adapter.addFragment(folderFragment, folderTitle);
      }

      RtlViewPager pager = (RtlViewPager)this._$_findCachedViewById(R.id.viewpager);
      Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
      pager.setAdapter(this.viewPagerAdapter);
      ((SlideTabLayout)this._$_findCachedViewById(R.id.tabs)).setupWithViewPager((RtlViewPager)this._$_findCachedViewById(R.id.viewpager));
      ((RtlViewPager)this._$_findCachedViewById(R.id.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {
            // Sorting only affects the video list (the sort callback calls loadVideos on it
            // alone). So page 0 enables the sort button and fades it in over 200 ms, and any other
            // page disables it and fades it out.
            if (position == 0) {
               ImageView sortView = (ImageView)VideoHomeFragment.this._$_findCachedViewById(R.id.ivSort);
               Intrinsics.checkExpressionValueIsNotNull(sortView, "ivSort");
               sortView.setEnabled(true);
               ((ImageView)VideoHomeFragment.this._$_findCachedViewById(R.id.ivSort)).animate().alpha(1.0F).setDuration(200L).start();
               PrefCache.getInstance().putValue("page_view", "page", "video_tab");
            } else {
               ImageView sortView = (ImageView)VideoHomeFragment.this._$_findCachedViewById(R.id.ivSort);
               Intrinsics.checkExpressionValueIsNotNull(sortView, "ivSort");
               sortView.setEnabled(false);
               ((ImageView)VideoHomeFragment.this._$_findCachedViewById(R.id.ivSort)).animate().alpha(0.0F).setDuration(200L).start();
               PrefCache.getInstance().putValue("page_view", "page", "folder_tab");
            }

            // Stores the page index, later used by canScroll and by the toggle button's tracking
            // label.
            VideoHomeFragment.access$setSortType$p(VideoHomeFragment.this, position);
         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }

         @Override
         public void onPageScrolled(int position, float offset, int offsetPixels) {
         }
      });
      // layoutType must be restored before updateChangeTypeIcon, or the icon would reflect the
      // default 0.
      this.layoutType = ViewModePreference.instance.getViewMode();
      this.updateChangeTypeIcon();
      ((ImageView)this._$_findCachedViewById(R.id.ivChangeType)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Debounce: a click counts only if more than 400 ms have passed since the last
            // accepted one. Example: clicks at 1000, 1300 and 1401 ms are accepted, ignored and
            // accepted.
            if (System.currentTimeMillis() - VideoHomeFragment.this.getLastClickTime() > 400) {
               int type = VideoHomeFragment.access$getLayoutType$p(VideoHomeFragment.this);
               // Toggles 0 to 1 and 1 to 0. Any other value is left as is but is still saved and
               // pushed to the lists.
               if (type == 0) {
                  VideoHomeFragment.access$setLayoutType$p(VideoHomeFragment.this, 1);
               } else if (type == 1) {
                  VideoHomeFragment.access$setLayoutType$p(VideoHomeFragment.this, 0);
               }

               VideoHomeFragment.access$updateChangeTypeIcon(VideoHomeFragment.this);
               ViewModePreference.instance.setViewMode(VideoHomeFragment.access$getLayoutType$p(VideoHomeFragment.this));
               VideoHomeFragment.this.updateListLayoutType();
               // Only accepted clicks move the timestamp, so ignored clicks do not extend the
               // debounce window.
               VideoHomeFragment.this.setLastClickTime(System.currentTimeMillis());
               // The tab name comes from sortType: 0 tracks the video tab, and anything else the
               // folder tab.
               Tracker.getInstance().trackPage("video_list_action", VideoHomeFragment.access$getSortType$p(VideoHomeFragment.this) == 0 ? "video_tab" : "folder_tab", "click_style");
            }
         }
      }));
      ((ImageView)this._$_findCachedViewById(R.id.ivSort)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Throws NullPointerException if the button is clicked while the fragment is detached.
            Context context = VideoHomeFragment.this.getContext();
            if (context == null) {
               Intrinsics.throwNpe();
               throw null;
            } else {
               Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
               final class SortSelectedAction extends Lambda implements Function2 {
                  SortSelectedAction() {
                     super(2);
                  }

                  /**
                   * Forwards the chosen sort field and direction to the video list only. If that
                   * list is missing, the choice is dropped.
                   */
                  public final void onSortSelected(int sortType, boolean ascending) {
                     VideoListFragment fragment = VideoHomeFragment.access$getVideoListFragment$p(VideoHomeFragment.this);
                     if (fragment != null) {
                        fragment.loadVideos(sortType, ascending);
                     }

                  }

                  @Override
                  public Object invoke(Object sortType, Object ascending) {
                     this.onSortSelected(((Number)sortType).intValue(), (Boolean)ascending);
                     return Unit.INSTANCE;
                  }
               }
               SortSelectedAction sortAction = new SortSelectedAction();
               (new SortDialog(context, 0, "homepage", sortAction, 2, null)).show();
            }
         }
      }));
   }

   /**
    * Acts only for type 1: it halts any scroll in progress in both lists' recycler views without
    * changing their positions. Other types do nothing, as do lists or recycler views that are
    * missing.
    */
   public final void scrollListsToTop(int type) {
      if (type == 1) {
         BaseMulListMvpFragment videoList = this.videoListFragment;
         if (videoList != null) {
            RecyclerView recyclerView = videoList.getRecyclerView();
            if (recyclerView != null) {
               recyclerView.stopScroll();
            }
         }

         BaseMulListMvpFragment folderList = this.folderListFragment;
         if (folderList != null) {
            RecyclerView recyclerView = folderList.getRecyclerView();
            if (recyclerView != null) {
               recyclerView.stopScroll();
            }
         }
      }

   }

   /**
    * Read and written by the layout toggle's debounce in initViewPager.
    */
   public final long getLastClickTime() {
      return this.lastClickTime;
   }

   public final void setLastClickTime(long lastClickTime) {
      this.lastClickTime = lastClickTime;
   }

   // Accessors used by the listeners and callbacks above.
   public static final void access$setHistoryVisible(VideoHomeFragment fragment, boolean clearHistory) {
      fragment.setHistoryVisible(clearHistory);
   }

   public static final int access$getLayoutType$p(VideoHomeFragment fragment) {
      return fragment.layoutType;
   }

   public static final List access$getHistoryVideos$p(VideoHomeFragment fragment) {
      return fragment.historyVideos;
   }

   public static final VideoListFragment access$getVideoListFragment$p(VideoHomeFragment fragment) {
      return fragment.videoListFragment;
   }

   public static final ViewPagerFragmentAdapter access$getViewPagerAdapter$p(VideoHomeFragment fragment) {
      return fragment.viewPagerAdapter;
   }

   public static final void access$showTracelessTips(VideoHomeFragment fragment) {
      fragment.showTracelessTips();
   }

   public static final void access$updateChangeTypeIcon(VideoHomeFragment fragment) {
      fragment.updateChangeTypeIcon();
   }

   public static final void access$clearHistory(VideoHomeFragment fragment, int count) {
      fragment.clearHistory(count);
   }

   public static final void access$setSortType$p(VideoHomeFragment fragment, int sortType) {
      fragment.sortType = sortType;
   }

   public static final void access$setLayoutType$p(VideoHomeFragment fragment, int layoutType) {
      fragment.layoutType = layoutType;
   }

   public static final void access$showClearAllHistoryDialog(VideoHomeFragment fragment, int count) {
      fragment.showClearAllHistoryDialog(count);
   }

   public static final void access$showDeleteHistoryDialog(VideoHomeFragment fragment, int count) {
      fragment.showDeleteHistoryDialog(count);
   }

   public static final int access$getSortType$p(VideoHomeFragment fragment) {
      return fragment.sortType;
   }

   /**
    * Entry point for creating the fragment.
    */
   public static final class Companion {
      public Companion() {
      }

      /**
       * Attaches an empty Bundle, so getArguments returns a non-null value even though no keys are
       * set.
       */
      public final VideoHomeFragment newInstance() {
         Bundle args = new Bundle();
         VideoHomeFragment fragment = new VideoHomeFragment();
         fragment.setArguments(args);
         return fragment;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
