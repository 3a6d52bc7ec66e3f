/*
 * Builds the feedback request API from FeedbackNetworkManager's host on first use and keeps it.
 * Changing the host afterwards does not affect the cached instance.
 */
package com.galrifen.videoplayer.feature.feedback.network;

import app.network.api.ApiClient;

public final class FeedbackRequestApi {
    public static IFeedbackRequesetApi api;
    public static final FeedbackRequestApi INSTANCE = new FeedbackRequestApi();

    public final IFeedbackRequesetApi getRequestApi() {
        if (api == null) {
            api = new ApiClient(FeedbackNetworkManager.INSTANCE.getHost()).create(IFeedbackRequesetApi.class);
        }
        IFeedbackRequesetApi IFeedbackRequesetApi = api;
        if (IFeedbackRequesetApi != null) {
            return IFeedbackRequesetApi;
        }
        // Reached only if ApiClient's create returned null.
        throw new NullPointerException();
    }
}
