package app.ad.mediation;

import android.content.Context;

import app.ad.mediator.core.MediationConfig;

/**
 * The ad mediation service: set up once with the app's key and config url, then gives a loader
 * per placement.
 */
public interface AdLoaderProvider {
    void initialize(MediationConfig config);

    /**
     * Null when the placement has no config.
     */
    AdLoader createLoader(Context context, String placementId);
}
