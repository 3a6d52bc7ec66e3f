/*
 * Shows the local audio tracks that match a search query and handles every action on them. Each
 * result list arrives from the shared search view model and fills a lazily built adapter. Row
 * clicks and the more-actions menu either start playback directly or go through an
 * AudioListPresenter, which reports back through the AudioListView methods at the end of the file.
 * The presenter and the audio-update callback live from initData to onDestroyView and are keyed by
 * this fragment's toString(). Dialogs for rename, delete, file info and playlists are built here
 * and send confirmed actions to that same presenter.
 */
package com.galrifen.player.search.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.mvp.presenter.AudioListPresenter;
import com.galrifen.player.music.ui.adapter.AudioListAdapter;
import com.galrifen.player.music.ui.adapter.BaseAudioAdapter;
import com.galrifen.player.music.ui.dialog.CreatePlaylistDialog;
import com.galrifen.player.mvp.BasePresenter;
import com.galrifen.player.search.viewmodel.SearchResultVideoModel;
import com.galrifen.player.ui.dialog.BottomListDialog;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.player.core.main.ui.play.util.TimeFormatter;
import app.player.base.dialog.PlayerDialog;
import app.player.base.util.ToastUtils;
import app.audio.callback.AudioPlayerCallback;
import app.core.player.music.mvp.contract.AudioActions;
import app.music.contract.AudioListView;
import app.music.model.AudioDataCache;
import app.music.model.FavoriteModelImpl;
import app.dialog.audioinfo.AudioInfoDialog;
import app.core.player.music.ui.dialog.RenameDialog;
import app.ui.dialog.NormalTipDialog2;
import app.ui.placeholder.StatusView;
import app.util.FileUtil;
import app.util.PlayerExtensionsKt;
import app.util.Tracker;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list's click listener and as the presenter's view, so one instance takes row taps,
 * adapter callbacks and presenter results.
 */
public final class AudioResultFragment extends BaseResultFragment<SearchResultVideoModel> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, AudioListView {
    /**
     * Holds newInstance, so callers get a fragment whose argument bundle is already set, though
     * empty.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Lazily created map from view id to the View found for it, filled by findCachedViewById and
     * emptied in clearViewCache.
     */
    public HashMap _$_findViewCache;
    /**
     * Stays null until the first search result arrives in SearchResultObserver.onResult, so
     * methods that assert it non-null need a result to have been shown first.
     */
    public AudioListAdapter mAdapter;
    /**
     * Sent as the "page" or "source" value with every tracking event this fragment records.
     */
    public String pageName = "search_result";
    /**
     * Created in initData and set back to null in onDestroyView, so any use between those points
     * goes through a null check.
     */
    public AudioListPresenter presenter;
    /**
     * Holds the open rename dialog so showEmpty can dismiss it once the presenter reports back.
     */
    public RenameDialog renameDialog;

    /**
     * The number 2 is handed to BaseResultFragment as this tab's search type.
     */
    @Override
    public int getSearchType() {
        return 2;
    }

