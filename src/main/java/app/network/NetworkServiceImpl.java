package app.network;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

/**
 * Keeps the network settings that NetworkTask hands over at start, for the request code to read.
 */
public class NetworkServiceImpl implements NetworkService {
    public static volatile AppNetConfig config;

    @Override
    public void configure(AppNetConfig config) {
        NetworkServiceImpl.config = config;
    }

    public static AppNetConfig getConfig() {
        return config;
    }
}
