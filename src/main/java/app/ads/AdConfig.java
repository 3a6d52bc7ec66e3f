/*
 * Sets up the ad mediation stack in stop(). It picks a default config URL by build type, lets the
 * remote config store override it, initializes the resolved loader provider, then initializes the
 * interstitial manager.
 */
package app.ads;

import app.ad.auth.AppKey;
import app.ad.interstitial.InterstitialAdManager;
import app.ad.mediation.AdLoaderProvider;
import app.ad.mediator.core.MediationConfig;
import app.config.api.ConfigManager;
import app.config2.DebugFlag;
import app.common.AppHolder;
import app.settings.provider.ServiceResolver;

public final class AdConfig {
    public static final AdConfig INSTANCE;
    public static String releaseUrl;
    public static String testUrl;

    static {
        testUrl = "https://api.test.example/api/adserver/mediation/get/";
        INSTANCE = new AdConfig();
        releaseUrl = "https://api.example/vapi/adserver/mediation/get";
        testUrl = "https://api.test.example/api/adserver/mediation/get/";
    }

    public final void stop() {
        AdLoaderProvider service = ServiceResolver.resolve(AdLoaderProvider.class);
        // Debuggable builds default to the test endpoint and others to the release one; this is
        // only the fallback for the store lookup below.
        String string = DebugFlag.isDebuggable ? testUrl : releaseUrl;
        String configUrl = ConfigManager.INSTANCE.getStore("buss", "ad").getString("config_url", string);
        // Exceptions raised inside this block are caught and dropped, so a failed init sends
        // nothing back to the caller.
        try {
            MediationConfig.Builder builder = new MediationConfig.Builder();
            builder.setAppKey(new AppKey("YOUR_APP_ID", "YOUR_APP_SECRET"));
            builder.setContext(AppHolder.getContext());
            builder.setConfigUrl(configUrl);
            MediationConfig config = builder.build();
            // With no provider registered, loader setup is skipped, but the interstitial init
            // below still runs.
            if (service != null) {
                service.initialize(config);
            }
            InterstitialAdManager.init(AppHolder.getContext());
        } catch (Exception e) {
        }
    }
}
