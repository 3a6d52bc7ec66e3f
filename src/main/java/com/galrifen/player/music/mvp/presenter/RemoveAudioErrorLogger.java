/*
 * Error handler for the remove-from-playlist subscription in AudioListEditPresenter, logging only
 * the throwable's message under the AudioListEditPresenter tag.
 */
package com.galrifen.player.music.mvp.presenter;

import app.util.LogUtil;

import io.reactivex.functions.Consumer;

public final class RemoveAudioErrorLogger<T> implements Consumer<Throwable> {

	public static final RemoveAudioErrorLogger INSTANCE = new RemoveAudioErrorLogger();

	@Override
	public final void accept(Throwable it) {
		LogUtil.logFormatted("AudioListEditPresenter", new Object[]{it.getMessage()});
	}
}
