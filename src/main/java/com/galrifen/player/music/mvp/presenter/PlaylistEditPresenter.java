/*
 * Loads a playlist by id and renames a playlist through a PlaylistEntryModel, then reports the
 * result to the view. Both operations follow the same pattern: they wrap the model's stream with
 * applySchedulers (passing the view and true), subscribe, and register the Disposable with
 * addDisposable. A failure is only logged under the presenter name, and the view receives nothing
 * for it. A successful rename also posts an EventBus event.
 */
package com.galrifen.player.music.mvp.presenter;

import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.mvp.BasePresenter;

import app.core.player.music.mvp.contract.PlaylistEditContract;
import app.music.contract.PlaylistEditView;
import app.music.model.PlaylistEntryModel;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;
import app.player.base.PlayerEvent;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public final class PlaylistEditPresenter extends BasePresenter<PlaylistEditView, PlaylistEntryModel>
        implements PlaylistEditContract {
    /**
     * Replaced by setModel. Both operations read it through getModel() when they are called, so a
     * swapped model applies only to later calls.
     */
    public PlaylistEntryModel model;

    public PlaylistEditPresenter(PlaylistEditView playlistEditView) {
        super(playlistEditView);
        model = new PlaylistEntryModel();
    }

    @Override
    public PlaylistEntryModel getModel() {
        return model;
    }

    @Override
    public void setModel(PlaylistEntryModel playlistModel) {
        model = playlistModel;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void loadPlaylist(long playlistId) {
        Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().loadPlaylistById(playlistId), view, true)
                .subscribe(playlist -> {
                    // The view is checked again inside the callback because the result arrives
                    // after the call returns, and the view may be null by then.
                    if (view != null) {
                        view.showPlaylist(playlist);
                    }
                }, throwable -> LogUtil.logFormatted(getPresenterName(), throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void updatePlaylist2(Playlist playlist) {
        Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().renamePlaylistEntry(playlist), view, true)
                .subscribe(playlist1 -> {
                    if (view != null) {
                        view.showPlaylistLoaded();
                    }
                    // Posted even when the view is gone. The args array holds a single element:
                    // the playlist that the rename stream emitted.
                    EventBus.getDefault().post(new PlayerEvent("update_playlist_success", new Object[]{playlist1}));
                }, throwable -> LogUtil.logFormatted(getPresenterName(), throwable.getMessage()));
        addDisposable(disposable);
    }
}
