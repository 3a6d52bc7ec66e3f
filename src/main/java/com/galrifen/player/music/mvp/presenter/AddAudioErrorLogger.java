/*
 * Shared error handler for the add-to-playlist subscription in AudioListEditPresenter; it only
 * logs the throwable's message under the tag AudioListPresenter.
 */
package com.galrifen.player.music.mvp.presenter;

import app.util.LogUtil;

import io.reactivex.functions.Consumer;

public final class AddAudioErrorLogger<T> implements Consumer<Throwable> {

	public static final AddAudioErrorLogger INSTANCE = new AddAudioErrorLogger();

	@Override
	public final void accept(Throwable it) {
		LogUtil.logFormatted("AudioListPresenter", new Object[]{it.getMessage()});
	}
}
