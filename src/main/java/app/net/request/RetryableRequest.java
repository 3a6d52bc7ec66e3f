/*
 * Builds an OkHttp call from a RequestBuilder and sends it on the shared client, or on a copy that
 * carries the builder's interceptor. The answer is turned into T by decode and then parseData.
 * sendRequest goes through the builder's WrapperCallback queue when there is one. Every outcome
 * calls finished() before posting the result through dispatcher(), and the callback receives the
 * request itself.
 */
package app.net.request;

import android.text.TextUtils;

import com.galrifen.videoplayer.feature.network.publish.config.AppNetConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import app.net.client.NetClient;
import app.net.retry.RetryCallback;
import app.network.ISPNetworkManager;
import app.network.NetworkServiceImpl;
import app.settings.provider.ServiceResolver;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to an app server. The response text is turned into T (by Gson, for the type the
 * subclass names, unless the subclass parses it itself); a failed request is sent again up to the
 * builder's retry count before the callback hears of the failure. Results arrive on the main
 * thread.
 */
public class RetryableRequest<T> {
    /**
     * One Gson is shared by all requests and used for every T that is not String.
     */
    public static final Gson gson = new Gson();

    public final RequestBuilder<T> builder;
    public final NetClient.ResponseCallback<T> callback;

    public RetryableRequest(RequestBuilder<T> builder) {
        this.builder = builder;
        NetClient.ResponseCallback<T> target = builder.getCallback();
        // Without a callback there is nothing to retry for; with retry 0 the callback is used as
        // given.
        if (target != null && builder.getRetry() > 0) {
            target = new RetryCallback<>(builder.getRetry(), target);
        }
        this.callback = target;
    }

    /**
     * The public parameters every request carries, as a fresh map the caller may add to.
     */
    public static Map<String, String> getPublicParams() {
        return ServiceResolver.resolve(ISPNetworkManager.class).getPublicParams();
    }

    /**
     * True when the server answered with its success status (1).
     */
    public static boolean isSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            // Anything that is not a JSON object whose status reads as 1 gives false: an array,
            // {"status":0}, or text that cannot be parsed, which is caught below.
            JsonElement element = JsonParser.parseString(response);
            return element.isJsonObject()
                    && element.getAsJsonObject().has("status")
                    && element.getAsJsonObject().get("status").getAsInt() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the request, through the builder's queue when it has one.
     */
    public void sendRequest() {
        WrapperCallback wrapper = builder.getWrapper();
        if (wrapper != null) {
            // The queue calls execute() itself, either now or once the request ahead of it
            // finishes.
            wrapper.enqueue(this);
        } else {
            execute();
        }
    }

    public T parseData(String result) {
        // T is read from the direct generic superclass. A subclass declared as extends
        // RetryableRequest<Foo> gets Foo. A plain RetryableRequest, whose superclass is Object,
        // falls back to String and returns the text unchanged.
        Type type = String.class;
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        if (type == String.class) {
            return (T) result;
        }
        return gson.fromJson(result, type);
    }

    public Request buildRequest() {
        String url = (builder.getHost() == null ? "" : builder.getHost()) + (builder.getApi() == null ? "" : builder.getApi());
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // execute() catches this and reports it as a failure.
            throw new IllegalArgumentException("bad url " + url);
        }
        Map<String, String> params = builder.getParams();
        Request.Builder request = new Request.Builder();
        if (builder.getMethod() == RequestBuilder.METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            request.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            request.url(urlBuilder.build()).get();
        }
        if (!builder.getCache()) {
            request.header("Cache-Control", "no-cache");
        }
        return request.build();
    }

    /**
     * Response text as the server means it: decoded with the configured cipher when the network
     * settings say responses are encoded.
     */
    public String decode(String body) {
        AppNetConfig config = NetworkServiceImpl.getConfig();
        // The raw body is kept when the settings are missing, decoding is off, there is no cipher,
        // or the cipher returns null.
        if (config != null && config.isDecodeRespEnable() && config.getDataCrypto() != null) {
            String decoded = config.getDataCrypto().decrypt(body);
            if (decoded != null) {
                return decoded;
            }
        }
        return body;
    }

    public void execute() {
        Request request;
        try {
            request = buildRequest();
        } catch (Exception e) {
            // A bad URL never reaches the network, but it still passes through deliverFailure, so
            // the queue moves on and the callback hears of it.
            deliverFailure(e);
            return;
        }
        OkHttpClient client = NetClient.getClient();
        if (builder.getInterceptor() != null) {
            // newBuilder() shares the base client's connection pool and dispatcher; the
            // interceptor is added only to this copy.
            client = client.newBuilder().addInterceptor(builder.getInterceptor()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp calls this on its own thread, so parsing happens off the main thread and
                // only delivery is posted.
                try {
                    // A non-2xx status becomes an IOException naming the code, for example "http
                    // 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        deliverFailure(new IOException("http " + response.code()));
                        return;
                    }
                    T data = parseData(decode(response.body().string()));
                    deliverSuccess(data);
                } catch (Exception e) {
                    deliverFailure(e);
                } finally {
                    // Closing in finally releases the connection on every path, a parse error
                    // included.
                    response.close();
                }
            }
        });
    }

    public Dispatcher dispatcher() {
        return builder.getDispatcher() != null ? builder.getDispatcher() : Dispatcher.getInstance();
    }

    public void finished() {
        if (builder.getWrapper() != null) {
            // The queue ignores any request that is not its running one.
            builder.getWrapper().onFinished(this);
        }
    }

    public void deliverSuccess(final T data) {
        // finished() comes first, so the queue's next request may start before this callback runs.
        finished();
        dispatcher().dispatch(new Runnable() {
            @Override
            public void run() {
                // Without a callback the queue slot is still freed, and the result is dropped.
                if (callback != null) {
                    callback.onResponseSuccess(data, RetryableRequest.this, false);
                }
            }
        });
    }

    public void deliverFailure(final Exception e) {
        finished();
        dispatcher().dispatch(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponseFailure(e, RetryableRequest.this);
                }
            }
        });
    }
}
