/*
 * Runnable that deletes the file at each AudioInfo's path, skipping paths where no file exists;
 * deleteAudios runs it on an io thread.
 */
package com.galrifen.player.music.mvp.presenter;

import com.galrifen.player.music.data.entity.AudioInfo;

import java.io.File;
import java.util.List;

public final class FileDeleteTask implements Runnable {
	public final List audioList;

	@Override
	public final void run() {
		int size = this.audioList.size();

		// Checking the live size as well stops the loop early if the list shrinks while it runs.
		for (int i = 0; i < size && i < this.audioList.size(); ++i) {
			AudioInfo item = (AudioInfo) this.audioList.get(i);
			File file = new File(item.getPath());
			if (file.exists()) {
				file.delete();
			}
		}

	}

	public FileDeleteTask(List list) {
		super();
		this.audioList = list;
	}
}
