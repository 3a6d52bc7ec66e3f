package app.network;

import java.util.Map;

/**
 * The network module's view of the app: the public parameters requests carry and the test bucket
 * the user falls in.
 */
public interface ISPNetworkManager {
    Map<String, String> getPublicParams();

    int getBucket();
}
