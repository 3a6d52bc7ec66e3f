package app.media.api;

import app.player.control.TrackInfo;
import app.video.sdk.core.net.http.CachePolicy;
import app.video.sdk.core.net.http.HttpClient;
import app.video.sdk.core.net.http.request.RequestBuilder;
import app.video.sdk.core.net.request.RetryableRequest;
import app.settings.provider.ServiceResolver;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MovieRequest extends RetryableRequest {
    public MovieRequest(RequestBuilder builder) {
        super(builder);
    }

    public static MovieRequest newClipRequest(String movieId, String check, String startTime, String endTime, String size, HttpClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        // Each factory takes its URL from a different TrackInfo getter: clip uses getLabel,
        // comment getValue, movie getName.
        builder.setUrl(ServiceResolver.resolve(TrackInfo.class).getLabel());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCacheEnabled(false);
        // Shared params come first; the keys put below overwrite any shared entry with the same
        // name.
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("movie_id", movieId);
        params.put("checktype", check);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("size", size);
        builder.setParams(params);
        builder.setPolicy(CachePolicy.create());
        return new MovieRequest(builder);
    }

    public static MovieRequest newCommentRequest(String msg, String movieId, String offsetTime, String role, String check, HttpClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        TrackInfo movieProvider = ServiceResolver.resolve(TrackInfo.class);
        builder.setUrl(movieProvider.getValue());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCacheEnabled(false);
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("msg", msg);
        // The username comes from the resolved TrackInfo, not from the caller.
        params.put("username", movieProvider.getTag());
        params.put("movie_id", movieId);
        params.put("offset_time", offsetTime);
        params.put("role", role);
        params.put("checktype", check);
        builder.setParams(params);
        builder.setPolicy(CachePolicy.create());
        return new MovieRequest(builder);
    }


    public static MovieRequest newMovieRequest(String movieId, HttpClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.setUrl(ServiceResolver.resolve(TrackInfo.class)
                .getName());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCacheEnabled(false);
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("movie_id", movieId);
        builder.setParams(params);
        // Only the movie request keeps a 24-hour expiry; the clip and comment requests use a
        // default policy.
        builder.setPolicy(buildCachePolicy());
        return new MovieRequest(builder);
    }

    public static CachePolicy.Builder buildCachePolicy() {
        CachePolicy.Builder cacheBuilder = new CachePolicy.Builder();
        cacheBuilder.setExpiry(24, TimeUnit.HOURS);
        return cacheBuilder;
    }

    public String parseString(String jsonString) {
        return jsonString;
    }

    /**
     * Returns the raw response string unchanged; the parseString result is discarded.
     */
    @Override
    public Object parseData(String input) {
        parseString(input);
        return input;
    }
}
