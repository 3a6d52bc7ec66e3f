package app.network;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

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
        HashMap<String, Object> map = new HashMap<>();
        AppNetConfig config = NetworkServiceImpl.getConfig();
        if (config != null && config.paramProvider != null) {
            Map<String, String> params = config.paramProvider.getAllPublicParams();
            if (params != null) {
                map.putAll(params);
            }
        }
        return map;
    }
}
