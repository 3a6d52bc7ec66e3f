package app.net.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client all requests of the app's network module share.
 */
public final class NetClient {
    public static volatile OkHttpClient client;

    private NetClient() {
    }

    /**
     * Result of one request, delivered on the main thread. The request object is passed along so
     * a callback can send it again.
     */
    public interface ResponseCallback<T> {
        void onResponseFailure(Exception e, Object request);

        void onResponseSuccess(T response, Object request, boolean fromCache);
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (NetClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
