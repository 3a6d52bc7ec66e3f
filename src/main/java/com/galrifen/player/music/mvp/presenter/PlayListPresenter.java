/*
 * Presenter for choosing a playlist: it loads all playlists for the view and can start playback of
 * one playlist. Both methods get their data from FavoriteModelImpl through applySchedulers, hand
 * the subscription to addDisposable, and act only on success. Playback is delegated to
 * PlayPlaylistConsumer, which receives the loaded audios along with the Activity and playlist id.
 */
package com.galrifen.player.music.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.mvp.BasePresenter;

import app.music.contract.PlayListContract;
import app.music.contract.SelectPlaylistView;
import app.music.model.FavoriteModelImpl;
import app.util.PlayerExtensionsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class PlayListPresenter extends BasePresenter<SelectPlaylistView, FavoriteModelImpl>
	implements PlayListContract {

	public FavoriteModelImpl model = new FavoriteModelImpl();

	public PlayListPresenter(SelectPlaylistView audioListView) {
		super(audioListView);
	}

	public FavoriteModelImpl getModel() {
		return model;
	}

	@Override
	public void setModel(FavoriteModelImpl model) {
		this.model = model;
	}

	@Override
	public void onCreate() {
	}

	@SuppressLint("CheckResult")
	public void loadPlaylists(boolean withLoading) {
		// The third applySchedulers argument is the inverse of withLoading, so loadPlaylists(true)
		// passes false.
		Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().loadPlaylists(), view, !withLoading)
				.subscribe(new Consumer<List<Playlist>>() {
					@Override
					public void accept(List<Playlist> playlist) throws Exception {
						// An empty result closes the view instead of showing an empty list; load
						// errors only reach PlaylistErrorLogger.
						if (playlist.size() == 0) {
							if (view != null) {
								view.onClose();
							}
						} else {
							if (view != null) {
								view.showPlaylists(playlist);
							}
						}
					}
				}, PlaylistErrorLogger.INSTANCE);
		addDisposable(disposable);
	}

	public void playPlaylist(long playlistId, Activity activity) {
		Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().loadFavoriteAudios(playlistId), view, false)
				.subscribe(new PlayPlaylistConsumer(activity, playlistId));
		addDisposable(disposable);
	}
}
