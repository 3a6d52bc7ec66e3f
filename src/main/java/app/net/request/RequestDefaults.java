package app.net.request;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor requests get by default: the app servers answer in JSON.
 */
public final class RequestDefaults {
    private RequestDefaults() {
    }

    public static Interceptor create() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .build());
            }
        };
    }
}
