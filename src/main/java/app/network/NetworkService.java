package app.network;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

/**
 * The app's network module: takes the settings every request is made with.
 */
public interface NetworkService {
    void configure(AppNetConfig config);
}
