package app.network;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;
import com.galrifen.videoplayer.feature.network.publish.config.ParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Public parameters come from the ParamProvider of the network settings made at start; the bucket
 * is the "bucket" parameter among them (0 when there is none).
 */
public class ISPNetworkManagerImpl implements ISPNetworkManager {

    @Override
    public Map<String, String> getPublicParams() {
        Map<String, String> params = new HashMap<>();
        AppNetConfig config = NetworkServiceImpl.getConfig();
        if (config != null && config.getParamProvider() != null) {
            Map<String, String> all = config.getParamProvider().getAllPublicParams();
            if (all != null) {
                params.putAll(all);
            }
        }
        return params;
    }

    @Override
    public int getBucket() {
        String bucket = getPublicParams().get(ParamProvider.PARAM_BUCKET);
        if (bucket == null) {
            return 0;
        }
        try {
            return Integer.parseInt(bucket);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
