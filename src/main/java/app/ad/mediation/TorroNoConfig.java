/*
 * Holds two process-wide ad flags in static fields that other code reads through the getters.
 * applyConfig overwrites both at once from an AdConfig.
 */
package app.ad.mediation;

import com.media.videoplayer.feature.ad.mediator.publish.AdConfig;

/**
 * Process-wide TorroNo switches, defaulting to sandbox on and debug off until applyConfig runs.
 */
public final class TorroNoConfig {

    static {
        new TorroNoConfig();
        sandboxEnabled = true;
    }

    public static boolean debugEnabled;
    public static boolean sandboxEnabled;

    private TorroNoConfig() {
    }

    public static final boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public static final boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * adConfig must not be null, or this throws NullPointerException; each call replaces both
     * flags, so the last call wins.
     */
    public static final void applyConfig(AdConfig adConfig) {
        debugEnabled = adConfig.isDebug();
        sandboxEnabled = adConfig.isSandbox();
    }
}
