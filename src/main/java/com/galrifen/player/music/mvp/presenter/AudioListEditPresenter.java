/*
 * Presenter behind the audio list editing screen: it loads a list of audios, adds or removes songs
 * in a playlist, reorders a playlist and deletes songs from the device. Each operation builds its
 * input, runs it through the model via applySchedulers, and on success updates the view, shows a
 * message and posts a PlayerEvent on the EventBus so other screens can react. Every view call is
 * null-checked because the callbacks arrive asynchronously and the view field may be null by then.
 * Subscriptions go to addDisposable, except the reorder job, which is scheduled directly on the io
 * scheduler.
 */
package com.galrifen.player.music.mvp.presenter;

import android.annotation.SuppressLint;
import android.provider.MediaStore;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;
import com.galrifen.player.mvp.BasePresenter;
import com.galrifen.vmplayer.R;

import app.audio.history.ui.HistoryListView;
import app.music.contract.AudioListEditView;
import app.music.contract.BaseModel;
import app.music.model.AudioRepository;
import app.player.base.PlayerEvent;
import app.settings.provider.ServiceResolver;
import app.util.PlayerExtensionsKt;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AudioListEditPresenter extends
	BasePresenter<AudioListEditView, AudioRepository> implements BaseModel {

	public AudioRepository model = new AudioRepository();

	public AudioListEditPresenter(AudioListEditView audioListEditView) {
		super(audioListEditView);
	}

	@Override
	public void setModel(AudioRepository model) {
		this.model = model;
	}

	public AudioRepository getModel() {
		return model;
	}

	@Override
	public void onCreate() {
	}

	/**
	 * Loads the favorite audios from the model and hands them to view.renameAudio; only a success
	 * consumer is supplied here.
	 */
	public void loadAudioList() {
		Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().loadFavoriteAudios(), view, false)
			.subscribe(new Consumer<List<AudioInfo>>() {
				@Override
				public void accept(List<AudioInfo> audioInfos) throws Exception {
					if (view != null) {
						view.renameAudio(audioInfos);
					}
				}
			});
		addDisposable(disposable);
	}

	/**
	 * Builds one PlaylistAudioJoin per audio, pairing playlistId with each audio id, so 3 songs in
	 * playlist 7 give joins (7,a), (7,b), (7,c); an empty list gives an empty join list that is
	 * still sent to the model.
	 */
	public void removeAudioFromPlaylist(final long playlistId, final List<AudioInfo> audioList) {
		int size = audioList.size();
		List<PlaylistAudioJoin> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			PlaylistAudioJoin join = new PlaylistAudioJoin(playlistId, audioList.get(i).getId());
			list.add(join);
		}
		Disposable remove = PlayerExtensionsKt.applySchedulers(getModel().removePlaylistAudio(list), view, false)
			.subscribe(new Consumer<Boolean>() {
				// The favorites branch and the playlist branch differ only in the view callback
				// and the message string; both then hide loading and post
				// remove_audio_from_playlist_success.
				@Override
				public void accept(Boolean success) throws Exception {
					// playlist id 3 is the favorites list
					if (playlistId == 3L) {
						if (view != null) {
							view.onRemovedFromFavorites(audioList);
						}
						if (view != null) {
							view.showMessage(context.getString(R.string.tip_remove_song_from_favorites));
						}
					} else {
						if (view != null) {
							view.onRemovedFromPlaylist(audioList);
						}
						if (view != null) {
							view.showMessage(context.getString(R.string.remove_song_from_playlist_success));
						}
					}
					// hideLoading runs after the removal callbacks and messages, while the add path
					// calls it before them.
					if (view != null) {
						view.hideLoading();
					}
					// The event carries playlistId and the removed list so listeners can update
					// their own copies.
					EventBus.getDefault()
						.post(new PlayerEvent("remove_audio_from_playlist_success", playlistId, audioList));
				}
			}, RemoveAudioErrorLogger.INSTANCE);
		addDisposable(remove);
	}

	/**
	 * Mirror of removeAudioFromPlaylist: the same join list is built and passed to
	 * insertPlaylistAudio, and errors go to AddAudioErrorLogger.
	 */
	@SuppressLint("CheckResult")
	public void addAudioToPlaylist(final long playlistId, final List<AudioInfo> audioList) {
		int size = audioList.size();
		List<PlaylistAudioJoin> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			PlaylistAudioJoin join = new PlaylistAudioJoin(playlistId, audioList.get(i).getId());
			list.add(join);
		}
		Disposable insertPlaylist = PlayerExtensionsKt.applySchedulers(getModel().insertPlaylistAudio(list), view, false)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean success) throws Exception {
					if (view != null) {
						view.hideLoading();
					}
					// playlist id 3 is the favorites list
					if (playlistId == 3L) {
						if (view != null) {
							view.onAddedToFavorites(audioList);
						}
						if (view != null) {
							view.showMessage(context.getString(R.string.tip_add_song_to_favorites));
						}
					} else {
						if (view != null) {
							view.onAddedToPlaylist(audioList);
						}
						if (view != null) {
							view.showMessage(context.getString(R.string.tip_add_song_to_playlist_success));
						}
					}
					// Posted after the view updates, with the same id and list as the remove event
					// but a different action name.
					EventBus.getDefault().post(new PlayerEvent("add_audio_to_playlist_success", playlistId, audioList));
				}
			}, AddAudioErrorLogger.INSTANCE);
		addDisposable(insertPlaylist);
	}

	/**
	 * Runs on an io thread and is not tracked by addDisposable. The model gets the whole join
	 * list, then an audio_list_order_change event is posted with the playlist id of the first
	 * join, which assumes every join belongs to one playlist; an empty list makes get(0) throw on
	 * that io thread.
	 */
	public void changeAudioOrder(final List<PlaylistAudioJoin> playlistAudioJoin) {
		Schedulers.io().scheduleDirect(new Runnable() {
			@Override
			public void run() {
				if (getModel() != null) {
					getModel().deletePlaylistAudio(playlistAudioJoin);
				}
				EventBus.getDefault().post(new PlayerEvent("audio_list_order_change", playlistAudioJoin.get(0).getPlaylistId()));
			}
		});
	}

	@SuppressLint("CheckResult")
	public void deleteAudios(final List<AudioInfo> audioList) {
		// Removes from the caller's list, in place, the first audio that isPlaying reports as
		// playing, so that song stays on the device; break stops after one match, e.g. [a,
		// b(playing), c] becomes [a, c].
		Iterator<AudioInfo> iterator = audioList.iterator();
		while (iterator.hasNext()) {
			AudioInfo next = iterator.next();
			if (PlayerExtensionsKt.isPlaying(next)) {
				iterator.remove();
				break;
			}
		}
		// File removal runs as a separate io task over the same list object, with no ordering
		// against the database work below.
		Schedulers.io().scheduleDirect(new FileDeleteTask(audioList));
		Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				// For each audio the MediaStore row matching its path is deleted, the history
				// service is asked to delete the ids of the whole list, and the model deletes the
				// AudioInfo record.
				for (int i = 0, size = audioList.size(); i < size; i++) {
					AudioInfo audioInfo = audioList.get(i);
					try {
						context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{audioInfo.getPath()});
					} catch (Exception e) {
						// failures here are ignored; the records below are removed anyway
					}

					HistoryListView resolve = ServiceResolver.resolve(HistoryListView.class);
					resolve.deleteItems(CollectionsKt.map(audioList, new Function1<AudioInfo, Long>() {
						@Override
						public Long invoke(AudioInfo audioInfo) {
							return audioInfo.getId();
						}
					}));
					if (getModel() != null) {
						getModel().deleteAudioInfo(audioInfo);
					}
				}
				// A single true is emitted after every item is processed; onComplete is not
				// called, so the subscriber sees exactly one success.
				emitter.onNext(true);
			}
		});
		Disposable disposable = PlayerExtensionsKt.applySchedulers(observable, view, true)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean success) throws Exception {
					// One item uses the singular message; any other count, including 0 if the only
					// item was the playing song, formats the plural string with the count, e.g. 3
					// songs gives the plural text with 3.
					if (audioList.size() == 1) {
						if (view != null) {
							view.showMessage(context.getString(R.string.delete_song_from_device_success));
						}
					} else {
						if (view != null) {
							view.showMessage(String.format(context.getString(R.string.delete_songs_from_device_success), audioList.size()));
						}
					}
					// delete_file_success is posted before the view learns which audios were
					// removed and before loading is hidden.
					EventBus.getDefault().post(new PlayerEvent("delete_file_success"));
					if (view != null) {
						view.onAudioDeleted(audioList);
					}
					if (view != null) {
						view.hideLoading();
					}
				}
			}, DeleteAudioErrorLogger.INSTANCE);
		addDisposable(disposable);
	}
}
