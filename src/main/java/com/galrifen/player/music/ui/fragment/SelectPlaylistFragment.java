/*
 * Lists the playlists that can serve as sources for adding songs to a destination playlist.
 * initData reads the destination id, sets the toolbar title, attaches a PlayListAdapter to the
 * recycler view and asks the presenter for playlists. The presenter answers through showPlaylists,
 * which keeps only non-empty playlists other than the destination and stores them in the playlists
 * field. A tap uses its position in that list to open the song picker with the chosen playlist's
 * id and name, the destination id and the exist_list from the arguments.
 */
package com.galrifen.player.music.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrifen.player.R.id;
import com.galrifen.player.base.BaseTitleMvpFragment;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.mvp.presenter.PlayListPresenter;
import com.galrifen.player.music.ui.adapter.PlayListAdapter;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.music.contract.SelectPlaylistView;
import app.util.PlayerExtensionsKt;
import app.util.Tracker;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SelectPlaylistFragment extends BaseTitleMvpFragment<PlayListPresenter> implements SelectPlaylistView {
   public static final SelectPlaylistFragment.Companion Companion = new SelectPlaylistFragment.Companion(null);
   public PlayListAdapter adapter;
   /**
    * Holds -1 until initData reads the argument; initData sets it before asking for playlists, and
    * showPlaylists filters by it.
    */
   public long destPlaylistId = -1L;
   /**
    * Filtered list handed to the adapter, so a tap position indexes it directly.
    */
   public List<Playlist> playlists;
   public HashMap viewCache;

   /**
    * Static accessor the click listener uses to read playlists.
    */
   public static final List access$getPlaylists$p(SelectPlaylistFragment fragment) {
      return fragment.playlists;
   }

   @Override
   public PlayListPresenter createPresenter() {
      return new PlayListPresenter(this);
   }

   public View getCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            view = null;
         } else {
            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
         }
      }

      return view;
   }

   @Override
   public int getContentLayoutId() {
      return R.layout.layout_list;
   }

   @Override
   public void initData(Bundle savedInstanceState) {
      super.initData(savedInstanceState);
      Tracker.getInstance().track("page_view", "page", "addsong_playlist");
      Bundle arguments = this.getArguments();
      if(arguments == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         // Bundle.getLong returns 0 when the key is absent.
         this.destPlaylistId = arguments.getLong("dest_playlist_id");
         CommonToolBar toolBar = this.getToolBar();
         String title = this.getString(R.string.add_songs_to_playlist);
         Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.add_songs_to_playlist)");
         toolBar.setTitle(title);
         RecyclerView recyclerView = (RecyclerView)this.getCachedView(id.recyclerView);
         Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
         recyclerView.setLayoutManager(new CatchLinearLayoutManager(this.getContext()));
         this.adapter = new PlayListAdapter(false);
         recyclerView = (RecyclerView)this.getCachedView(id.recyclerView);
         Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
         recyclerView.setAdapter(this.adapter);
         PlayListAdapter playListAdapter = this.adapter;
         if(playListAdapter != null) {
            playListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
               @Override
               public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                  Bundle fragmentArguments = SelectPlaylistFragment.this.getArguments();
                  if(fragmentArguments != null) {
                     // exist_list is only present when createArguments received a non-null list;
                     // otherwise this is null and passed on as null.
                     ArrayList existList = fragmentArguments.getParcelableArrayList("exist_list");
                     NavController navController = FragmentKt.findNavController(SelectPlaylistFragment.this);
                     SelectAudioFragment.Companion companion = SelectAudioFragment.Companion;
                     List list = SelectPlaylistFragment.access$getPlaylists$p(SelectPlaylistFragment.this);
                     if(list != null) {
                        // Example: from A (id 5, the destination), B (id 7, no songs) and C (id 9,
                        // 3 songs), only C remains, so position 0 yields id 9 and C's name.
                        long playlistId = ((Playlist)list.get(position)).getId();
                        long destId = SelectPlaylistFragment.this.getDestPlaylistId();
                        List current = SelectPlaylistFragment.access$getPlaylists$p(SelectPlaylistFragment.this);
                        if(current == null) {
                           Intrinsics.throwNpe();
                           throw null;
                        }

                        // Navigates through navigateSafe with the select-audio action, carrying
                        // the source id, destination id, source name and exist_list.
                        PlayerExtensionsKt.navigateSafe(navController, R.id.action_select_audio, companion.createArguments(playlistId, destId, ((Playlist)current.get(position)).getName(), existList), null, null);
                     } else {
                        Intrinsics.throwNpe();
                        throw null;
                     }
                  } else {
                     Intrinsics.throwNpe();
                     throw null;
                  }
               }
            });
            PlayListPresenter presenter = this.getPresenter();
            if(presenter != null) {
               // Playlists arrive later through showPlaylists; the adapter and click listener are
               // ready before that.
               presenter.loadPlaylists(false);
            }

         } else {
            Intrinsics.throwNpe();
            throw null;
         }
      }
   }

   public final long getDestPlaylistId() {
      return this.destPlaylistId;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void showLoading() {
      SelectPlaylistView.MvpViewDefaults.showLoading(this);
   }

   @Override
   public void hideLoading() {
      SelectPlaylistView.MvpViewDefaults.hideLoading(this);
   }

   @Override
   public void clearList() {
      // Uses the interface's default clearList.
      SelectPlaylistView.super.clearList();
   }

   @Override
   public void showPlaylists(List<Playlist> playlists) {
      Intrinsics.checkParameterIsNotNull(playlists, "playlists");
      // Leaves out the destination playlist and playlists without songs
      final class PlaylistFilter extends Lambda implements Function1 {
         public PlaylistFilter() {
            super(1);
         }

         public final boolean isSelectable(Playlist it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return it.getId() != SelectPlaylistFragment.this.getDestPlaylistId() && it.getAudioCount() != 0;
         }

         @Override
         public Object invoke(Object item) {
            return this.isSelectable((Playlist)item);
         }
      }
      // Replaces the field with the filtered result before handing it to the adapter, so tap
      // positions match the rows shown.
      this.playlists = PlayerExtensionsKt.filterMutable(playlists, new PlaylistFilter());
      PlayListAdapter playListAdapter = this.adapter;
      if(playListAdapter != null) {
         playListAdapter.setNewData(this.playlists);
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Copies existList into an ArrayList, the type putParcelableArrayList takes; a null list
       * leaves exist_list out of the bundle.
       */
      public final Bundle createArguments(long destPlaylistId, List<AudioInfo> existList) {
         Bundle arguments = new Bundle();
         arguments.putLong("dest_playlist_id", destPlaylistId);
         if(existList != null) {
            ArrayList copy = new ArrayList();
            Iterator<AudioInfo> iterator = existList.iterator();

            while(iterator.hasNext()) {
               AudioInfo audioInfo = iterator.next();
               copy.add(audioInfo);
            }

            arguments.putParcelableArrayList("exist_list", copy);
         }

         return arguments;
      }
   }
}
