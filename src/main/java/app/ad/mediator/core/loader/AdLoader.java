/*
 * Wraps the mediation AdLoaderProvider in static methods. The first load of a placement asks the
 * provider resolved through ServiceResolver for a loader and caches it, and later loads reuse it.
 * load reports a single boolean through the callback. isLoaded and getAd read only the cache, so
 * they give false and null for a placement that was never loaded.
 */
package app.ad.mediator.core.loader;

import java.util.HashMap;
import java.util.Map;

import app.ad.mediation.AdLoaderProvider;
import app.ad.mediation.AdObject;
import app.common.AppHolder;
import app.settings.provider.ServiceResolver;

/**
 * Loads the ads of placements through the ad mediation service and keeps one loader per
 * placement.
 */
public final class AdLoader {
    /**
     * Keyed by placement id and filled only by getLoader; a null from the provider is not stored,
     * so each load of that placement asks the provider again.
     */
    public static final Map<String, app.ad.mediation.AdLoader> loaders = new HashMap<>();

    /**
     * A placement the service has no loader for fails at once.
     */
    public static void load(String placementId, final AdLoadCallback callback) {
        app.ad.mediation.AdLoader loader = getLoader(placementId);
        if (loader == null) {
            callback.onResult(false);
            return;
        }
        // The callback is replaced on every load, so only the latest caller hears the result of a
        // shared loader; progress and dismiss events are dropped here.
        loader.setCallback(new app.ad.mediation.AdLoader.AdLoadCallback() {
            @Override
            public void onLoadError(int errorCode, String errorMsg) {
                callback.onResult(false);
            }

            @Override
            public void onLoadSuccess() {
                callback.onResult(true);
            }

            @Override
            public void onProgress(AdObject ad) {
            }

            @Override
            public void onDismiss(AdObject ad, boolean clicked) {
            }
        });
        loader.load(null);
    }

    /**
     * True while the placement's load runs or its filled ad waits to be shown.
     */
    public static boolean isLoaded(String placementId) {
        app.ad.mediation.AdLoader loader = loaders.get(placementId);
        // canLoad is false both while loading and while a filled ad waits, so this is also true
        // before the load has finished.
        return loader != null && !loader.canLoad();
    }

    public static AdObject getAd(String placementId) {
        app.ad.mediation.AdLoader loader = loaders.get(placementId);
        return loader == null ? null : loader.getAd();
    }

    private static app.ad.mediation.AdLoader getLoader(String placementId) {
        app.ad.mediation.AdLoader loader = loaders.get(placementId);
        if (loader == null) {
            loader = ServiceResolver.resolve(AdLoaderProvider.class).createLoader(AppHolder.getContext(), placementId);
            if (loader != null) {
                loaders.put(placementId, loader);
            }
        }
        return loader;
    }
}
