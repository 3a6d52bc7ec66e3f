package com.galrifen.player.music.mvp.presenter;

import com.galrifen.player.mvp.BasePresenter;

import app.music.contract.AudioHomeView;
import app.music.contract.Marker2;
import app.music.model.AudioHomeModel;
import app.util.LogUtil;
import app.util.PlayerExtensionsKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Presenter for the audio home screen; loads audio data through the model and reports start or
 * failure to the view.
 */
public final class AudioHomePresenter extends BasePresenter<AudioHomeView, AudioHomeModel> implements
	Marker2 {

	public AudioHomeModel model = new AudioHomeModel();

	public AudioHomePresenter(AudioHomeView audioHomeView) {
		super(audioHomeView);
	}

	public AudioHomeModel getModel() {
		return model;
	}

	@Override
	public void setModel(AudioHomeModel model) {
		this.model = model;
	}

	@Override
	public void onCreate() {

	}

	public void loadAudioData() {
		// Success calls onStart2 and failure calls onStop2, then logs; the view may be gone by
		// then, so each call is null-checked.
		Disposable disposable = PlayerExtensionsKt.applySchedulers(getModel().initAudioData(), view)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean result) throws Exception {
					if (view != null) {
						view.onStart2();
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable t) throws Exception {
					if (view != null) {
						view.onStop2();
					}
					LogUtil.logFormatted("AudioHomePresenter", t.getMessage());
				}
			});
		addDisposable(disposable);
	}


}
