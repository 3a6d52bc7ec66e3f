/*
 * showPlaylists and clearList each replace both the playlists field and the adapter data. The
 * click listeners look up a row's playlist in that field by adapter position, so the two must stay
 * in step. onViewReady uses the adapter created in initData, so initData must run first. Views are
 * found once per id and then served from viewCache until clearViewCache empties it.
 */
package com.galrifen.player.music.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.R;
import com.galrifen.player.base.BaseMvpFragment;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.mvp.presenter.PlayListPresenter;
import com.galrifen.player.music.ui.adapter.PlayListAdapter;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;

import app.music.contract.SelectPlaylistView;
import app.player.base.PlayerEvent;
import app.util.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The playlists page of the music tab: the built-in all, recent and favorite lists followed by the
 * user's playlists. A row opens the playlist, its play button plays it. The page is filled by
 * reloadAudioList, which the music tab calls after each audio sync, and refilled when playlists
 * change elsewhere.
 */
public final class PlayListFragment extends BaseMvpFragment<PlayListPresenter> implements SelectPlaylistView {
    /**
     * Null until initData runs, so showPlaylists and clearList skip the adapter before then.
     */
    public PlayListAdapter adapter;
    /**
     * Holds the same rows in the same order as the adapter, because a click position is used as an
     * index into this list.
     */
    public List<Playlist> playlists = new ArrayList<>();
    /**
     * A lookup that finds nothing stores null, which reads back as a miss, so that id is searched
     * again on the next call.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public PlayListPresenter createPresenter() {
        return new PlayListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return com.galrifen.vmplayer.R.layout.layout_list;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returns null while the fragment has no view, and nothing is cached in that case.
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
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The layout must hold a RecyclerView under this id. A missing one gives null here, and
        // the next call throws.
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new CatchLinearLayoutManager(getContext()));
        this.adapter = new PlayListAdapter();
        // setHasStableIds must be set before the adapter is attached, which is why it comes before
        // setAdapter.
        this.adapter.setHasStableIds(true);
        recyclerView.setAdapter(this.adapter);
        // With no item animator, each refill after an event replaces the rows without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onViewReady() {
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            Playlist playlist = this.playlists.get(position);
            Tracker.getInstance().trackEvent("playlist_action", "act", "click_playlist");
            // The detail destination is reached through the navigation graph, with the playlist's
            // id, name and cover packed into its arguments.
            NavHostFragment.findNavController(this).navigate(com.galrifen.vmplayer.R.id.playListDetail,
                    PlayListDetailFragment.Companion.buildArgs(playlist.getId(), playlist.getName(), playlist.getCover()));
        });
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The play button and the playing indicator both start the playlist from its first song.
            Playlist playlist = this.playlists.get(position);
            Tracker.getInstance().trackEvent("playlist_action", "act", "play_playlist");
            // The play event is tracked even when playback is then skipped because the fragment is
            // detached or has no presenter.
            FragmentActivity activity = getActivity();
            PlayListPresenter presenter = getPresenter();
            if (activity != null && presenter != null) {
                presenter.playPlaylist(playlist.getId(), activity);
            }
        });
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // The list is kept by reference, not copied, so a later change to it by the caller also
        // changes which playlist a click position picks.
        this.playlists = playlists;
        if (this.adapter != null) {
            this.adapter.setNewData(playlists);
        }
    }

    @Override
    public void clearList() {
        // A new empty list is made rather than clearing the old one, because the old one may still
        // be the caller's list from showPlaylists.
        this.playlists = new ArrayList<>();
        if (this.adapter != null) {
            this.adapter.setNewData(this.playlists);
        }
    }

    public void reloadAudioList() {
        PlayListPresenter presenter = getPresenter();
        if (presenter != null) {
            // Does nothing until the presenter exists. The false argument is passed to the
            // presenter as it stands.
            presenter.loadPlaylists(false);
        }
    }

    /**
     * Playlists created, deleted, renamed or changed elsewhere, and songs added or deleted, change
     * the rows' names, covers and counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlayerEvent event) {
        // Only these event names start a reload, and any other PlayerEvent is ignored. Because of
        // ThreadMode.MAIN, the event arrives on the main thread, and the reload is started from
        // there.
        if (Arrays.asList("create_playlist_success", "delete_playlist_success", "update_playlist_success",
                "add_audio_to_playlist_success", "remove_audio_from_playlist_success", "audio_list_order_change",
                "delete_file_success", "add_file_success").contains(event.getName())) {
            reloadAudioList();
        }
    }
}
