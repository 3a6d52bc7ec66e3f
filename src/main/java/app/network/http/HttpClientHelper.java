package app.network.http;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;

import java.util.List;

import app.network.NetworkServiceImpl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Applies the network settings made at start to an HTTP client that a module builds itself.
 */
public final class HttpClientHelper {
    public static final HttpClientHelper instance = new HttpClientHelper();

    public static HttpClientHelper getInstance() {
        return instance;
    }

    /**
     * Adds the common interceptors of the network settings, if any.
     */
    public void configure(OkHttpClient.Builder builder) {
        AppNetConfig config = NetworkServiceImpl.getConfig();
        if (config == null) {
            return;
        }
        List<Interceptor> interceptors = config.getCommonInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
    }
}
