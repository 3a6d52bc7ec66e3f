/*
 * Shows a list of audio files, either the whole library or one playlist, and handles playing,
 * sorting, editing, deleting, renaming and adding to playlists from it. initData reads the mode
 * and playlist id, builds the status view and adapter, and for playlists asks the presenter to
 * load items. The presenter answers through showAudioList, onAudioDeleted, showEmpty and
 * onPlayStateChanged, which update the shared audioList, adapter and header. onViewReady wires row
 * clicks and registers a player callback keyed by toString(), which onDestroy unregisters.
 * EventBus events and the sort dialog change the sort rule and trigger reloadAudioList, which
 * picks the presenter call from playlistId.
 */
package com.galrifen.player.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.R;
import com.galrifen.player.base.BaseMvpFragment;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.mvp.presenter.AudioListPresenter;
import com.galrifen.player.music.ui.adapter.AudioListAdapter;
import com.galrifen.player.music.ui.dialog.CreatePlaylistDialog;
import com.galrifen.player.ui.dialog.BottomListDialog;
import com.galrifen.player.ui.widget.scrollbar.CustomIndicator;
import com.galrifen.player.ui.widget.scrollbar.MaterialScrollBar;
import com.galrifen.player.ui.widget.scrollbar.TouchScrollBar;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;

