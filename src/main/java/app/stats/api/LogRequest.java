/*
 * Builds retryable POST requests that carry a serialized log payload to the configured statistics
 * host and path, and returns the response body unchanged. The first call creates a wrapper from
 * its builder and keeps it in a static field, and every later request reuses that wrapper. Each
 * request also carries the common parameters from getPublicParams.
 */
package app.stats.api;

import app.statistics.Statistics;
import app.net.client.NetClient;
import app.net.request.Dispatcher;
import app.net.request.RequestManager;
import app.net.request.WrapperCallback;
import app.net.request.RequestBuilder;
import app.net.request.RetryableRequest;

import java.util.Map;

public class LogRequest extends RetryableRequest {
    /**
     * Set on the first newRequest call from that call's builder, then shared by all later
     * requests.
     */
    public static WrapperCallback sharedQueue;
    public LogRequest(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public String parseData(String result) {
        return result;
    }

    /**
     * params must already be serialized; it is sent under the "logdata" key next to the common
     * parameters.
     */
    public static LogRequest newRequest(String params, NetClient.ResponseCallback<String> listener) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.setMethod(RequestBuilder.METHOD_POST);
        if (sharedQueue == null) {
            sharedQueue = RequestManager.getInstance().wrap(builder);
        }
        builder.setWrapper(sharedQueue);
        builder.setHost(Statistics.getConfig().getUrl());
        builder.setApi(Statistics.getConfig().getPath());
        builder.setRetry(2);
        builder.setCallback(listener);
        // Caching is off, so each log post goes to the network.
        builder.setCache(false);
        Map<String, String> data = getPublicParams();
        data.put("logdata", params);
        builder.setParams(data);
        builder.setDispatcher(Dispatcher.getInstance());
        return new LogRequest(builder);
    }
}
