package app.network;

import app.settings.provider.ServiceResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * The public parameters the app sends with its requests, keyed by the ParamProvider names ("sid",
 * "ver", "pkg", ...), as the network settings handed over at start provide them.
 */
public final class CommonParams {

    private CommonParams() {
    }

    /**
     * A copy of the public parameters; empty while the network is not configured or its provider
     * gives none.
     */
    public static Map<String, Object> getParams() {
        return new HashMap<String, Object>(ServiceResolver.resolve(ISPNetworkManager.class).getPublicParams());
    }
}