    /**
     * Looks up a view under the fragment's root once and reuses it after that.
     */
    @Override
    public View findCachedViewById(int i) {
        // The map is made on first use, so clearViewCache has nothing to clear before any lookup
        // has happened.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A miss covers both a new id and a null stored earlier, since HashMap.get returns null in
        // both cases, so failed lookups are retried.
        if (findViewById == null) {
            View q0 = getView();
            // Before onCreateView or after the view is torn down there is no root, so the lookup
            // returns null and nothing is cached.
            if (q0 == null) {
                return null;
            }
            findViewById = q0.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }

    /**
     * Empties the view cache so no View from a destroyed layout is handed out after the view is
     * recreated.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Undoes in reverse what initData set up, and also drops cached views that belong to the old
     * layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same toString() key used in initData, so the registered AudioUpdateListener is the
        // one removed.
        AudioPlayerCallback.Companion companion = AudioPlayerCallback.Companion;
        String obj = toString();
        Intrinsics.checkExpressionValueIsNotNull((Object) obj, "this.toString()");
        companion.unregister(obj);
        // The presenter is released before the field is cleared, so callbacks that check the field
        // for null do nothing from here on.
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.release();
        }
        this.presenter = null;
        clearViewCache();
    }

    /**
     * Part of the AudioListView contract; it only hides the status view's loading indicator.
     */
    @Override
    public void hideLoading() {
        StatusView resultAdapter = getResultAdapter();
        if (resultAdapter != null) {
            resultAdapter.hideLoadingView();
        }
    }

    /**
     * Despite its name this switches the status view to its content state; the extra arguments
     * fill in the default for the call's optional parameter.
     */
    @Override
    public void showLoading() {
        StatusView resultAdapter = getResultAdapter();
        if (resultAdapter != null) {
            StatusView.showContent$default(resultAdapter, false, 1, null);
        }
    }

    /**
     * The static access$ methods let the inner listener classes read and write private state and
     * call the private dialog helpers through one path.
     */
    public static final String access$getPageName$p(AudioResultFragment audioResultFragment) {
        return audioResultFragment.pageName;
    }

    public static final AudioListAdapter access$getMAdapter$p(AudioResultFragment audioResultFragment) {
        return audioResultFragment.mAdapter;
    }

    public static final AudioListPresenter access$getPresenter$p(AudioResultFragment audioResultFragment) {
        return audioResultFragment.presenter;
    }

    public static final void access$setMAdapter$p(AudioResultFragment audioResultFragment, AudioListAdapter audioListAdapter) {
        audioResultFragment.mAdapter = audioListAdapter;
    }

    /**
     * Each of these forwards straight to the matching dialog method, and the menu and playlist
     * listeners below call them.
     */
    public static final void access$showRenameDialog(AudioResultFragment audioResultFragment, AudioInfo audioInfo) {
        audioResultFragment.showRenameDialog(audioInfo);
    }

    public static final void access$showDeleteDialog(AudioResultFragment audioResultFragment, List list) {
        audioResultFragment.showDeleteDialog(list);
    }

    public static final void access$showAddToPlaylistDialog(AudioResultFragment audioResultFragment, List list) {
        audioResultFragment.showAddToPlaylistDialog(list);
    }

    public static final void access$showFileInfo(AudioResultFragment audioResultFragment, AudioInfo audioInfo) {
        audioResultFragment.showFileInfo(audioInfo);
    }

    /**
     * Empties the result list and shows the empty state when the search tab is closed.
     */
    @Override
    public void onClose() {
        AudioListAdapter audioListAdapter = this.mAdapter;
        if (audioListAdapter != null) {
            // Clears the adapter's own data list in place, and notifyDataSetChanged then lets the
            // RecyclerView drop every row.
            audioListAdapter.getData().clear();
            AudioListAdapter audioListAdapter2 = this.mAdapter;
            if (audioListAdapter2 != null) {
                audioListAdapter2.notifyDataSetChanged();
                StatusView resultAdapter = getResultAdapter();
                if (resultAdapter != null) {
                    resultAdapter.showEmpty();
                    return;
                }
                return;
            }
            // Reached when no result has arrived yet, since mAdapter is only built on the first
            // result, so closing before then throws a null-pointer exception.
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Sets up the presenter and the playback-update callback; onDestroyView tears both down.
     */
    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // The presenter takes this fragment as its AudioListView, so its results come back through
        // showEmpty, deleteAudio and the other view methods.
        this.presenter = new AudioListPresenter(this);
        AudioListPresenter audioListPresenter = this.presenter;
        if (audioListPresenter != null) {
            audioListPresenter.onCreate();
            AudioPlayerCallback.Companion companion = AudioPlayerCallback.Companion;
            String obj = toString();
            Intrinsics.checkExpressionValueIsNotNull((Object) obj, "this.toString()");
            // A toString()-based key ties the registration to this fragment instance, and
            // onDestroyView uses the same key to unregister it.
            companion.register(obj, new AudioUpdateListener());
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * The callback that the audio player calls with a long and an int each time audio is updated.
     */
    public final class AudioUpdateListener extends Lambda implements Function2<Long, Integer, Unit> {
        AudioUpdateListener() {
            super(2);
        }

        @Override
        public Unit invoke(Long l, Integer num) {
            onAudioUpdated(l.longValue(), num.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Both arguments are ignored, and every visible row is redrawn so per-row state that
         * depends on playback is drawn again.
         */
        public final void onAudioUpdated(long j, int i) {
            AudioListAdapter access$getMAdapter$p = AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this);
            if (access$getMAdapter$p != null) {
                // Nothing happens while no result has built the adapter yet.
                access$getMAdapter$p.notifyDataSetChanged();
            }
        }
    }

    /**
     * Subscribes to the view model event named "search_local_audio_result", with this fragment as
     * lifecycle owner, and passes each list to SearchResultObserver.
     */
    @Override
    public void loadResults() {
        ((SearchResultVideoModel) getViewModel()).observeEvent(this, "search_local_audio_result", new SearchResultObserver());
    }

    /**
     * Takes each list of matching tracks published by the view model and puts it on screen.
     */
    public final class SearchResultObserver extends Lambda implements Function1<List<AudioInfo>, Unit> {
        SearchResultObserver() {
            super(1);
        }

        @Override
        public Unit invoke(List<AudioInfo> list) {
            onResult(list);
            return Unit.INSTANCE;
        }

        /**
         * A null or empty list shows the empty state; any other list replaces the adapter's data.
         */
        public final void onResult(List<AudioInfo> list) {
            // The status view is told to leave its content state before the list is set;
            // showLoading and showEmpty are what the rest of this file uses for the state beside
            // the list.
            StatusView resultAdapter = AudioResultFragment.this.getResultAdapter();
            if (resultAdapter != null) {
                resultAdapter.showLoading();
            }
            // The adapter is created lazily on the first result
            if (AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this) == null) {
                // The listeners, stable ids, layout manager and adapter binding are set up once,
                // and later results reuse them.
                AudioResultFragment audioResultFragment = AudioResultFragment.this;
                // The two constructor arguments, 0L and false, are passed as they stand; their
                // meaning is set inside AudioListAdapter.
                AudioListAdapter audioListAdapter = new AudioListAdapter(0L, false);
                audioListAdapter.setOnItemChildClickListener(AudioResultFragment.this);
                audioListAdapter.setOnItemClickListener(AudioResultFragment.this);
                AudioResultFragment.access$setMAdapter$p(audioResultFragment, audioListAdapter);
                AudioListAdapter access$getMAdapter$p = AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this);
                if (access$getMAdapter$p == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Stable ids must be switched on before setAdapter, because RecyclerView.Adapter
                // refuses to change this once a RecyclerView has registered as an observer.
                access$getMAdapter$p.setHasStableIds(true);
                RecyclerView recyclerView = (RecyclerView) AudioResultFragment.this.findCachedViewById(com.galrifen.player.R.id.recyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                // The RecyclerView gets CatchLinearLayoutManager in place of the stock
                // LinearLayoutManager.
                recyclerView.setLayoutManager(new CatchLinearLayoutManager(AudioResultFragment.this.getContext()));
                RecyclerView recyclerView2 = (RecyclerView) AudioResultFragment.this.findCachedViewById(com.galrifen.player.R.id.recyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
                recyclerView2.setAdapter(AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this));
                RecyclerView recyclerView3 = (RecyclerView) AudioResultFragment.this.findCachedViewById(com.galrifen.player.R.id.recyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "recyclerView");
                // With no item animator, the full notifyDataSetChanged redraws done elsewhere in
                // this file update rows at once with no animation.
                recyclerView3.setItemAnimator(null);
            }
            // Example: a list of 4 tracks goes to the adapter, while null or an empty list leaves
            // the old rows in the adapter and only switches the status view to empty.
            if (list != null && !list.isEmpty()) {
                BaseAudioAdapter baseAudioAdapter = AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this);
                if (baseAudioAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The search key is set before the new data, so rows bound during setNewData
                // already have the current query.
                baseAudioAdapter.setSearchKey(AudioResultFragment.this.getSearchKey());
                BaseQuickAdapter baseQuickAdapter = AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this);
                if (baseQuickAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                baseQuickAdapter.setNewData(list);
            } else {
                // The adapter's old data is not cleared here; only the status view changes.
                StatusView resultAdapter2 = AudioResultFragment.this.getResultAdapter();
                if (resultAdapter2 != null) {
                    resultAdapter2.showEmpty();
                }
            }
        }
    }

    /**
     * Factory holder for the fragment; both constructors give the same empty instance.
     */
    public static final class Companion {
        public Companion() {
        }

        public final AudioResultFragment newInstance() {
            AudioResultFragment audioResultFragment = new AudioResultFragment();
            // bundleOf() with no pairs gives an empty Bundle, so getArguments() is non-null but
            // carries no keys.
            audioResultFragment.setArguments(BundleKt.bundleOf());
            return audioResultFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Opens a rename dialog filled with the track's current title and keeps it in renameDialog.
     */
    public final void showRenameDialog(AudioInfo audioInfo) {
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
            String title = audioInfo.getTitle();
            Intrinsics.checkExpressionValueIsNotNull((Object) title, "audioInfo.title");
            // The dialog gets the context, the current title and a RenameListener for this track;
            // the last arguments fill the constructor's default parameters.
            this.renameDialog = new RenameDialog(context, title, new RenameListener(audioInfo), null, 8, null);
            PlayerDialog playerDialog = this.renameDialog;
            if (playerDialog != null) {
                playerDialog.show();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Gets the name typed into the rename dialog and passes it on for the track captured at
     * creation.
     */
    public final class RenameListener extends Lambda implements Function2<String, Dialog, Unit> {
        final AudioInfo $audioInfo;

        RenameListener(AudioInfo audioInfo) {
            super(2);
            this.$audioInfo = audioInfo;
        }

        @Override
        public Unit invoke(String name, Dialog dialog) {
            onRename(name, dialog);
            return Unit.INSTANCE;
        }

        /**
         * The dialog is not dismissed here; it stays open until the presenter calls showEmpty,
         * which dismisses renameDialog.
         */
        public final void onRename(String name, Dialog dialog) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            AudioListPresenter access$getPresenter$p = AudioResultFragment.access$getPresenter$p(AudioResultFragment.this);
            if (access$getPresenter$p != null) {
                // Does nothing if the view has already been destroyed and the presenter field set
                // to null.
                access$getPresenter$p.rename(this.$audioInfo, name);
            }
        }
    }

    /**
     * Null is rejected first, then the AudioListView default implementation shows the message.
     */
    @Override
    public void showMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "message");
        AudioListView.DefaultImpls.showMessage(this, str);
    }

    /**
     * Called by the presenter after a change such as a rename: it closes any rename dialog and
     * runs the current search again, so the list shows the changed track.
     */
    @Override
    public void showEmpty() {
        // The dialog is dismissed and the field cleared, so a later call finds nothing left to
        // close.
        PlayerDialog playerDialog = this.renameDialog;
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        this.renameDialog = null;
        search(getSearchKey());
    }

    /**
     * Builds and shows the seven-entry action menu for the row at position, with the collect entry
     * set by existInCollect.
     */
    @Override
    public void onPlayStateChanged(int position, boolean existInCollect) {
        // A BooleanRef is used so the menu callback can flip the collected state and later taps in
        // the same open dialog see the new value.
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        booleanRef.element = existInCollect;
        List<BottomListDialog.Item> arrayList = new ArrayList<>();
        String a = getString(R.string.play_now);
        Intrinsics.checkExpressionValueIsNotNull((Object) a, "getString(R.string.play_now)");
        BottomListDialog.Item playNowItem = new BottomListDialog.Item(R.drawable.ic_play_now, a);
        String a2 = getString(R.string.play_next);
        Intrinsics.checkExpressionValueIsNotNull((Object) a2, "getString(R.string.play_next)");
        BottomListDialog.Item playNextItem = new BottomListDialog.Item(R.drawable.ic_play_next, a2);
        String a3 = getString(R.string.add_to_playlist);
        Intrinsics.checkExpressionValueIsNotNull((Object) a3, "getString(R.string.add_to_playlist)");
        BottomListDialog.Item addToPlaylistItem = new BottomListDialog.Item(R.drawable.ic_add_to_playlist, a3);
        // Icon and label come from the same flag: true gives ic_uncollect with cancel_collect,
        // false gives ic_collect with collect.
        int i = R.drawable.ic_collect;
        if (booleanRef.element) {
            i = R.drawable.ic_uncollect;
        }
        String a4 = getString(booleanRef.element ? R.string.cancel_collect : R.string.collect);
        Intrinsics.checkExpressionValueIsNotNull((Object) a4, "getString(if (existInCol\u2026ct else R.string.collect)");
        BottomListDialog.Item collectItem = new BottomListDialog.Item(i, a4);
        String a5 = getString(R.string.delete);
        Intrinsics.checkExpressionValueIsNotNull((Object) a5, "getString(R.string.delete)");
        BottomListDialog.Item deleteItem = new BottomListDialog.Item(R.drawable.ic_bottom_delete, a5);
        String a6 = getString(R.string.rename);
        Intrinsics.checkExpressionValueIsNotNull((Object) a6, "getString(R.string.rename)");
        BottomListDialog.Item renameItem = new BottomListDialog.Item(R.drawable.ic_rename, a6);
        String a7 = getString(R.string.file_info);
        Intrinsics.checkExpressionValueIsNotNull((Object) a7, "getString(R.string.file_info)");
        BottomListDialog.Item fileInfoItem = new BottomListDialog.Item(R.drawable.ic_bottom_detail, a7);
        // The order added here is the order shown, from "play now" at the top to "file info" at
        // the bottom.
        arrayList.add(playNowItem);
        arrayList.add(playNextItem);
        arrayList.add(addToPlaylistItem);
        arrayList.add(collectItem);
        arrayList.add(deleteItem);
        arrayList.add(renameItem);
        arrayList.add(fileInfoItem);
        // Every branch that finds mAdapter, the context or the title null throws a null-pointer
        // exception before any dialog is shown.
        AudioListAdapter audioListAdapter = this.mAdapter;
        if (audioListAdapter != null) {
            // Position must be a valid index into the adapter's current data, or get throws
            // IndexOutOfBoundsException.
            AudioInfo audioInfo = (AudioInfo) audioListAdapter.getData().get(position);
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                BottomListDialog.Builder builder = new BottomListDialog.Builder(context);
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo, "audioInfo");
                String title = audioInfo.getTitle();
                if (title != null) {
                    builder.title(title);
                    builder.setItems(arrayList);
                    // Not cancelable, so the dialog closes only through an action branch that
                    // dismisses it.
                    builder.setCancelable(false);
                    // The items are passed so that taps can be matched by display text; the
                    // constructor parameters are in a different order from the fields they fill.
                    builder.setOnItemClick(new BottomItemClick(fileInfoItem, renameItem, deleteItem, collectItem, addToPlaylistItem, playNextItem, playNowItem, position, audioInfo, booleanRef));
                    builder.build().show();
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

    /**
     * Runs one menu action, chosen by comparing the tapped item's display text with each item it
     * holds.
     */
    public final class BottomItemClick extends Lambda implements Function3<BottomListDialog, Integer, BottomListDialog.Item, Unit> {
        final Ref.BooleanRef $collectedRef;
        final BottomListDialog.Item $delete;
        final BottomListDialog.Item $fileInfo;
        final AudioInfo $item;
        final BottomListDialog.Item $playNext;
        final BottomListDialog.Item $playNow;
        final int $position;
        final BottomListDialog.Item $rename;
        /**
         * Holds the add-to-playlist item passed from onPlayStateChanged, and its branch opens the
         * playlist chooser.
         */
        final BottomListDialog.Item $share;
        /**
         * Holds the collect/cancel-collect item, whose icon and text are changed in place when
         * toggled.
         */
        final BottomListDialog.Item $uncollect;

        /**
         * Argument order follows the call in onPlayStateChanged: file info, rename, delete,
         * collect, add to playlist, play next, play now, then position, track and the shared flag.
         */
        BottomItemClick(BottomListDialog.Item item, BottomListDialog.Item item2, BottomListDialog.Item item3, BottomListDialog.Item item4, BottomListDialog.Item item5, BottomListDialog.Item item6, BottomListDialog.Item item7, int i, AudioInfo audioInfo, Ref.BooleanRef booleanRef) {
            super(3);
            this.$fileInfo = item;
            this.$rename = item2;
            this.$delete = item3;
            this.$uncollect = item4;
            this.$share = item5;
            this.$playNext = item6;
            this.$playNow = item7;
            this.$position = i;
            this.$item = audioInfo;
            this.$collectedRef = booleanRef;
        }

        @Override
        public Unit invoke(BottomListDialog bottomListDialog, Integer num, BottomListDialog.Item item) {
            onItemClick(bottomListDialog, num.intValue(), item);
            return Unit.INSTANCE;
        }

        /**
         * The tapped index is not used; the branch is found by text, and if two items had the same
         * text the first matching branch would run.
         */
        public final void onItemClick(BottomListDialog bottomListDialog, int i, BottomListDialog.Item item) {
            Intrinsics.checkParameterIsNotNull(bottomListDialog, "dialog");
            Intrinsics.checkParameterIsNotNull(item, "item");
            // This is read before any branch runs, so the collect branch sees the text the item
            // had at the moment of the tap, before it rewrites that text.
            String displayText = item.getDisplayText();
            // Play now starts the player with the whole result list at this position, so the
            // tracks after it follow in order.
            if (Intrinsics.areEqual((Object) displayText, (Object) this.$playNow.getDisplayText())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "play_now", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                // If the fragment is no longer attached, playback is skipped but the event is
                // still tracked and the dialog still closes.
                FragmentActivity N = AudioResultFragment.this.getActivity();
                if (N != null) {
                    // mAdapter is used with no null check; this works because the menu is only
                    // built after onPlayStateChanged found the adapter non-null.
                    List data = AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this).getData();
                    Intrinsics.checkExpressionValueIsNotNull((Object) data, "mAdapter!!.data");
                    PlayerExtensionsKt.startMusicPlayer(N, data, this.$position, -1L);
                }
                bottomListDialog.dismiss();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$playNext.getDisplayText())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "play_next", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                AudioInfo audioInfo = this.$item;
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo, "audioInfo");
                // The check uses the captured track, while the queued item is read again from the
                // adapter at the same position.
                if (PlayerExtensionsKt.isPlaying(audioInfo)) {
                    ToastUtils.showToast(R.string.tip_is_playing);
                } else {
                    ToastUtils.showToast(R.string.tip_play_next);
                    FragmentActivity N2 = AudioResultFragment.this.getActivity();
                    if (N2 != null) {
                        Intrinsics.checkExpressionValueIsNotNull((Object) N2, "activity!!");
                        // The two flags passed here select the queue-next behaviour of
                        // startMusicPlayer; a detached fragment throws a null-pointer exception.
                        PlayerExtensionsKt.startMusicPlayer(N2, (AudioInfo) AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this).getData().get(this.$position), true, false);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                bottomListDialog.dismiss();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$share.getDisplayText())) {
                Tracker.getInstance().trackEvent("song_list_action", "act", "add_plist", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                AudioResultFragment audioResultFragment = AudioResultFragment.this;
                AudioInfo audioInfo2 = this.$item;
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo2, "audioInfo");
                // The list is mutable, so the chooser and CreatePlaylistDialog get a list they can
                // change.
                AudioResultFragment.access$showAddToPlaylistDialog(audioResultFragment, CollectionsKt.mutableListOf(new AudioInfo[]{audioInfo2}));
                bottomListDialog.dismiss();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$uncollect.getDisplayText())) {
                // The flag is the collected state shown when the menu opened or after the last
                // toggle.
                if (this.$collectedRef.element) {
                    AudioListPresenter access$getPresenter$p = AudioResultFragment.access$getPresenter$p(AudioResultFragment.this);
                    if (access$getPresenter$p != null) {
                        // The same fixed playlist id 3L is used here and in the add branch, so
                        // both sides of the toggle act on one playlist.
                        access$getPresenter$p.removeFromPlaylist(3L, CollectionsKt.mutableListOf(new AudioInfo[]{(AudioInfo) AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this).getData().get(this.$position)}));
                    }
                    Tracker.getInstance().trackEvent("song_list_action", "act", "del_favorite", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                    // The flag flips right after the presenter call, before any result is known,
                    // so the next tap takes the opposite branch.
                    this.$collectedRef.element = false;
                    // Icon and text are set to the "collect" state so the item offers the opposite
                    // action.
                    item.setIconRes(R.drawable.ic_collect);
                    Context context = AudioResultFragment.this.getContext();
                    if (context != null) {
                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                        String string = context.getResources().getString(R.string.collect);
                        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context!!.resources.getString(R.string.collect)");
                        item.setContent(string);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    AudioListPresenter access$getPresenter$p2 = AudioResultFragment.access$getPresenter$p(AudioResultFragment.this);
                    if (access$getPresenter$p2 != null) {
                        access$getPresenter$p2.addToPlaylist(3L, CollectionsKt.mutableListOf(new AudioInfo[]{(AudioInfo) AudioResultFragment.access$getMAdapter$p(AudioResultFragment.this).getData().get(this.$position)}));
                    }
                    // Tracked after the request whether or not a presenter was there to take it.
                    Tracker.getInstance().trackEvent("song_list_action", "act", "add_favorite", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                    // Example: opened with existInCollect false, a first tap adds the track and
                    // sets the flag true, and a second tap removes it again.
                    this.$collectedRef.element = true;
                    item.setIconRes(R.drawable.ic_uncollect);
                    Context context2 = AudioResultFragment.this.getContext();
                    if (context2 != null) {
                        Intrinsics.checkExpressionValueIsNotNull((Object) context2, "context!!");
                        String string2 = context2.getResources().getString(R.string.cancel_collect);
                        Intrinsics.checkExpressionValueIsNotNull((Object) string2, "context!!.resources.getS\u2026(R.string.cancel_collect)");
                        item.setContent(string2);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // The item was changed in place, so the dialog's list is redrawn to show the new
                // icon and text.
                bottomListDialog.refreshAdapter();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$delete.getDisplayText())) {
                AudioInfo audioInfo3 = this.$item;
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo3, "audioInfo");
                // isCurrent is checked here, while play next checks isPlaying.
                if (PlayerExtensionsKt.isCurrent(audioInfo3)) {
                    AudioResultFragment audioResultFragment2 = AudioResultFragment.this;
                    String a = audioResultFragment2.getString(R.string.tip_is_playing);
                    Intrinsics.checkExpressionValueIsNotNull((Object) a, "getString(R.string.tip_is_playing)");
                    audioResultFragment2.showMessage(a);
                } else {
                    AudioResultFragment audioResultFragment3 = AudioResultFragment.this;
                    AudioInfo audioInfo4 = this.$item;
                    Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo4, "audioInfo");
                    AudioResultFragment.access$showDeleteDialog(audioResultFragment3, CollectionsKt.mutableListOf(new AudioInfo[]{audioInfo4}));
                }
                // The menu closes in both cases; the delete confirmation is a separate dialog.
                bottomListDialog.dismiss();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$rename.getDisplayText())) {
                AudioInfo audioInfo5 = this.$item;
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo5, "audioInfo");
                // A track that is current shows the "is playing" message in place of a dialog.
                if (PlayerExtensionsKt.isCurrent(audioInfo5)) {
                    AudioResultFragment audioResultFragment4 = AudioResultFragment.this;
                    String a2 = audioResultFragment4.getString(R.string.tip_is_playing);
                    Intrinsics.checkExpressionValueIsNotNull((Object) a2, "getString(R.string.tip_is_playing)");
                    audioResultFragment4.showMessage(a2);
                } else {
                    AudioResultFragment audioResultFragment5 = AudioResultFragment.this;
                    AudioInfo audioInfo6 = this.$item;
                    Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo6, "audioInfo");
                    AudioResultFragment.access$showRenameDialog(audioResultFragment5, audioInfo6);
                }
                // The rename event is tracked even when the rename was refused.
                Tracker.getInstance().trackEvent("song_list_action", "act", "rename", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                bottomListDialog.dismiss();
            } else if (Intrinsics.areEqual((Object) displayText, (Object) this.$fileInfo.getDisplayText())) {
                AudioResultFragment audioResultFragment6 = AudioResultFragment.this;
                AudioInfo audioInfo7 = this.$item;
                Intrinsics.checkExpressionValueIsNotNull((Object) audioInfo7, "audioInfo");
                AudioResultFragment.access$showFileInfo(audioResultFragment6, audioInfo7);
                Tracker.getInstance().trackEvent("song_list_action", "act", "check", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
                bottomListDialog.dismiss();
            }
        }
    }

    /**
     * Fills an AudioInfoDialog from the track and shows it.
     */
    public final void showFileInfo(AudioInfo audioInfo) {
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
            AudioInfoDialog.Builder builder = new AudioInfoDialog.Builder(context);
            String album = audioInfo.getAlbum();
            // Album, artist, title, path and MIME type must each be non-null; the first null found
            // throws a null-pointer exception and no dialog is shown.
            if (album != null) {
                builder.setAlbum(album);
                String artist = audioInfo.getArtist();
                if (artist != null) {
                    builder.setArtist(artist);
                    // Date and duration are formatted by TimeFormatter and size by FileUtil before
                    // they go to the builder.
                    builder.setDate(TimeFormatter.formatTimestamp(audioInfo.getDateModify()));
                    builder.setDuration(TimeFormatter.formatDuration(audioInfo.getDuration()));
                    String title = audioInfo.getTitle();
                    if (title != null) {
                        builder.setTitle(title);
                        String path = audioInfo.getPath();
                        if (path != null) {
                            builder.setPath(path);
                            builder.setSize(FileUtil.formatSize(audioInfo.getSize()));
                            String mimeType = audioInfo.getMimeType();
                            if (mimeType != null) {
                                builder.setFormat(mimeType);
                                builder.create().show();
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
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Asks the user to confirm deleting the given tracks; only confirming reaches the presenter.
     */
    public final void showDeleteDialog(List<AudioInfo> list) {
        String fileName;
        // Callers in this file pass a one-element list; an empty list would make get(0) throw
        // IndexOutOfBoundsException.
        if (list.size() <= 1) {
            fileName = FileUtil.getFileName(list.get(0).getPath());
        } else {
            // Example: for 3 tracks the name part is " 3 files", so the message ends with two
            // spaces before "3 files?".
            fileName = " " + list.size() + " files";
        }
        // The message is the delete prompt string, a space, the name part and a question mark.
        StringBuilder sb = new StringBuilder();
        Context context = getContext();
        if (context != null) {
            sb.append(context.getString(R.string.dialog_msg_delete));
            sb.append(" ");
            sb.append(fileName);
            sb.append("?");
            String sb2 = sb.toString();
            Context context2 = getContext();
            if (context2 != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) context2, "context!!");
                String string = context2.getResources().getString(R.string.delete);
                Intrinsics.checkExpressionValueIsNotNull((Object) string, "context!!.resources.getString(R.string.delete)");
                Context context3 = getContext();
                if (context3 != null) {
                    Intrinsics.checkExpressionValueIsNotNull((Object) context3, "context!!");
                    // The title is the delete string and the message is the prompt built above;
                    // the remaining arguments fill the constructor's defaults.
                    new NormalTipDialog2(context3, string, sb2, new DeleteListener(list), null, null, false, false, 240, null).show();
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

    /**
     * Holds the list to delete until the user answers the confirmation dialog.
     */
    public final class DeleteListener implements NormalTipDialog2.NormalTipListener {
        final List $audioList;

        DeleteListener(List list) {
            this.$audioList = list;
        }

        @Override
        public void onCancel() {
        }

        /**
         * The presenter deletes the tracks and reports back through deleteAudio, which removes
         * them from the list on screen.
         */
        @Override
        public void onConfirm() {
            AudioListPresenter access$getPresenter$p = AudioResultFragment.access$getPresenter$p(AudioResultFragment.this);
            if (access$getPresenter$p != null) {
                access$getPresenter$p.delete(this.$audioList);
            }
            // Tracked on confirm whether or not a presenter was there to do the delete.
            Tracker.getInstance().trackEvent("song_list_action", "act", "delete", "page", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
        }
    }

    /**
     * Offers every playlist except favorites, plus a final "new playlist" entry, as targets for
     * the given tracks.
     */
    public final void showAddToPlaylistDialog(List<AudioInfo> list) {
        List<BottomListDialog.Item> arrayList = new ArrayList<>();
        List<Playlist> arrayList2 = new ArrayList<>();
        // Playlists whose ids FavoriteModelImpl treats as favorite are filtered out, so the
        // chooser lists user playlists only.
        Iterable playlists = AudioDataCache.Companion.getInstance().getPlaylists();
        Collection arrayList3 = new ArrayList();
        for (Object obj : playlists) {
            if (!FavoriteModelImpl.Companion.isFavorite(((Playlist) obj).getId())) {
                arrayList3.add(obj);
            }
        }
        // arrayList2 keeps the filtered playlists in display order, so index n in the dialog is
        // playlist n in this list.
        arrayList2.addAll(arrayList3);
        for (Playlist playlist : arrayList2) {
            String name = playlist.getName();
            arrayList.add(new BottomListDialog.Item(R.drawable.ic_add_to_playlist2, name));
        }
        // The "new playlist" entry goes last, at index arrayList2.size().
        String a = getString(R.string.new_playlist);
        Intrinsics.checkExpressionValueIsNotNull((Object) a, "getString(R.string.new_playlist)");
        arrayList.add(new BottomListDialog.Item(R.drawable.ic_add_playlist_gray, a));
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
            BottomListDialog.Builder builder = new BottomListDialog.Builder(context);
            // The title is a fixed English string, not a resource.
            builder.title("Choose a playlist");
            builder.setItems(arrayList);
            // The listener gets the tracks and the same filtered list, so a tapped index maps
            // straight to a playlist.
            builder.setOnItemClick(new PlaylistItemClick(list, arrayList2));
            builder.build().show();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Adds the tracks to the chosen playlist, or opens CreatePlaylistDialog when the last entry is
     * tapped.
     */
    public final class PlaylistItemClick extends Lambda implements Function3<BottomListDialog, Integer, BottomListDialog.Item, Unit> {
        final List $audioList;
        final List<Playlist> $playlists;

        PlaylistItemClick(List list, List<Playlist> playlists) {
            super(3);
            this.$audioList = list;
            this.$playlists = playlists;
        }

        @Override
        public Unit invoke(BottomListDialog bottomListDialog, Integer num, BottomListDialog.Item item) {
            onItemClick(bottomListDialog, num.intValue(), item);
            return Unit.INSTANCE;
        }

        /**
         * Unlike the menu listener, this one does use the tapped index.
         */
        public final void onItemClick(BottomListDialog bottomListDialog, int i, BottomListDialog.Item item) {
            Intrinsics.checkParameterIsNotNull(bottomListDialog, "dialog");
            Intrinsics.checkParameterIsNotNull(item, "item");
            // The filtered list is built again from the cache only to find the index of the "new
            // playlist" entry.
            Iterable lists = AudioDataCache.Companion.getInstance().getPlaylists();
            ArrayList arrayList = new ArrayList();
            for (Object next : lists) {
                if (!FavoriteModelImpl.Companion.isFavorite(((Playlist) next).getId())) {
                    arrayList.add(next);
                }
            }
            // The last entry after the playlists is "new playlist"
            if (i >= arrayList.size()) {
                // Example: with two non-favorite playlists, indexes 0 and 1 add to them and index
                // 2 opens this dialog with the tracks.
                DialogFragment newInstance = new CreatePlaylistDialog("song_menu", this.$audioList, null, 4, null);
                FragmentManager Y = AudioResultFragment.this.getFragmentManager();
                if (Y != null) {
                    newInstance.show(Y, "");
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // Indexes below the count take their id from the list captured when the dialog was
                // built, so this depends on the cache count being the same now.
                AudioListPresenter access$getPresenter$p = AudioResultFragment.access$getPresenter$p(AudioResultFragment.this);
                if (access$getPresenter$p != null) {
                    access$getPresenter$p.addToPlaylist(this.$playlists.get(i).getId(), this.$audioList);
                }
                // Tracked even if the presenter is gone and nothing was added.
                Tracker.getInstance().trackEvent("addsong_action", "from", "songlist", "source", AudioResultFragment.access$getPageName$p(AudioResultFragment.this));
            }
        }
    }

    /**
     * Only rejects null; the list shown here comes from the search observer, not from this
     * callback.
     */
    @Override
    public void showAudioList(List<AudioInfo> audioList) {
        Intrinsics.checkParameterIsNotNull(audioList, "audioList");
    }

    /**
     * Called by the presenter after a delete: it drops the tracks from the list and updates the
     * status view.
     */
    @Override
    public void deleteAudio(List<AudioInfo> audioList) {
        Intrinsics.checkParameterIsNotNull(audioList, "audioList");
        AudioListAdapter audioListAdapter = this.mAdapter;
        if (audioListAdapter != null) {
            List data = audioListAdapter.getData();
            if (data != null) {
                // removeAll compares with AudioInfo.equals, so only entries equal to the deleted
                // ones go.
                data.removeAll(audioList);
            }
        }
        AudioListAdapter audioListAdapter2 = this.mAdapter;
        if (audioListAdapter2 != null) {
            audioListAdapter2.notifyDataSetChanged();
        }
        // Rows left means the list stays, while an empty list switches to the empty state; a null
        // adapter throws here.
        AudioListAdapter audioListAdapter3 = this.mAdapter;
        if (audioListAdapter3 != null) {
            List data = audioListAdapter3.getData();
            // Example: deleting the only result leaves size 0 and shows the empty view.
            if (data.size() == 0) {
                StatusView resultAdapter = getResultAdapter();
                if (resultAdapter != null) {
                    resultAdapter.showEmpty();
                    return;
                }
                return;
            }
            // With rows still there, the status view gets showLoading, the same call onResult
            // makes before it sets a list.
            StatusView resultAdapter2 = getResultAdapter();
            if (resultAdapter2 != null) {
                resultAdapter2.showLoading();
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Each of these AudioListView callbacks hands straight to the shared AudioActions code with
     * this fragment.
     */
    @Override
    public void addToPlaylist(List<AudioInfo> list) {
        AudioActions.addToPlaylist(this, list);
    }

    @Override
    public void removeFromPlaylist(List<AudioInfo> list) {
        AudioActions.removeFromPlaylist(this, list);
    }

    @Override
    public void addToQueue(List<AudioInfo> list) {
        AudioActions.addToQueue(this, list);
    }

    @Override
    public void renameAudio(List<AudioInfo> list) {
        AudioActions.renameAudio(this, list);
    }

    @Override
    public void shareAudio(List<AudioInfo> list) {
        AudioActions.shareAudio(this, list);
    }

    /**
     * Only the more button on a row of an AudioListAdapter is handled; other child views do
     * nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (view.getId() == R.id.ivMore && (adapter instanceof AudioListAdapter)) {
            AudioListPresenter audioListPresenter = this.presenter;
            if (audioListPresenter != null) {
                // The presenter gets the position, -1L and the track id; position must be in range
                // for getData().get.
                audioListPresenter.onMoreClick(i, -1L, ((AudioInfo) ((AudioListAdapter) adapter).getData().get(i)).getId());
            }
        }
    }

    /**
     * A row tap plays the whole result list from the tapped position.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (adapter instanceof AudioListAdapter) {
            FragmentActivity N = getActivity();
            if (N != null) {
                // -1L is passed as the last argument, the same value play now uses in the menu.
                PlayerExtensionsKt.startMusicPlayer(N, ((AudioListAdapter) adapter).getData(), i, -1L);
            }
            // The play-start event is tracked even when the activity is gone and playback did not
            // start.
            Tracker.getInstance().trackEvent("search_play_start", "act", "play_start", "type", "music");
        }
    }
}
