/*
 * A plain mutable holder for one request, and nothing here checks its values. RetryableRequest
 * reads callback and retry once, in its constructor, so changing them later does not affect an
 * existing request. The other fields are read when the request is sent, where a bad host or api
 * only shows up as a failure.
 */
package app.net.request;

import java.util.Map;

import app.net.client.NetClient;
import okhttp3.Interceptor;

/**
 * Everything one request is made from: server, path, method, parameters, retries, the callback
 * and the dispatcher that delivers its result.
 */
public class RequestBuilder<T> {
    /**
     * Any method other than METHOD_POST is sent as GET.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * Joined to api with no separator added.
     */
    public String host;
    public String api;
    public int method = METHOD_GET;
    /**
     * GET sends these as query parameters and POST as a form body; null keys or values are
     * skipped.
     */
    public Map<String, String> params;
    public NetClient.ResponseCallback<T> callback;
    /**
     * False adds a no-cache header.
     */
    public boolean cache = true;
    /**
     * Above 0, the callback is wrapped in a RetryCallback with this count.
     */
    public int retry = 0;
    /**
     * Added to a per-request copy of the shared client.
     */
    public Interceptor interceptor;
    public WrapperCallback wrapper;
    /**
     * Null means results go to the main thread through the shared Dispatcher.
     */
    public Dispatcher dispatcher;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public NetClient.ResponseCallback<T> getCallback() {
        return callback;
    }

    public void setCallback(NetClient.ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public boolean getCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public WrapperCallback getWrapper() {
        return wrapper;
    }

    public void setWrapper(WrapperCallback wrapper) {
        this.wrapper = wrapper;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
