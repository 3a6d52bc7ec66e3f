package app.network.api;

import app.net.client.NetClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for one app server, on the shared HTTP client, reading JSON answers with Gson.
 */
public class ApiClient {
    public final Retrofit retrofit;

    public ApiClient(String host) {
        String baseUrl = host.endsWith("/") ? host : host + "/";
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(NetClient.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
