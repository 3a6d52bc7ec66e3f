/*
 * Stand-in for the ad mediation service (app.ad.loader.AdManagerImpl and the ad SDKs behind it),
 * whose ad server can't be reached: like the real service while it has no placement config, it
 * gives no loader for any placement, so every ad load fails.
 */
package app.ad.mediation;

import android.content.Context;

import app.ad.mediator.core.MediationConfig;

public final class StandInAdLoaderProvider implements AdLoaderProvider {
    @Override
    public void initialize(MediationConfig config) {
    }

    @Override
    public AdLoader createLoader(Context context, String placementId) {
        return null;
    }
}
