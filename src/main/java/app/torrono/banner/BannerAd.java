/*
 * Adapts a full-screen SDK ad object to the mediator's AdUnit contract under the banner format.
 * BannerAdLoader builds one per request and calls load. load passes the request's unit id to the
 * SDK object and installs a callback that caches the delivered AdContent and reports this unit as
 * loaded. show, when a() on the SDK object returns true, installs a second callback that forwards
 * shown, closed and clicked events. The listener may be null, and every forward checks it first.
 */
package app.torrono.banner;

import android.content.Context;

import com.torrono.sdk.builder.InterstitialAd;
import com.torrono.sdk.response.AdContent;
import com.media.videoplayer.feature.ad.mediator.publish.AdDisplayInfo;
import com.media.videoplayer.feature.ad.mediator.publish.AdParams;
import com.media.videoplayer.feature.ad.mediator.publish.ads.AdObject;
import com.media.videoplayer.feature.ad.mediator.publish.ads.AdUnit;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdLoader.AdListener;
import com.media.videoplayer.feature.ad.mediator.publish.loader.AdRequest;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.UUID;

public final class BannerAd implements AdUnit {

    public final AdListener listener;

    public AdContent adContent;

    /**
     * The SDK object is built on first access, so a BannerAd that is never loaded or shown creates
     * none; later calls return the same instance.
     */
    public final Lazy interstitialAdLazy;

    /**
     * A random UUID per instance, so two units built from the same request still get distinct ids.
     */
    public final String uniqueId;

    public final AdRequest params;

    public final Context context;

    public BannerAd(Context context2, AdRequest adRequest, AdListener adListener) {
        this.context = context2;
        this.params = adRequest;
        this.listener = adListener;
        this.interstitialAdLazy = LazyKt.lazy(new Function0<InterstitialAd>() {
            @Override
            public InterstitialAd invoke() {
                return new InterstitialAd(BannerAd.this.context);
            }
        });
        String uuid = UUID.randomUUID().toString();
        this.uniqueId = uuid;
    }

    public final InterstitialAd getInterstitialAd() {
        Lazy lazy = this.interstitialAdLazy;
        Object value = lazy.getValue();
        return (InterstitialAd) value;
    }

    @Override
    public String getFormat() {
        return "banner";
    }

    @Override
    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public String getPlatform() {
        return "torrono";
    }

    @Override
    public String getSdkPackage() {
        return "com.torrono.sdk";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    public void load() {
        // A null request passes a null unit id instead of throwing.
        getInterstitialAd().a(this.params != null ? this.params.getUnitId() : null);
        // Assigns the SDK field directly, so a second load on the same instance replaces the
        // earlier callback.
        getInterstitialAd().c = new e.c.a.d.a() {
            @Override
            public void a(AdContent content) {
                BannerAd.this.adContent = content;
                AdListener adListener = BannerAd.this.listener;
                if (adListener != null) {
                    // The loaded list holds only this unit, and its AdContent is stored just
                    // before, so getAdContent already returns it.
                    adListener.onAdLoaded(CollectionsKt.mutableListOf(new AdObject[]{BannerAd.this}));
                }
            }

            @Override
            public void a() {
                AdListener adListener = BannerAd.this.listener;
                if (adListener != null) {
                    // Failure always reports code -1 with an empty message; no detail comes
                    // through from the SDK.
                    adListener.onAdFailed(-1, "");
                }
            }
        };
        // b() runs only when a() returns false, and the callback is assigned before that call, so
        // it is in place by then.
        if (!getInterstitialAd().a()) {
            getInterstitialAd().b();
        }
    }

    @Override
    public void show(Context context2) {
        // When a() returns false nothing happens: no listener event fires and context2 is unused.
        if (getInterstitialAd().a()) {
            getInterstitialAd().a(new e.c.a.d.c_2() {
                @Override
                public boolean a() {
                    AdListener adListener = BannerAd.this.listener;
                    if (adListener != null) {
                        adListener.onAdShown(BannerAd.this);
                    }
                    return false;
                }

                @Override
                public void b() {
                    AdListener adListener = BannerAd.this.listener;
                    if (adListener != null) {
                        // Closing always reports false as the second argument.
                        adListener.onAdClosed(BannerAd.this, false);
                    }
                }

                @Override
                public void c() {
                    AdListener adListener = BannerAd.this.listener;
                    if (adListener != null) {
                        adListener.onAdClicked(BannerAd.this);
                    }
                }
            });
            // The event callback is set before a(context2), so events raised during that call
            // already reach the listener.
            getInterstitialAd().a(context2);
        }
    }

    @Override
    public AdDisplayInfo getTrackingParams() {
        // Returns null when there is no request, no params or no value map; otherwise the params
        // map is passed to a fresh AdDisplayInfo.
        boolean hasValues = true;
        AdRequest adRequest = this.params;
        AdParams adParams = adRequest != null ? adRequest.getParams() : null;
        HashMap<String, String> map = adParams != null ? adParams.getValues() : null;
        if (map == null) {
            hasValues = false;
        }
        if (!hasValues) {
            return null;
        }
        AdDisplayInfo adDisplayInfo = new AdDisplayInfo();
        adDisplayInfo.setValues(map);
        return adDisplayInfo;
    }

    @Override
    public AdContent getAdContent() {
        return this.adContent;
    }
}
