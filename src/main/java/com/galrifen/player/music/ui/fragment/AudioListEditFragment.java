/*
 * Lets the user pick songs from a list passed in the arguments and apply bulk actions to them: add
 * to a playlist, toggle membership in playlist 3 with the collect button, remove from the current
 * playlist, delete, and drag to reorder. initData builds the list, adapter and drag setup from the
 * arguments, and onViewReady then wires item clicks, the drag-end handler and the bottom-bar
 * buttons. Selection is held in two places at once: the selected flag on each AudioInfo and the
 * selectedAudios list. The click and select-all handlers update both, then refresh the toolbar
 * count, the bottom bar and the collect button. Bulk work goes to AudioListEditPresenter, and the
 * view callbacks prune the list and leave the screen once it is empty.
 */
package com.galrifen.player.music.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.galrifen.player.R;
import com.galrifen.player.base.BaseTitleMvpFragment;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;
import com.galrifen.player.music.mvp.presenter.AudioListEditPresenter;
import com.galrifen.player.music.ui.adapter.AudioListEditAdapter;
import com.galrifen.player.music.ui.dialog.CreatePlaylistDialog;
import com.galrifen.player.ui.dialog.BottomListDialog;
import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.videoplayer.feature.player.base.widget.SkinColorFilterImageView;

import app.music.contract.AudioListEditView;
import app.common.player.music.mvp.contract.ShareAudioHelper;
import app.music.model.AudioDataCache;
import app.ui.dialog.NormalTipDialog2;
import app.util.FileUtil;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;
import e.g.a.skin.compat.SkinManager;
import app.player.base.util.ToastUtils;
import music.cache.PrefCache;
import app.common.util.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the MVP view for AudioListEditPresenter and as the click listener for the four
 * bottom-bar buttons, which onClick routes by view id.
 */
