package com.galrifen.videoplayer.feature.remoteconfig.ipc;

import app.common.base.core.config.ConfigFetcher;

/**
 * Stateless singleton posted when the provider handles a delete fetch request.
 */
public final class DeleteFetchTask implements Runnable {
    public static final DeleteFetchTask INSTANCE = new DeleteFetchTask();

    @Override
    public final void run() {
        ConfigFetcher.ConfigCore.fetchUpdate();
    }
}
