/*
 * Presenter for the audio home screen that watches a settings stream from SettingsRepository and
 * tells the view to reload or clear its data. loadAudioData subscribes through applySchedulers,
 * passing the view and true, and the model field starts as a new repository that setModel can
 * replace before loading.
 */
package com.galrifen.player.music.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.music.contract.AudioHomeView;
import app.music.contract.Marker2;
import app.music.model.SettingsRepository;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AudioHomePresenter extends BasePresenter<AudioHomeView, SettingsRepository> implements
	Marker2 {

	public SettingsRepository model = new SettingsRepository();

	public AudioHomePresenter(AudioHomeView audioHomeView) {
		super(audioHomeView);
	}

	public SettingsRepository getModel() {
		return model;
	}

	@Override
	public void setModel(SettingsRepository model) {
		this.model = model;
	}

	@Override
	public void onCreate() {

	}

	public void loadAudioData() {
		// Success calls reloadData and failure calls clearData, then logs; the view may be gone by
		// then, so each call is null-checked.
		Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().observeSettings(), view, true)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean result) throws Exception {
					if (view != null) {
						view.reloadData();
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable t) throws Exception {
					if (view != null) {
						view.clearData();
					}
					LogUtil.logFormatted("AudioHomePresenter", t.getMessage());
				}
			});
		// Handing the Disposable to addDisposable is what ties this subscription to the presenter;
		// nothing else in this class keeps a reference to it.
		addDisposable(disposable);
	}


}
