/*
 * Stateless shared task that asks ConfigCore to fetch an update; the provider posts it from
 * insert.
 */
package com.galrifen.videoplayer.feature.remoteconfig.ipc;

import app.config.ConfigCore;

public final class InsertFetchTask implements Runnable {
    public static final InsertFetchTask INSTANCE = new InsertFetchTask();

    @Override
    public final void run() {
        ConfigCore.INSTANCE.fetchUpdate();
    }
}