public final class AudioListEditFragment
  extends BaseTitleMvpFragment<AudioListEditPresenter>
  implements AudioListEditView, View.OnClickListener
{
  public static final AudioListEditFragment.Companion Companion = new AudioListEditFragment.Companion();
  /**
   * Read from the "from_play_list_detail" argument. False maps pageSource to "allsongs"; true
   * derives pageSource from playlistId.
   */
  public boolean fromPlaylistDetail;
  public AudioListEditAdapter adapter;
  public LinearLayoutManager layoutManager;
  /**
   * Toolbar select-all toggle built in initSelectAllView. Item clicks also set its state, lighting
   * it only when every row is selected.
   */
  public ImageView ivSelectAll;
  /**
   * Lazy map from view id to View, filled by findViewCached and emptied in onDestroyView.
   */
  public HashMap _$_findViewCache;
  /**
   * Items currently chosen, in the order they were picked, which is the order the presenter
   * receives them.
   */
  public List<AudioInfo> selectedAudios = new ArrayList<>();
  /**
   * Snapshot filled by renameAudio. isAllCollected compares selection ids against it to decide
   * what the collect button does.
   */
  public List<AudioInfo> favoriteAudios = new ArrayList<>();
  /**
   * The rows shown on screen. The adapter is built on this same list instance, so removing items
   * here and calling notifyDataSetChanged updates the rows directly.
   */
  public List<AudioInfo> audioList = new ArrayList<>();
  /**
   * Stays -1 until initData reads "playlist_id". Ids 1, 2 and 3 get special handling: 1 and 2
   * disable dragging, 3 is the collect target, and 1 and 3 hide the remove button.
   */
  public long playlistId = -1L;
  /**
   * Row to preselect and scroll to. initData resets it to -1 once it has been used.
   */
  public int position = -1;
  /**
   * Page label sent with the tracking events, set in initData.
   */
  public String pageSource = "";

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the selected flag on every item so that a selection does not remain marked on the
    // AudioInfo objects after this view is gone.
    Iterator<AudioInfo> iterator = audioList.iterator();
    while (iterator.hasNext()) {
      iterator.next().setSelected(false);
    }
    // Cached views belong to the destroyed layout; clearing the cache makes the next
    // findViewCached look them up again.
    clearViewCache();
  }

  @Override
  public void onViewReady()
  {
    if (adapter != null) {
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
      {
        @Override
        public void onItemClick(BaseQuickAdapter quickAdapter, View view, int itemPosition)
        {
          // Toggles a single row. The flag and selectedAudios change together, so the list and the
          // checkmarks agree.
          AudioInfo audioInfo = audioList.get(itemPosition);
          if (audioInfo.isSelected())
          {
            selectedAudios.remove(audioInfo);
            audioInfo.setSelected(false);
          }
          else
          {
            selectedAudios.add(audioInfo);
            audioInfo.setSelected(true);
          }
          updateCollectButton();
          updateBottomBar();
          // The select-all icon shows as selected only when the counts match: 5 of 5 selected
          // lights it, and deselecting one turns it off.
          ivSelectAll.setSelected(selectedAudios.size() == audioList.size());
          // Title reads selected/total, for example "3/10".
          getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
          adapter.notifyDataSetChanged();
        }
      });
    }
    adapter.setOnItemDragListener(new OnItemDragListener()
    {
      // Position where the current drag began; it stays -1 before any drag starts.
      public int dragStartPosition = -1;

      @Override
      public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int endPosition)
      {
        int startPosition = dragStartPosition;
        // Ignores a drag that has no recorded start or that ends where it started.
        if ((startPosition != -1) && (startPosition != endPosition))
        {
          // Store the new play order of every item in the list
          int size = audioList.size();
          // Writes an order for every row, not only the moved ones. Play order is size - i + 1, so
          // with 5 rows the top row gets 6 and the bottom row gets 2, descending down the list.
          for (int i = 0; i < size; i++)
          {
            // Each row's join is placed in its own list, so the presenter is called once per row.
            List<PlaylistAudioJoin> joins = new ArrayList<>();
            PlaylistAudioJoin join = new PlaylistAudioJoin(playlistId, audioList.get(i).getId());
            // Copies the date the song was added to the playlist, so the rewritten join keeps it.
            join.setAddDate(audioList.get(i).getAddPlaylistDate());
            join.setPlayOrder(audioList.size() - i + 1);
            joins.add(join);
            AudioListEditPresenter presenter = getPresenter();
            if (presenter != null) {
              presenter.changeAudioOrder(joins);
            }
          }
        }
      }

      @Override
      public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int startPosition)
      {
        dragStartPosition = startPosition;
      }

      @Override
      public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {}
    });
    ((LinearLayout)findViewCached(R.id.llAdd)).setOnClickListener(this);
    ((LinearLayout)findViewCached(R.id.llRemove)).setOnClickListener(this);
    ((LinearLayout)findViewCached(R.id.llCollect)).setOnClickListener(this);
    ((LinearLayout)findViewCached(R.id.llDelete)).setOnClickListener(this);
  }

  /**
   * Shows a bottom list of target playlists with a final "New playlist" entry. Picking an existing
   * playlist adds the audios through the presenter; picking the last entry opens
   * CreatePlaylistDialog with the same audios.
   */
  public final void showAddToPlaylistDialog(final List<AudioInfo> audios)
  {
    List<BottomListDialog.Item> items = new ArrayList<>();
    final List<Playlist> playlists = new ArrayList<>();
    List<Playlist> filtered = new ArrayList<>();
    for (Playlist playlist : AudioDataCache.getInstance().getPlaylists())
    {
      // Excludes the current playlist and ids 1 and 2 as targets.
      if ((playlist.getId() != playlistId) && (playlist.getId() != 2L) && (playlist.getId() != 1L)) {
        filtered.add(playlist);
      }
    }
    playlists.addAll(filtered);
    for (Playlist playlist : playlists)
    {
      // Id 3 gets the collect icon; every other playlist gets the generic add icon.
      if (playlist.getId() == 3L) {
        items.add(new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_collect, playlist.getName()));
      } else {
        items.add(new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_add_to_playlist2, playlist.getName()));
      }
    }
    // Appended last, so its index equals playlists.size().
    items.add(new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_add_playlist_gray, "New playlist"));
    Context context = getContext();
    BottomListDialog.Builder builder = new BottomListDialog.Builder(context);
    builder.title("Choose a playlist");
    builder.setItems(items);
    builder.setOnItemClick(new Function3<Dialog, Integer, BottomListDialog.Item, Unit>()
    {
      @Override
      public Unit invoke(Dialog dialog, Integer which, BottomListDialog.Item item)
      {
        // Rebuilds the filtered list from the cache to find where the "New playlist" entry falls.
        // With ids 1, 2, 3, 7, 9 in the cache and playlistId 7, the list is [3, 9], so index 2
        // opens the create dialog.
        List<Playlist> current = new ArrayList<>();
        for (Playlist playlist : AudioDataCache.getInstance().getPlaylists())
        {
          if ((playlist.getId() != 2L) && (playlist.getId() != playlistId) && (playlist.getId() != 1L)) {
            current.add(playlist);
          }
        }
        if (which >= current.size())
        {
          DialogFragment fragment = new CreatePlaylistDialog("song_select", audios, pageSource);
          fragment.show(getFragmentManager(), "");
        }
        else
        {
          AudioListEditPresenter presenter = getPresenter();
          if (presenter != null) {
            // The id comes from the snapshot taken when the dialog was built, indexed by the
            // clicked position.
            presenter.addAudioToPlaylist(playlists.get(which).getId(), audios);
          }
          Tracker.getInstance().trackEvent("addsong_action", "from", "songlist", "source", pageSource);
        }
        return Unit.INSTANCE;
      }
    });
    builder.build().show();
  }

  @Override
  public void onClick(View view)
  {
    // Tracking state: with one song it is "1" if that song is selected and blank otherwise. With
    // more songs it is "3" when all are selected, "2" when more than one is selected, and "1"
    // otherwise. For example, 10 songs with 3 selected gives "2".
    String state = "1";
    if (audioList.size() == 1)
    {
      if (selectedAudios.size() != 1) {
        state = "";
      }
    }
    else if (audioList.size() == selectedAudios.size()) {
      state = "3";
    } else if (selectedAudios.size() > 1) {
      state = "2";
    }
    switch (view.getId())
    {
    case com.galrifen.vmplayer.R.id.llAdd:
      Tracker.getInstance().trackEvent("song_select_action", "act", "add_plist", "page", pageSource, "state", state);
      showAddToPlaylistDialog(selectedAudios);
      break;
    case com.galrifen.vmplayer.R.id.llCollect:
      // When every selected song is already in favoriteAudios, the selection is removed from
      // playlist 3. Otherwise the whole selection is added, including songs already there.
      if (isAllCollected())
      {
        AudioListEditPresenter presenter = getPresenter();
        if (presenter != null) {
          presenter.removeAudioFromPlaylist(3L, selectedAudios);
        }
        Tracker.getInstance().trackEvent("song_select_action", "act", "del_favorite", "page", pageSource, "state", state);
        break;
      }
      AudioListEditPresenter presenter = getPresenter();
      if (presenter != null) {
        presenter.addAudioToPlaylist(3L, selectedAudios);
      }
      Tracker.getInstance().trackEvent("song_select_action", "act", "add_favorite", "page", pageSource, "state", state);
      break;
    case com.galrifen.vmplayer.R.id.llDelete:
      // Delete goes through confirmDelete, which blocks deletion when the only selected song is
      // the one playing.
      confirmDelete();
      break;
    case com.galrifen.vmplayer.R.id.llRemove:
      // Removal from the current playlist is confirmed in a dialog first.
      showDeleteOrRemoveDialog(selectedAudios, false);
      break;
    default:
      break;
    }
  }

  @Override
  public void onInit(Bundle bundle)
  {
    // Loading starts once at init, through the presenter when one exists.
    AudioListEditPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.loadAudioList();
    }
  }

  @Override
  public void initData(Bundle bundle)
  {
    super.initData(bundle);
    // Records this page in PrefCache under "page_view".
    PrefCache.getInstance().putValue("page_view", "page", "songs_select");
    playlistId = getArguments().getLong("playlist_id");
    position = getArguments().getInt("position", -1);
    fromPlaylistDetail = getArguments().getBoolean("from_play_list_detail");
    // When the list is missing, audioList stays empty and the later position checks skip
    // preselection.
    ArrayList<AudioInfo> parcelableArrayList = requireArguments().getParcelableArrayList("audio_list");
    if (parcelableArrayList != null) {
      audioList.addAll(parcelableArrayList);
    }
    // pageSource is "allsongs" outside playlist detail. Inside it, ids 1, 2 and 3 map to fixed
    // labels and any other id maps to "plist_user".
    if (!fromPlaylistDetail)
    {
      pageSource = "allsongs";
    }
    else
    {
      long id = playlistId;
      if (id == 1L) {
        pageSource = "plist_all";
      } else if (id == 2L) {
        pageSource = "plist_recent";
      } else if (id == 3L) {
        pageSource = "plist_favorite";
      } else {
        pageSource = "plist_user";
      }
    }
    initSelectAllView();
    // Raises the bottom container by 4 dp of elevation above the list.
    ViewCompat.setElevation((View)(LinearLayout)findViewCached(R.id.llBottomContainer), (float)DensityUtils.dpToPx(getContext(), 4.0F));
    layoutManager = new CatchLinearLayoutManager(getContext());
    RecyclerView recyclerView = (RecyclerView)findViewCached(R.id.recyclerView);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new AudioListEditAdapter(audioList);
    RecyclerView recyclerView1 = (RecyclerView)findViewCached(R.id.recyclerView);
    recyclerView1.setAdapter(adapter);
    // The ItemTouchHelper is attached for every playlist; enableDragItem or disableDragItem then
    // decides whether rows can be dragged.
    ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    helper.attachToRecyclerView((RecyclerView)findViewCached(R.id.recyclerView));
    long id = playlistId;
    // Dragging by the ivMove handle is allowed only for playlists other than 1 and 2, and only
    // when the stored sort is type 0 and not descending. Any other sort disables it.
    if ((id != 2L) && (id != 1L))
    {
      int sortType = PreferencesUtils.getInt("audio_sort_type", 0);
      Boolean isDesc = PreferencesUtils.getBoolean("audio_sort_desc", Boolean.valueOf(false));
      if ((sortType == 0) && (!isDesc)) {
        adapter.enableDragItem(helper, com.galrifen.vmplayer.R.id.ivMove, false);
      } else {
        adapter.disableDragItem();
      }
    }
    else
    {
      adapter.disableDragItem();
    }
    // The guard checks only that position is non-negative and the list is non-empty, so a set
    // position must already be a valid index.
    if ((position > -1) && (audioList.size() > 0)) {
      selectedAudios.add(audioList.get(position));
    }
    getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
    // Sets the flag on each list item whose id matches a selected one, so matching is by id rather
    // than by object identity.
    for (AudioInfo info : audioList)
    {
      for (AudioInfo selected : selectedAudios)
      {
        if (info.getId() == selected.getId())
        {
          info.setSelected(true);
          break;
        }
      }
    }
    // Scrolls the preselected row to the top, then resets position so this happens only once.
    if ((position > -1) && (audioList.size() > 0))
    {
      if (layoutManager != null) {
        layoutManager.scrollToPositionWithOffset(position, 0);
      }
      position = -1;
    }
    long currentId = playlistId;
    // The remove button is hidden (View.GONE) for playlists 3 and 1 and shown (View.VISIBLE)
    // otherwise, including for the default -1.
    if ((currentId != 3L) && (currentId != 1L))
    {
      LinearLayout layout = (LinearLayout)findViewCached(R.id.llRemove);
      layout.setVisibility(0);
    }
    else
    {
      LinearLayout layout = (LinearLayout)findViewCached(R.id.llRemove);
      layout.setVisibility(8);
    }
  }

  /**
   * Does nothing when nothing is selected. If exactly one song is selected and it is the current
   * one, a toast is shown instead of the dialog.
   */
  public final void confirmDelete()
  {
    if (selectedAudios.size() > 0)
    {
      if ((selectedAudios.size() == 1) && (PlayerExtensionsKt.isCurrent(selectedAudios.get(0))))
      {
        String str = getString(com.galrifen.vmplayer.R.string.tip_is_playing);
        ToastUtils.showToastOnMain(str);
        return;
      }
      showDeleteOrRemoveDialog(selectedAudios, true);
    }
  }

  public final void initSelectAllView()
  {
    // Builds the icon in code and sets it as the only right-side toolbar view. onRightItemClick
    // matches it by view id.
    ivSelectAll = new SkinColorFilterImageView(getContext(), null, 0, 6, null);
    ivSelectAll.setImageResource(com.galrifen.vmplayer.R.drawable.selector_nav_select);
    CommonToolBar toolBar = getToolBar();
    toolBar.setRightViews(new View[] { ivSelectAll });
  }

  /**
   * True only when the selection is non-empty and every selected id is among the favoriteAudios
   * ids. With favorites {1, 4, 7}, a selection of {4, 7} gives true and {4, 8} gives false.
   */
  public final boolean isAllCollected()
  {
    if (selectedAudios.size() == 0) {
      return false;
    }
    List<Long> favoriteIds = new ArrayList<>(favoriteAudios.size());
    for (AudioInfo info : favoriteAudios) {
      favoriteIds.add(info.getId());
    }
    List<Long> selectedIds = new ArrayList<>(selectedAudios.size());
    for (AudioInfo info : selectedAudios) {
      selectedIds.add(info.getId());
    }
    return favoriteIds.containsAll(selectedIds);
  }

  public final void updateBottomBar()
  {
    // With nothing selected, the whole bar is dimmed to 0.7 alpha and all four buttons are
    // disabled. Otherwise the bar returns to full alpha and the buttons are enabled.
    if (selectedAudios.size() == 0)
    {
      LinearLayout localLinearLayout = (LinearLayout)findViewCached(R.id.llBottomContainer);
      localLinearLayout.setAlpha(0.7F);
      localLinearLayout = (LinearLayout)findViewCached(R.id.llAdd);
      setViewEnabled(localLinearLayout, false);
      localLinearLayout = (LinearLayout)findViewCached(R.id.llRemove);
      setViewEnabled(localLinearLayout, false);
      localLinearLayout = (LinearLayout)findViewCached(R.id.llCollect);
      setViewEnabled(localLinearLayout, false);
      localLinearLayout = (LinearLayout)findViewCached(R.id.llDelete);
      setViewEnabled(localLinearLayout, false);
      return;
    }
    LinearLayout localLinearLayout = (LinearLayout)findViewCached(R.id.llBottomContainer);
    localLinearLayout.setAlpha(1.0F);
    localLinearLayout = (LinearLayout)findViewCached(R.id.llAdd);
    setViewEnabled(localLinearLayout, true);
    localLinearLayout = (LinearLayout)findViewCached(R.id.llRemove);
    setViewEnabled(localLinearLayout, true);
    localLinearLayout = (LinearLayout)findViewCached(R.id.llCollect);
    setViewEnabled(localLinearLayout, true);
    localLinearLayout = (LinearLayout)findViewCached(R.id.llDelete);
    setViewEnabled(localLinearLayout, true);
  }

  /**
   * When every selected song is a favorite, shows the cancel-collect label and the full icon with
   * its color filter cleared. Otherwise shows the plain collect label and icon with the skin's
   * night filter applied.
   */
  public final void updateCollectButton()
  {
    if (isAllCollected())
    {
      ((TextView)findViewCached(R.id.tvCollect)).setText(com.galrifen.vmplayer.R.string.cancel_collect);
      ((SkinColorFilterImageView)findViewCached(R.id.ivCollect)).setImageResource(com.galrifen.vmplayer.R.drawable.edit_collect_full);
      ((SkinColorFilterImageView)findViewCached(R.id.ivCollect)).clearColorFilter();
      return;
    }
    ((TextView)findViewCached(R.id.tvCollect)).setText(com.galrifen.vmplayer.R.string.collect);
    ((SkinColorFilterImageView)findViewCached(R.id.ivCollect)).setImageResource(com.galrifen.vmplayer.R.drawable.ic_edit_collect);
    SkinManager.Companion skinManager = SkinManager.Companion;
    SkinColorFilterImageView ivCollect = (SkinColorFilterImageView)findViewCached(R.id.ivCollect);
    skinManager.applyNightFilter(ivCollect);
  }

  @Override
  public void removeFromPlaylist(List<AudioInfo> list)
  {
    // Relies on AudioInfo equality for removeAll. When the list becomes empty, the fragment leaves
    // through NavHostFragment.findNavController(this).navigateUp().
    audioList.removeAll(list);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    // The selection is emptied outright, even for selected items that the given list did not
    // contain.
    selectedAudios.clear();
    updateCollectButton();
    updateBottomBar();
    getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
    if (audioList.size() == 0) {
      NavHostFragment.findNavController(this).navigateUp();
    }
  }

  @Override
  public void deleteAudio(List<AudioInfo> list)
  {
    // Same pruning as removeFromPlaylist: drops the given items, clears the selection, refreshes
    // the controls and title, and navigates up when no rows remain.
    audioList.removeAll(list);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    selectedAudios.clear();
    updateCollectButton();
    updateBottomBar();
    getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
    if (audioList.size() == 0) {
      NavHostFragment.findNavController(this).navigateUp();
    }
  }

  @Override
  public void showLoading()
  {
    AudioListEditView.MvpViewDefaults.showLoading(this);
  }

  @Override
  public void hideLoading()
  {
    AudioListEditView.MvpViewDefaults.hideLoading(this);
  }

  @Override
  public void renameAudio(List<AudioInfo> list)
  {
    // Replaces the favorites snapshot with the given list and refreshes the collect button, which
    // reads it through isAllCollected.
    favoriteAudios.clear();
    favoriteAudios.addAll(list);
    updateCollectButton();
  }

  @Override
  public AudioListEditPresenter createPresenter()
  {
    return new AudioListEditPresenter(this);
  }

  @Override
  public void onRightItemClick(View v, int index)
  {
    // Only the select-all icon reacts. Its new selected state decides whether every row is
    // selected or cleared.
    if (v.getId() == ivSelectAll.getId())
    {
      ivSelectAll.setSelected(!ivSelectAll.isSelected());
      selectAll(ivSelectAll.isSelected());
    }
  }

  @Override
  public void addToQueue(List<AudioInfo> list)
  {
    // Reloads through the presenter. On playlist 3 the given items are also removed from the
    // screen at once, and the screen closes if none remain.
    AudioListEditPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.loadAudioList();
    }
    if (playlistId == 3L)
    {
      audioList.removeAll(list);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
      selectedAudios.clear();
      updateCollectButton();
      updateBottomBar();
      getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
      if (audioList.size() == 0) {
        NavHostFragment.findNavController(this).navigateUp();
      }
    }
  }

  public final void showDeleteOrRemoveDialog(final List<AudioInfo> audios, final boolean isDelete)
  {
    // An empty list shows a toast and opens no dialog.
    if (audios.size() == 0)
    {
      ToastUtils.showToastOnMain("");
      return;
    }
    String name;
    // The name part is " N files" for several songs, for example " 3 files", or the file name
    // taken from the path for one song. The message is then the resource text, a space, the name
    // and "?".
    if (audios.size() > 1) {
      name = " " + audios.size() + " files";
    } else {
      name = FileUtil.getFileName(audios.get(0).getPath());
    }
    String message;
    if (isDelete)
    {
      StringBuilder builder = new StringBuilder();
      Context context = getContext();
      message = builder.append(context.getString(com.galrifen.vmplayer.R.string.dialog_msg_delete)).append(" ").append(name).append("?").toString();
    }
    else
    {
      StringBuilder builder = new StringBuilder();
      Context context = getContext();
      message = builder.append(context.getString(com.galrifen.vmplayer.R.string.dialog_msg_remove)).append(" ").append(name).append("?").toString();
    }
    String title;
    if (isDelete)
    {
      Context context = getContext();
      title = context.getResources().getString(com.galrifen.vmplayer.R.string.delete);
    }
    else
    {
      Context context = getContext();
      title = context.getResources().getString(com.galrifen.vmplayer.R.string.remove_from_playlist);
    }
    Context context = getContext();
    NormalTipDialog2.NormalTipListener listener = new NormalTipDialog2.NormalTipListener()
    {
      @Override
      public void onPositive()
      {
        // Same state rule as in onClick, computed at the moment the user confirms.
        String state = "1";
        if (audioList.size() == 1)
        {
          if (selectedAudios.size() != 1) {
            state = "";
          }
        }
        else if (audioList.size() == selectedAudios.size()) {
          state = "3";
        } else if (selectedAudios.size() > 1) {
          state = "2";
        }
        if (isDelete)
        {
          AudioListEditPresenter presenter = getPresenter();
          if (presenter != null) {
            presenter.deleteAudios(audios);
          }
          // Delete stays disabled until updateBottomBar enables it again.
          LinearLayout layout = (LinearLayout)findViewCached(R.id.llDelete);
          setViewEnabled(layout, false);
          Tracker.getInstance().trackEvent("song_select_action", "act", "delete", "page", pageSource, "state", state);
        }
        else
        {
          AudioListEditPresenter presenter = getPresenter();
          if (presenter != null) {
            // Removal targets playlistId, the playlist this screen was opened for.
            presenter.removeAudioFromPlaylist(playlistId, audios);
          }
          Tracker.getInstance().trackEvent("song_select_action", "act", "del_plist", "page", pageSource, "state", state);
        }
      }

      @Override
      public void onNegative() {}
    };
    new NormalTipDialog2(context, title, message, listener, null, null, false, false, 240, null).show();
  }

  /**
   * Rebuilds selectedAudios from scratch. Selecting marks and adds every item in list order;
   * deselecting clears every flag and leaves the list empty. Tracking sends "playlist" for
   * playlistId 1 and "allsong" for any other id.
   */
  public final void selectAll(boolean select)
  {
    Tracker.getInstance().trackEvent("music_edit", "act", "all", "from", playlistId == 1L ? "playlist" : "allsong");
    selectedAudios.clear();
    for (AudioInfo info : audioList)
    {
      if (select)
      {
        info.setSelected(true);
        selectedAudios.add(info);
        continue;
      }
      info.setSelected(false);
    }
    updateCollectButton();
    updateBottomBar();
    getToolBar().setTitle(selectedAudios.size() + "/" + audioList.size());
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void addToPlaylist(List<AudioInfo> list)
  {
    // Only reloads the list through the presenter; the rows on screen are not pruned here.
    AudioListEditPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.loadAudioList();
    }
  }

  /**
   * Pairs alpha with the enabled state: 1.0 when enabled and 0.7 when disabled, the same dim level
   * updateBottomBar gives the empty bar.
   */
  public final void setViewEnabled(View view, boolean enabled)
  {
    if (enabled)
    {
      view.setAlpha(1.0F);
      view.setEnabled(true);
      return;
    }
    view.setAlpha(0.7F);
    view.setEnabled(false);
  }

  @Override
  public void clearViewCache()
  {
    HashMap cache = _$_findViewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public View findViewCached(int id)
  {
    // The cache is created lazily on the first lookup.
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View)_$_findViewCache.get(id);
    if (view == null)
    {
      View root = getView();
      // Nothing is cached while there is no root view, so a call made after the view exists still
      // performs the lookup.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      // The result is stored even when findViewById returns null. A null entry reads back as a
      // miss and is looked up again.
      _$_findViewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void shareAudio(List<AudioInfo> list)
  {
    // Hands the list and this fragment to ShareAudioHelper.
    ShareAudioHelper.shareAudio(this, list);
  }

  @Override
  public int getContentLayoutId()
  {
    return com.galrifen.vmplayer.R.layout.fragment_audio_list_edit;
  }

  public static final class Companion
  {
    public Companion() {}

    /**
     * Packs the arguments that initData reads back under the same keys. A null list omits
     * "audio_list"; otherwise the items are copied into a new ArrayList, the type
     * putParcelableArrayList takes. A position of -1 means no preselection.
     */
    public final Bundle buildArguments(boolean fromPlaylistDetail, long playlistId, List<AudioInfo> list, int position)
    {
      Bundle bundle = new Bundle();
      bundle.putBoolean("from_play_list_detail", fromPlaylistDetail);
      if (list != null)
      {
        ArrayList<AudioInfo> audios = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          audios.add(list.get(i));
        }
        bundle.putParcelableArrayList("audio_list", audios);
      }
      bundle.putLong("playlist_id", playlistId);
      bundle.putInt("position", position);
      return bundle;
    }
  }
}
