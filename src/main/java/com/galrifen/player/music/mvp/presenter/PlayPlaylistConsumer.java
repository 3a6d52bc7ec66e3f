/*
 * Success handler that starts the music player in the stored Activity with the loaded audios,
 * passing 0 and the playlist id captured when PlayListPresenter.playPlaylist subscribed.
 */
package com.galrifen.player.music.mvp.presenter;

import android.app.Activity;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.util.PlayerExtensionsKt;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class PlayPlaylistConsumer<T> implements Consumer<List<AudioInfo>> {
	public final Activity activity;
	public final long playlistId;

	@Override
	public final void accept(List<AudioInfo> it) {
		Activity activity = this.activity;
		PlayerExtensionsKt.startMusicPlayer(activity, it, 0, this.playlistId);
	}

	public PlayPlaylistConsumer(Activity activity, long playlistId) {
		super();
		this.activity = activity;
		this.playlistId = playlistId;
	}
}