import app.player.base.PlayerEvent;
import app.player.base.util.ContextKt;
import app.player.base.util.ToastUtils;
import app.player.core.main.ui.play.util.TimeFormatter;
import music.cache.PrefCache;
import app.audio.history.model.PlaybackPosition;
import app.audio.callback.AudioPlayerCallback;
import app.dialog.DialogMarker;
import app.dialog.audioinfo.AudioInfoDialog;
import app.dialog.audioinfo.RenameDialog;
import app.music.contract.AudioListView;
import app.music.model.AudioDataCache;
import app.music.model.FavoriteModelImpl;
import app.ui.dialog.NormalTipDialog2;
import app.ui.dialog.SortDialog;
import app.ui.placeholder.StatusView;
import app.util.FileUtil;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AudioListFragment extends BaseMvpFragment<AudioListPresenter> implements AudioListView, DialogMarker {
    /**
     * Kotlin-style companion holding the factory methods; a single shared instance is exposed
     * here.
     */
    public static final Companion Companion = new Companion();
    public AudioListAdapter audioListAdapter;
    public LinearLayoutManager layoutManager;
    public boolean fromPlaylistDetail;
    public StatusView statusView;
    /**
     * Data index (header rows not counted) of the row currently drawn as playing; the player
     * callback uses it to refresh the previous row before marking the new one.
     */
    public int playingPosition;
    /**
     * False until the first reloadAudioList for playlist 1; that first call passes true as
     * loadAllAudio's second argument and every later call passes false.
     */
    public boolean sortRequested;
    /**
     * Held so showEmpty can dismiss it; null when no rename dialog is open.
     */
    public RenameDialog renameDialog;
    /**
     * Created lazily by findView and emptied in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Stays -1 only until initData copies the id from saved state or the arguments.
     */
    public long playlistId = -1L;
    /**
     * After showAudioList this is the same list object the adapter was given, so removing from it
     * also changes what the adapter shows.
     */
    public List<AudioInfo> audioList = new ArrayList<>();
    /**
     * Label sent with tracking events; set in initData from the mode and playlist id.
     */
    public String pageName = "";

    public static final class Companion {
        public Companion() {
        }

        /**
         * Each set bit in mask means the matching argument is replaced by its default: bit 1 sets
         * fromPlaylistDetail to false, bit 2 sets playlistId to 1. For example, mask 3 always
         * builds newInstance(false, 1).
         */
        public static AudioListFragment newInstance$default(Companion companion, boolean fromPlaylistDetail, long playlistId, int mask, Object marker) {
            if ((mask & 1) != 0) {
                fromPlaylistDetail = false;
            }
            if ((mask & 2) != 0) {
                playlistId = 1L;
            }
            return companion.newInstance(fromPlaylistDetail, playlistId);
        }

        /**
         * The two values travel in the arguments Bundle so they survive re-creation; initData
         * reads them back under the same keys.
         */
        public final AudioListFragment newInstance(boolean fromPlaylistDetail, long playlistId) {
            AudioListFragment fragment = new AudioListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_play_list_detail", fromPlaylistDetail);
            bundle.putLong("playlist_id", playlistId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * These view methods only forward to the AudioListView interface defaults.
     */
    @Override
    public void addToPlaylist(List<AudioInfo> audioList) {
        AudioListView.super.addToPlaylist(audioList);
    }

    @Override
    public void addToQueue(List<AudioInfo> audioList) {
        AudioListView.super.addToQueue(audioList);
    }

    @Override
    public void removeFromPlaylist(List<AudioInfo> audioList) {
        AudioListView.super.removeFromPlaylist(audioList);
    }

    @Override
    public void renameAudio(List<AudioInfo> audioList) {
        AudioListView.super.renameAudio(audioList);
    }

    @Override
    public void shareAudio(List<AudioInfo> audioList) {
        AudioListView.super.shareAudio(audioList);
    }

    @Override
    public boolean isBackCallbackEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same toString() key given to register in onViewReady, so this instance's player
        // callback is removed once the fragment is destroyed.
        AudioPlayerCallback.Companion.unregister(toString());
    }

    @Override
    public void showLoading() {
        StatusView statusView = this.statusView;
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the arguments, so initData reads them from the saved state
        // first when one is given.
        outState.putBoolean("from_play_list_detail", this.fromPlaylistDetail);
        outState.putLong("playlist_id", this.playlistId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClose() {
        // Empties the list in place, so the adapter that shares it shows no rows after the notify
        // call; the header is hidden (8 is View.GONE) and the empty state is shown.
        this.audioList.clear();
        AudioListAdapter audioListAdapter = this.audioListAdapter;
        if (audioListAdapter != null) {
            audioListAdapter.notifyDataSetChanged();
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) findView(R.id.clHead);
        constraintLayout.setVisibility(8);
        StatusView statusView = this.statusView;
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        // Closes any open rename dialog and drops the reference before reloading, so a stale
        // dialog does not stay on top of the new list.
        RenameDialog renameDialog = this.renameDialog;
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        this.renameDialog = null;
        reloadAudioList();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public AudioListPresenter createPresenter() {
        return new AudioListPresenter(this);
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks up a view by id once and then serves it from viewCache. Returns null when the fragment
     * has no root view. A null lookup result is also stored, but since get then returns null
     * again, the next call repeats the search. Most callers cast and use the result without a null
     * check, so they rely on the view existing.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return com.galrifen.vmplayer.R.layout.fragment_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // A saved-state bundle wins over the fragment arguments; with no bundle, missing arguments
        // or context make requireNonNull throw.
        if (bundle != null) {
            this.fromPlaylistDetail = bundle.getBoolean("from_play_list_detail");
            this.playlistId = bundle.getLong("playlist_id");
        } else {
            this.fromPlaylistDetail = Objects.requireNonNull(getArguments()).getBoolean("from_play_list_detail");
            this.playlistId = Objects.requireNonNull(getArguments()).getLong("playlist_id");
        }
        Context context = Objects.requireNonNull(getContext());
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // The status view wraps the RecyclerView to switch between loading, empty and content
        // states.
        this.statusView = StatusView.StatusViewFactory.create(context, recyclerView);
        this.statusView.setEmptyImageRes(0);
        this.statusView.setEmptyClickListener(view -> {
            // The empty-state button acts only in playlist mode and not for playlist 2. It opens
            // the select screen when the global audio cache holds at least one item, otherwise it
            // shows a toast.
            if (this.fromPlaylistDetail && this.playlistId != 2L) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "emptylist_add_song", "page", this.pageName);
                if (AudioDataCache.Companion.getInstance().getAudioList().size() > 0) {
                    PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(this),
                            com.galrifen.vmplayer.R.id.action_select_playlist,
                            SelectPlaylistFragment.Companion.createArguments(this.playlistId, getAudioList()), null, null);
                } else {
                    String string = getString(com.galrifen.vmplayer.R.string.tip_no_music);
                    ToastUtils.showToast(string);
                }
            }
        });
        // In library mode the page shows loading with the generic empty text, and no presenter
        // call happens in this method.
        if (!this.fromPlaylistDetail) {
            this.pageName = "allsongs";
            this.statusView.showLoading();
            String string = getString(com.galrifen.vmplayer.R.string.tip_no_music);
            this.statusView.setEmptyText(string);
        } else {
            // Playlist ids 1, 2 and 3 are the built-in all, recent and favorite lists.
            if (this.playlistId == 1L) {
                this.pageName = "plist_all";
                String string = getString(com.galrifen.vmplayer.R.string.tip_no_music);
                this.statusView.setEmptyText(string);
            } else if (this.playlistId == 2L) {
                this.pageName = "plist_recent";
                String string = getString(com.galrifen.vmplayer.R.string.tip_recent_empty);
                this.statusView.setEmptyText(string);
            } else {
                // Only playlist 3 is tracked as the favorite page; any other id that is not 1 or 2
                // counts as a user playlist and gets the add-songs button on its empty state.
                this.pageName = this.playlistId == 3L ? "plist_favorite" : "plist_user";
                String string = getString(com.galrifen.vmplayer.R.string.tip_no_music_in_playlist);
                this.statusView.setEmptyText(string);
                this.statusView.setShowEmptyButton(true);
                String buttonText = getString(com.galrifen.vmplayer.R.string.menu_add_songs);
                this.statusView.setEmptyButtonText(buttonText);
            }
            AudioListPresenter presenter = getPresenter();
            if (presenter != null) {
                // Playlists load right away; all songs and playlist 1 are loaded through
                // reloadAudioList instead.
                presenter.loadPlaylistAudio(this.playlistId, true);
            }
        }
        this.audioListAdapter = new AudioListAdapter(this.playlistId, this.fromPlaylistDetail);
        this.audioListAdapter.setHasStableIds(true);
        this.layoutManager = new CatchLinearLayoutManager(getContext());
        RecyclerView recyclerView2 = (RecyclerView) findView(R.id.recyclerView);
        recyclerView2.setLayoutManager(this.layoutManager);
        RecyclerView recyclerView3 = (RecyclerView) findView(R.id.recyclerView);
        recyclerView3.setAdapter(this.audioListAdapter);
        RecyclerView recyclerView4 = (RecyclerView) findView(R.id.recyclerView);
        // Removing the item animator stops the row flash that notifyItemChanged would otherwise
        // animate when the playing row changes.
        recyclerView4.setItemAnimator(null);
    }

    @Override
    public void onViewReady() {
        // Only the more button inside a row is handled; its position indexes getAudioList() to
        // pass the item id with the playlist id.
        this.audioListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.galrifen.vmplayer.R.id.ivMore) {
                AudioListPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onMoreClick(position, this.playlistId, getAudioList().get(position).getId());
                }
                Tracker.getInstance().trackEvent("song_list_action", "act", "click_more", "page", this.pageName);
            }
        });
        this.audioListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Tracker.getInstance().trackEvent("song_list_action", "act", "click_song", "page", this.pageName);
            // The source value is stored before playback starts so the player side can tell
            // whether playback began from a playlist or from all songs.
            PrefCache.getInstance().setValue(this.fromPlaylistDetail ? "playlist" : "allsong");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PlayerExtensionsKt.startMusicPlayer(activity, getAudioList(), position, this.playlistId);
            }
        });
        this.audioListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Tracker.getInstance().trackEvent("song_list_action", "act", "hold_song", "page", this.pageName);
            openEditMode(position);
            return true;
        });
        // Runs when playback changes to audioId. It redraws the old playing row, then scans the
        // list for the matching id, redraws that row and stores its index. Adapter rows are
        // shifted by the header count: with one header, old index 4 and new match at index 7, rows
        // 5 and 8 are redrawn and playingPosition becomes 7. If no id matches, playingPosition
        // falls back to 0.
        AudioPlayerCallback.Companion.register(toString(), (audioId, position) -> {
            int size = getAudioList().size();
            AudioListAdapter audioListAdapter = this.audioListAdapter;
            if (audioListAdapter != null) {
                audioListAdapter.notifyItemChanged(this.playingPosition + audioListAdapter.getHeaderLayoutCount());
            }
            int newPosition = 0;
            for (int i = 0; i < size; i++) {
                if (audioId == getAudioList().get(i).getId()) {
                    AudioListAdapter currentAdapter = this.audioListAdapter;
                    if (currentAdapter != null) {
                        currentAdapter.notifyItemChanged(currentAdapter.getHeaderLayoutCount() + i);
                    }
                    newPosition = i;
                    break;
                }
            }
            this.playingPosition = newPosition;
            return Unit.INSTANCE;
        });
        ((TouchScrollBar) findView(R.id.touchScrollBar)).setUserStartScrollListener(() -> {
            String from = this.fromPlaylistDetail ? "playlist" : "allsong";
            Tracker.getInstance().trackEvent("index_action", "act", "drag", "from", from);
            return Unit.INSTANCE;
        });
        ((TouchScrollBar) findView(R.id.touchScrollBar)).setIndicator(new CustomIndicator(getContext()), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlayerEvent event) {
        // File add and delete events reload the list, and a sort-rule change re-reads the stored
        // rule and reloads, both only in library mode; playlist instances ignore them.
        if (Arrays.asList("delete_file_success", "add_file_success").contains(event.getName()) && !this.fromPlaylistDetail) {
            reloadAudioList();
        } else if (Objects.equals(event.getName(), "change_audio_sort_ruler") && !this.fromPlaylistDetail) {
            // Defaults are sort type 0 in ascending order when nothing has been stored yet.
            int sortType = PreferencesUtils.getInt("audio_sort_type", 0);
            Boolean isDesc = PreferencesUtils.getBoolean("audio_sort_desc", Boolean.valueOf(false));
            AudioListPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.setSortRule(sortType, isDesc.booleanValue());
            }
            reloadAudioList();
        }
    }

    public final List<AudioInfo> getAudioList() {
        return this.audioList;
    }

    public final void hideScrollBar() {
        // Casts through TouchScrollBar, so the view must be that type or the cast fails before the
        // null check.
        MaterialScrollBar materialScrollBar = (TouchScrollBar) findView(R.id.touchScrollBar);
        if (materialScrollBar != null) {
            materialScrollBar.hide();
        }
    }

    /**
     * Shows the header row (0 is View.VISIBLE), fills the play-all text with the current item
     * count, and sets the play-all and sort click handlers. It is rebuilt on each showAudioList
     * call.
     */
    public final void updateHeader() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findView(R.id.clHead);
        constraintLayout.setVisibility(0);
        ImageView imageView = (ImageView) findView(R.id.ivHeadRight);
        imageView.setVisibility(0);
        ((ImageView) findView(R.id.ivHeadRight)).setImageResource(com.galrifen.vmplayer.R.drawable.ic_sort);
        TextView textView = (TextView) findView(R.id.tvHeadLeft);
        Context context = Objects.requireNonNull(getContext());
        String string = context.getResources().getString(com.galrifen.vmplayer.R.string.play_all);
        // The play_all string is used as a format pattern with the list size as its only argument.
        Object[] objArr = {this.audioList.size()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        textView.setText(format);
        Context context2 = Objects.requireNonNull(getContext());
        // In right-to-left layouts the play icon goes in the right slot instead of the left.
        if (ContextKt.isRtl(context2)) {
            ((TextView) findView(R.id.tvHeadLeft)).setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galrifen.vmplayer.R.drawable.ic_list_playall_rotate, 0);
        } else {
            ((TextView) findView(R.id.tvHeadLeft)).setCompoundDrawablesWithIntrinsicBounds(com.galrifen.vmplayer.R.drawable.ic_list_playall_rotate, 0, 0, 0);
        }
        ((TextView) findView(R.id.tvHeadLeft)).setOnClickListener(view -> {
            Tracker.getInstance().trackEvent("song_list_action", "act", "playall", "page", this.pageName);
            PrefCache.getInstance().setValue(this.fromPlaylistDetail ? "playlist" : "allsong");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Position -1 is passed instead of a row index, unlike a row click.
                PlayerExtensionsKt.startMusicPlayer(activity, getAudioList(), -1, this.playlistId);
            }
        });
        ((ImageView) findView(R.id.ivHeadRight)).setOnClickListener(view -> {
            String from = this.fromPlaylistDetail ? "playlist" : "allsong";
            Context sortContext = Objects.requireNonNull(getContext());
            // The sort callback applies the rule to this presenter and reloads. Only a playlist
            // instance posts the sort-change event, which this instance's own onEvent ignores, so
            // the event reaches library instances.
            new SortDialog(sortContext, 1, from, (sortType, isDesc) -> {
                AudioListPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.setSortRule(sortType, isDesc);
                }
                reloadAudioList();
                if (this.fromPlaylistDetail) {
                    EventBus.getDefault().post(new PlayerEvent("change_audio_sort_ruler"));
                }
                return Unit.INSTANCE;
            }).show();
        });
    }

    /**
     * Playlist 1 loads the whole library through loadAllAudio; every other id loads its playlist.
     * The second loadAllAudio argument is true only on the first call, because sortRequested is
     * set after it.
     */
    public void reloadAudioList() {
        if (this.playlistId != 1L) {
            AudioListPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadPlaylistAudio(this.playlistId, true);
            }
        } else {
            AudioListPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadAllAudio(true, !this.sortRequested);
            }
            this.sortRequested = true;
        }
    }

    @Override
    public void onAudioDeleted(List<AudioInfo> audioList) {
        // Removal uses AudioInfo equality against the given items, then the play-all count is
        // rewritten to match the smaller list.
        this.audioList.removeAll(audioList);
        AudioListAdapter audioListAdapter = this.audioListAdapter;
        if (audioListAdapter != null) {
            audioListAdapter.notifyDataSetChanged();
        }
        TextView textView = (TextView) findView(R.id.tvHeadLeft);
        Context context = Objects.requireNonNull(getContext());
        String string = context.getResources().getString(com.galrifen.vmplayer.R.string.play_all);
        Object[] objArr = {this.audioList.size()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        textView.setText(format);
        // When the last item is gone, a playlist screen navigates back, and the empty state is set
        // either way.
        if (this.audioList.size() == 0) {
            if (this.fromPlaylistDetail) {
                NavHostFragment.findNavController(this).navigateUp();
            }
            StatusView statusView = this.statusView;
            if (statusView != null) {
                statusView.showEmpty();
            }
        } else {
            StatusView statusView = this.statusView;
            if (statusView != null) {
                statusView.showContent(false);
            }
        }
    }

    /**
     * Does nothing on an empty list; otherwise the edit screen gets the mode, playlist id, whole
     * list and the long-pressed position to preselect.
     */
    public void openEditMode(int position) {
        if (this.audioList.size() == 0) {
            return;
        }
        PlayerExtensionsKt.navigateSafe(NavHostFragment.findNavController(this), com.galrifen.vmplayer.R.id.action_audio_list_edit,
                AudioListEditFragment.Companion.buildArguments(this.fromPlaylistDetail, this.playlistId, this.audioList, position), null, null);
    }

    /**
     * Builds the bottom action menu for the item at position, with existInCollect choosing whether
     * the favorite entry reads add or remove. The remove entry is left out for playlists 1 and 3,
     * so the menu has seven or eight entries.
     */
    @Override
    public void onPlayStateChanged(int position, boolean existInCollect) {
        // Held in a Ref so the click lambda can flip the favorite state across repeated taps while
        // the dialog stays open.
        Ref.BooleanRef collected = new Ref.BooleanRef();
        collected.element = existInCollect;
        List<BottomListDialog.Item> arrayList = new ArrayList<>();
        String string = getString(com.galrifen.vmplayer.R.string.play_now);
        BottomListDialog.Item item = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_play_now, string);
        String string2 = getString(com.galrifen.vmplayer.R.string.play_next);
        BottomListDialog.Item item2 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_play_next, string2);
        String string3 = getString(com.galrifen.vmplayer.R.string.add_to_playlist);
        BottomListDialog.Item item3 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_add_to_playlist, string3);
        int collectIcon = collected.element ? com.galrifen.vmplayer.R.drawable.ic_uncollect : com.galrifen.vmplayer.R.drawable.ic_collect;
        String collectText = getString(collected.element ? com.galrifen.vmplayer.R.string.cancel_collect : com.galrifen.vmplayer.R.string.collect);
        BottomListDialog.Item item4 = new BottomListDialog.Item(collectIcon, collectText);
        String string4 = getString(com.galrifen.vmplayer.R.string.remove_from_playlist);
        BottomListDialog.Item item5 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_remove_from_playlist, string4);
        String string5 = getString(com.galrifen.vmplayer.R.string.delete);
        BottomListDialog.Item item6 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_bottom_delete, string5);
        String string6 = getString(com.galrifen.vmplayer.R.string.rename);
        BottomListDialog.Item item7 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_rename, string6);
        String string7 = getString(com.galrifen.vmplayer.R.string.file_info);
        BottomListDialog.Item item8 = new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_bottom_detail, string7);
        arrayList.add(item);
        arrayList.add(item2);
        arrayList.add(item3);
        arrayList.add(item4);
        if (this.playlistId != 3L && this.playlistId != 1L) {
            arrayList.add(item5);
        }
        arrayList.add(item6);
        arrayList.add(item7);
        arrayList.add(item8);
        AudioInfo audioInfo = this.audioList.get(position);
        Context context = Objects.requireNonNull(getContext());
        BottomListDialog.Builder builder = new BottomListDialog.Builder(context);
        String title = Objects.requireNonNull(audioInfo.getTitle());
        builder.title(title);
        builder.setItems(arrayList);
        // Not cancelable, so the dialog closes only through the dismiss calls in the click
        // handler.
        builder.setCancelable(false);
        builder.setOnItemClick((dialog, index, clickedItem) -> {
            // Clicks are matched by item text rather than index, because the optional remove entry
            // shifts the indices of later entries.
            String clickedTitle = clickedItem.getContent();
            if (Objects.equals(clickedTitle, item.getContent())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "play_now", "page", this.pageName);
                PrefCache.getInstance().setValue(this.fromPlaylistDetail ? "playlist" : "allsong");
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    PlayerExtensionsKt.startMusicPlayer(activity, getAudioList(), position, this.playlistId);
                }
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item2.getContent())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "play_next", "page", this.pageName);
                // Play-next is refused with a toast when the item is the current track; otherwise
                // that single item is passed to the player with the flags true and false.
                if (PlayerExtensionsKt.isCurrent(audioInfo)) {
                    ToastUtils.showToast(com.galrifen.vmplayer.R.string.tip_is_playing);
                } else {
                    ToastUtils.showToast(com.galrifen.vmplayer.R.string.tip_play_next);
                    FragmentActivity activity = Objects.requireNonNull(getActivity());
                    PlayerExtensionsKt.startMusicPlayer(activity, getAudioList().get(position), true, false);
                }
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item3.getContent())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "add_plist", "page", this.pageName);
                showAddToPlaylistDialog(new ArrayList<>(Arrays.asList(audioInfo)));
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item4.getContent())) {
                // Toggles membership in playlist 3 and swaps the item's icon and text to the
                // opposite action, so a second tap on the same entry undoes the first.
                if (collected.element) {
                    AudioListPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.removeFromPlaylist(3L, new ArrayList<>(Arrays.asList(getAudioList().get(position))));
                    }
                    Tracker.getInstance().trackEvent("song_list_action", "act", "del_favorite", "page", this.pageName);
                    collected.element = false;
                    clickedItem.setIconRes(com.galrifen.vmplayer.R.drawable.ic_collect);
                    Context itemContext = Objects.requireNonNull(getContext());
                    clickedItem.setContent(itemContext.getResources().getString(com.galrifen.vmplayer.R.string.collect));
                } else {
                    AudioListPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.addToPlaylist(3L, new ArrayList<>(Arrays.asList(getAudioList().get(position))));
                    }
                    Tracker.getInstance().trackEvent("song_list_action", "act", "add_favorite", "page", this.pageName);
                    collected.element = true;
                    clickedItem.setIconRes(com.galrifen.vmplayer.R.drawable.ic_uncollect);
                    Context itemContext = Objects.requireNonNull(getContext());
                    clickedItem.setContent(itemContext.getResources().getString(com.galrifen.vmplayer.R.string.cancel_collect));
                }
                // On the favorite list the menu closes after a toggle; elsewhere it stays open and
                // is redrawn to show the swapped entry.
                if (this.playlistId == 3L) {
                    dialog.dismiss();
                } else {
                    dialog.refreshAdapter();
                }
            } else if (Objects.equals(clickedTitle, item5.getContent())) {
                showDeleteDialog(new ArrayList<>(Arrays.asList(audioInfo)), false);
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item6.getContent())) {
                // Delete and rename are refused with a message while the item is playing; the menu
                // closes in both cases.
                if (PlayerExtensionsKt.isPlaying(audioInfo)) {
                    showMessage(getString(com.galrifen.vmplayer.R.string.tip_is_playing));
                } else {
                    showDeleteDialog(new ArrayList<>(Arrays.asList(audioInfo)), true);
                }
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item7.getContent())) {
                if (PlayerExtensionsKt.isPlaying(audioInfo)) {
                    showMessage(getString(com.galrifen.vmplayer.R.string.tip_is_playing));
                } else {
                    showRenameDialog(audioInfo);
                }
                Tracker.getInstance().trackEvent("song_list_action", "act", "rename", "page", this.pageName);
                dialog.dismiss();
            } else if (Objects.equals(clickedTitle, item8.getContent())) {
                showInfoDialog(audioInfo);
                Tracker.getInstance().trackEvent("song_list_action", "act", "check", "page", this.pageName);
                dialog.dismiss();
            }
            return Unit.INSTANCE;
        });
        builder.build().show();
    }

    /**
     * Lists every cached playlist except the one being viewed and any favorite playlist, followed
     * by a final new-playlist entry. For example, with three such playlists, indices 0 to 2 add
     * the items to a playlist and index 3 opens CreatePlaylistDialog with the same items.
     */
    public final void showAddToPlaylistDialog(List<AudioInfo> audioList) {
        List<BottomListDialog.Item> arrayList = new ArrayList<>();
        List<Playlist> arrayList2 = new ArrayList<>();
        Collection<Playlist> arrayList3 = new ArrayList<>();
        for (Playlist playlist : AudioDataCache.Companion.getInstance().getPlaylists()) {
            if (playlist.getId() != this.playlistId && !FavoriteModelImpl.Companion.isFavorite(playlist.getId())) {
                arrayList3.add(playlist);
            }
        }
        arrayList2.addAll(arrayList3);
        for (Playlist playlist : arrayList2) {
            arrayList.add(new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_add_to_playlist2, playlist.getName()));
        }
        String string = getString(com.galrifen.vmplayer.R.string.new_playlist);
        arrayList.add(new BottomListDialog.Item(com.galrifen.vmplayer.R.drawable.ic_add_playlist_gray, string));
        Context context = Objects.requireNonNull(getContext());
        BottomListDialog.Builder builder = new BottomListDialog.Builder(context);
        builder.title("Choose a playlist");
        builder.setItems(arrayList);
        builder.setOnItemClick((dialog, index, item) -> {
            // The filter is run again on click to find how many playlist entries precede the
            // new-playlist entry.
            List<Playlist> selectable = new ArrayList<>();
            for (Playlist playlist : AudioDataCache.Companion.getInstance().getPlaylists()) {
                if (playlist.getId() != this.playlistId && !FavoriteModelImpl.Companion.isFavorite(playlist.getId())) {
                    selectable.add(playlist);
                }
            }
            // The last item, after the playlists, creates a new playlist.
            if (index >= selectable.size()) {
                DialogFragment createDialog = new CreatePlaylistDialog("song_menu", audioList, "");
                FragmentManager fragmentManager = Objects.requireNonNull(getFragmentManager());
                createDialog.show(fragmentManager, "");
            } else {
                AudioListPresenter presenter = getPresenter();
                if (presenter != null) {
                    // The id comes from the list captured when the dialog was built, so index maps
                    // to the same order as the shown entries.
                    presenter.addToPlaylist(arrayList2.get(index).getId(), audioList);
                }
                Tracker.getInstance().trackEvent("addsong_action", "from", "songlist", "source", this.pageName);
            }
            return Unit.INSTANCE;
        });
        builder.build().show();
    }

    @Override
    public void showAudioList(List<AudioInfo> audioList) {
        // Clears every item's selected flag and finds the playing row by comparing the last
        // playback position's getPosition value with each item id; if none matches,
        // playingPosition keeps its earlier value.
        PlaybackPosition playbackPosition = PlayerExtensionsKt.getAudioPlayerService().getLastPosition();
        int size = audioList.size();
        for (int i = 0; i < size; i++) {
            AudioInfo audioInfo = audioList.get(i);
            audioInfo.setSelected(false);
            if (playbackPosition != null && playbackPosition.getPosition() == audioInfo.getId()) {
                this.playingPosition = i;
            }
        }
        Activity activity = Objects.requireNonNull(getActivity());
        // The intent flag asks for a one-time jump to the playing row in library mode; it is reset
        // to false so later reloads do not scroll again.
        if (activity.getIntent().getBooleanExtra("go_music_all_song", false) && !this.fromPlaylistDetail) {
            ((RecyclerView) findView(R.id.recyclerView)).scrollToPosition(this.playingPosition);
            Activity activity2 = Objects.requireNonNull(getActivity());
            activity2.getIntent().putExtra("go_music_all_song", false);
        }
        StatusView statusView = this.statusView;
        if (statusView != null) {
            statusView.showContent(false);
        }
        AudioListAdapter audioListAdapter = this.audioListAdapter;
        if (audioListAdapter != null) {
            // The adapter gets the list first, then this field points at the same list, keeping
            // positions used by click handlers in step with the rows.
            audioListAdapter.setNewData(audioList);
        }
        this.audioList = audioList;
        updateHeader();
    }

    public final void showDeleteDialog(List<AudioInfo> audioList, boolean isDelete) {
        // More than one item gives a count such as " 3 files", so the message reads the prefix,
        // two spaces, "3 files?". One item gives its file name; an empty list fails on get(0).
        String target = audioList.size() > 1 ? " " + audioList.size() + " files" : FileUtil.getFileName(audioList.get(0).getPath());
        String message;
        // isDelete picks between deleting files and removing from the current playlist, both for
        // the message and for the action on confirm.
        if (isDelete) {
            message = Objects.requireNonNull(getContext()).getString(com.galrifen.vmplayer.R.string.dialog_msg_delete) + " " + target + "?";
        } else {
            message = Objects.requireNonNull(getContext()).getString(com.galrifen.vmplayer.R.string.dialog_msg_remove) + " " + target + "?";
        }
        String title;
        if (isDelete) {
            title = Objects.requireNonNull(getContext()).getResources().getString(com.galrifen.vmplayer.R.string.delete);
        } else {
            title = Objects.requireNonNull(getContext()).getResources().getString(com.galrifen.vmplayer.R.string.remove_from_playlist);
        }
        Context context = Objects.requireNonNull(getContext());
        NormalTipDialog2.NormalTipListener callback = new NormalTipDialog2.NormalTipListener() {
            @Override
            public void onPositive() {
                // The presenter is called only after the user confirms; cancelling does nothing.
                if (isDelete) {
                    AudioListPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.deleteAudio(audioList);
                    }
                    Tracker.getInstance().trackEvent("song_list_action", "act", "delete", "page", pageName);
                } else {
                    AudioListPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.removeFromPlaylist(playlistId, audioList);
                    }
                    Tracker.getInstance().trackEvent("song_list_action", "act", "del_plist", "page", pageName);
                }
            }

            @Override
            public void onNegative() {
            }
        };
        new NormalTipDialog2(context, title, message, callback, null, null, false, false, 240, (DefaultConstructorMarker) null).show();
    }

    @Override
    public void hideLoading() {
        StatusView statusView = this.statusView;
        if (statusView != null) {
            statusView.hideLoadingView();
        }
    }

    public final void showInfoDialog(AudioInfo audioInfo) {
        // The from value tells whether the menu was opened in playlist or library mode.
        Tracker.getInstance().trackEvent("music_menu", "act", "info", "type", "song", "from", this.fromPlaylistDetail ? "playlist" : "allsong");
        Context context = Objects.requireNonNull(getContext());
        AudioInfoDialog.Builder builder = new AudioInfoDialog.Builder(context);
        // requireNonNull makes this throw if the item has no album, artist, title, path or MIME
        // type.
        builder.setAlbum(Objects.requireNonNull(audioInfo.getAlbum()));
        builder.setArtist(Objects.requireNonNull(audioInfo.getArtist()));
        // Date, duration and size are formatted into text before being handed to the dialog.
        builder.setDate(TimeFormatter.formatTimestamp(audioInfo.getDateModify()));
        builder.setDuration(TimeFormatter.formatDuration(audioInfo.getDuration()));
        builder.setTitle(Objects.requireNonNull(audioInfo.getTitle()));
        builder.setPath(Objects.requireNonNull(audioInfo.getPath()));
        builder.setSize(FileUtil.formatSize(audioInfo.getSize()));
        builder.setFormat(Objects.requireNonNull(audioInfo.getMimeType()));
        builder.create().show();
    }

    public final void showRenameDialog(AudioInfo audioInfo) {
        Context context = Objects.requireNonNull(getContext());
        String title = audioInfo.getTitle();
        // The dialog is kept in a field so showEmpty can close it after the rename result
        // arrives.
        this.renameDialog = new RenameDialog(context, title, (name, dialog) -> {
            // The callback only forwards the new name to the presenter and does not close the
            // dialog itself.
            AudioListPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.renameAudio(audioInfo, name);
            }
            return Unit.INSTANCE;
        }, null);
        this.renameDialog.show();
    }
}
