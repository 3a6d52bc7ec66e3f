/*
 * Re-enqueues every non-null id from DownloadQueue's pending list and then empties that list, so a
 * later run does not enqueue the same ids again. Finally it loads the default interstitial ad.
 */
package app.task;

import app.ad.interstitial.InterstitialAdManager;
import app.util.DownloadQueue;

import java.util.List;

public final class CleanupRunnable implements Runnable {
	public static final CleanupRunnable instance = new CleanupRunnable();

	public final void run() {
		List<String> pendingQueue = DownloadQueue.getPendingList();
		if (pendingQueue != null) {
			for (String id : pendingQueue) {
				if (id != null) {
					DownloadQueue.enqueue(id);
				}
			}
			pendingQueue.clear();
		}

		InterstitialAdManager.loadDefaultAd();
	}
}
