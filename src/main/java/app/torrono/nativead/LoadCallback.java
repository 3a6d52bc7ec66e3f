/*
 * Turns the outcome of a native ad load into mediator events. When content arrives it wraps the
 * AdContent in a new NativeAd that carries the listener and the request params. When the load
 * fails it reports code -1 with an empty message.
 */
package app.torrono.nativead;

import com.torrono.sdk.response.AdContent;
import com.media.videoplayer.feature.ad.mediator.publish.ads.AdObject;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdLoader.AdListener;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdRequest;

import kotlin.collections.CollectionsKt;

public final class LoadCallback implements e.c.a.d.a {
    public final AdListener listener;
    public final AdRequest request;

    public LoadCallback(AdListener adListener, AdRequest adRequest) {
        this.listener = adListener;
        this.request = adRequest;
    }

    @Override
    public void a(AdContent adContent) {
        // The NativeAd is built even when the listener is null. A null request gives it null
        // params, so its tracking params are null.
        AdObject[] ads = {new NativeAd(adContent, this.listener, this.request != null ? this.request.getParams() : null)};
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoaded(CollectionsKt.mutableListOf(ads));
        }
    }

    @Override
    public void a() {
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdFailed(-1, "");
        }
    }
}
