/*
 * Error handler for PlayListPresenter.loadPlaylists that logs the throwable's message under the
 * PlayListPresenter tag and does nothing else.
 */
package com.galrifen.player.music.mvp.presenter;

import app.util.LogUtil;

import io.reactivex.functions.Consumer;

public final class PlaylistErrorLogger<T> implements Consumer<Throwable> {

	public static final PlaylistErrorLogger INSTANCE = new PlaylistErrorLogger();

	@Override
	public final void accept(Throwable it) {
		LogUtil.logFormatted("PlayListPresenter", new Object[]{it.getMessage()});
	}
}
