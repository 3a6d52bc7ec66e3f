/*
 * Presenter for a single playlist's detail and management screen: it loads the playlist name or
 * detail for the view and deletes the playlist. Each method reads the model through getModel,
 * throws a NullPointerException via Intrinsics.throwNpe if it is null, and runs the model call
 * through applySchedulers with true. Only loadPlaylistDetail registers its subscription with
 * addDisposable and supplies an error consumer.
 */
package com.galrifen.player.music.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.mvp.BasePresenter;
import com.galrifen.vmplayer.R;

import app.music.contract.PlaylistDetailContract;
import app.music.contract.PlaylistManageView;
import app.music.model.FavoriteModelImpl;
import app.music.model.PlaylistModelImpl;
import app.player.base.PlayerEvent;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class PlaylistDetailPresenter extends
	BasePresenter<PlaylistManageView, PlaylistModelImpl> implements PlaylistDetailContract {

	public PlaylistModelImpl model = new PlaylistModelImpl();

	public PlaylistDetailPresenter(PlaylistManageView playlistDetailView) {
		super(playlistDetailView);
	}

	public PlaylistModelImpl getModel() {
		return model;
	}

	@Override
	public void setModel(PlaylistModelImpl model) {
		this.model = model;
	}

	@Override
	public void onCreate() {

	}

	@SuppressLint("CheckResult")
	public void loadPlaylist(long playlistId) {
		// Favorite playlists are skipped entirely, so for them the view is never asked to rename.
		if (FavoriteModelImpl.Companion.isFavorite(playlistId)) {
			return;
		}
		PlaylistModelImpl model1 = getModel();
		if (model1 == null) {
			Intrinsics.throwNpe();
		}
		// The model's loadPlaylistDetail result goes to renamePlaylist here, while the method
		// below pairs the other way, calling the model's loadPlaylist and the view's addPlaylist.
		PlayerExtensionsKt.applySchedulers(model1.loadPlaylistDetail(playlistId), view, true)
				.subscribe(new Consumer<Playlist>() {
					@Override
					public void accept(Playlist playlist) {
						if (view != null) {
							view.renamePlaylist(playlist);
						}
					}
				});
	}

	public void loadPlaylistDetail(long playlistId) {
		PlaylistModelImpl model1 = getModel();
		if (model1 == null) {
			Intrinsics.throwNpe();
		}
		Disposable disposable = PlayerExtensionsKt.applySchedulers(model1.loadPlaylist(playlistId), view, true)
				.subscribe(new Consumer<Playlist>() {
					@Override
					public void accept(Playlist playlist) {
						if (view != null) {
							view.addPlaylist(playlist);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						// Failures are logged under the name getPresenterName returns.
						LogUtil.logFormatted(PlaylistDetailPresenter.this.getPresenterName(), throwable.getMessage());
					}
				});
		addDisposable(disposable);
	}

	@SuppressLint("CheckResult")
	public void deletePlaylist(long playlistId) {
		PlaylistModelImpl model1 = getModel();
		if (model1 == null) {
			Intrinsics.throwNpe();
		}
		PlayerExtensionsKt.applySchedulers(model1.deletePlaylist(playlistId), view, true)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean success) {
						// The event is posted first, so listeners learn of the deletion even when
						// the view is gone; the empty state and the delete_success message follow
						// only while the view exists.
						EventBus.getDefault().post(new PlayerEvent("delete_playlist_success"));

						if (view != null) {
							view.showPlaylistEmpty();
						}
						if (view != null) {
							Context context = PlaylistDetailPresenter.this.context;
							// A null context throws here, after showPlaylistEmpty has already run.
							if (context == null) {
								Intrinsics.throwNpe();
							}
							String string = context.getString(R.string.delete_success);
							Intrinsics.checkExpressionValueIsNotNull(string, "context!!.getString(R.string.delete_success)");
							view.showMessage(string);
						}
					}
				});
	}
}
