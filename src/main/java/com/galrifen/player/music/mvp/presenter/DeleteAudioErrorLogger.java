/*
 * Error handler for the device deletion subscription in AudioListEditPresenter; it logs only the
 * throwable's message under the AudioListEditPresenter tag.
 */
package com.galrifen.player.music.mvp.presenter;

import app.util.LogUtil;

import io.reactivex.functions.Consumer;

public final class DeleteAudioErrorLogger<T> implements Consumer<Throwable> {

	public static final DeleteAudioErrorLogger INSTANCE = new DeleteAudioErrorLogger();

	@Override
	public final void accept(Throwable it) {
		LogUtil.logFormatted("AudioListEditPresenter", new Object[]{it.getMessage()});
	}
}
