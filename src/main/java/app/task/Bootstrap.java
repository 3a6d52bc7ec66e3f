/*
 * Stops AdConfig, marks startup as done and posts CleanupRunnable to MainHandler; isInitialized
 * reports the flag that init sets.
 */
package app.task;

import app.ads.AdConfig;
import app.common.handler.MainHandler;

public final class Bootstrap {
	public static final Bootstrap instance = new Bootstrap();
	public static boolean initialized;

	public final void init() {
		AdConfig.INSTANCE.stop();
		initialized = true;
		MainHandler.post(2, CleanupRunnable.instance);
	}

	public final boolean isInitialized() {
		return initialized;
	}
}
