/*
 * Stateless shared task that asks ConfigCore to fetch an update; the provider posts it from
 * delete.
 */
package com.galrifen.videoplayer.feature.remoteconfig.ipc;

import app.config.ConfigCore;

public final class DeleteFetchTask implements Runnable {
    public static final DeleteFetchTask INSTANCE = new DeleteFetchTask();

    @Override
    public final void run() {
        ConfigCore.INSTANCE.fetchUpdate();
    }
}
