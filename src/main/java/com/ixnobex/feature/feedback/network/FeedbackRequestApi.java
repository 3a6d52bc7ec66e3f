/*
 * Lazily builds the Retrofit service for FeedbackNetworkManager's current host on first use and
 * caches it, so later host changes do not rebuild it.
 */
package com.ixnobex.feature.feedback.network;

import shared.kit.module.net.retrofit.RetrofitFactory;

public final class FeedbackRequestApi {
    public static IFeedbackRequesetApi api;

    public static final FeedbackRequestApi INSTANCE = new FeedbackRequestApi();

    public final IFeedbackRequesetApi getRequestApi() {
        if (api == null) {
            RetrofitFactory factory = new RetrofitFactory(FeedbackNetworkManager.INSTANCE.getHost());
            api = factory.create(IFeedbackRequesetApi.class);
        }
        return api;
    }
}
