package com.galrifen.player.music.mvp.presenter;

import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.mvp.BasePresenter;

import app.core.player.music.mvp.contract.PlaylistEditContract;
import app.music.contract.PlaylistEditView;
import app.core.player.music.mvp.model.PlaylistModel;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;
import app.player.base.PlayerEvent;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for editing one playlist: loads it by id and saves changes, with every subscription
 * handed to addDisposable.
 */
public final class PlaylistEditPresenter extends BasePresenter<PlaylistEditView, PlaylistModel>
        implements PlaylistEditContract {
    public PlaylistModel model;

    public PlaylistEditPresenter(PlaylistEditView playlistEditView) {
        super(playlistEditView);
        model = new PlaylistModel();
    }

    @Override
    public PlaylistModel getModel() {
        return model;
    }

    @Override
    public void setModel(PlaylistModel playlistModel) {
        model = playlistModel;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void loadPlaylist(long playlistId) {
        // The result is delivered only while a view is attached; errors are logged by message and
        // not shown to the view.
        Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().getPlaylistById(playlistId), view, false, 2, null)
                .subscribe(playlist -> {
                    if (view != null) {
                        view.showPlaylist(playlist);
                    }
                }, throwable -> LogUtil.logFormatted(getTAG(), throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void updatePlaylist2(Playlist playlist) {
        // On success the view is told first, then an update_playlist_success event carrying the
        // saved playlist goes to the default EventBus, and it is posted even when the view is
        // gone.
        Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().updatePlaylist(playlist), view, false, 2, null)
                .subscribe(playlist1 -> {
                    if (view != null) {
                        view.showPlaylistLoaded();
                    }
                    EventBus.getDefault().post(new PlayerEvent("update_playlist_success", new Object[]{playlist1}));
                }, throwable -> LogUtil.logFormatted(getTAG(), throwable.getMessage()));
        addDisposable(disposable);
    }
}
