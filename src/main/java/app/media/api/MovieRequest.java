/*
 * Builds three kinds of POST-style string requests about one movie. Each factory fills a
 * RequestBuilder with a host read from the TrackInfo that ServiceResolver returns, method code 2,
 * caching turned off and the caller's callback. It adds its own fields to the public parameters
 * and wraps the builder in a MovieRequest. The response text comes back unparsed.
 */
package app.media.api;

import app.player.control.TrackInfo;
import app.net.client.NetClient;
import app.net.request.RequestBuilder;
import app.net.request.RetryableRequest;
import app.settings.provider.ServiceResolver;

import java.util.Map;

public class MovieRequest extends RetryableRequest {
    public MovieRequest(RequestBuilder builder) {
        super(builder);
    }

    /**
     * Clip request: the host comes from the resolved TrackInfo's getLabel. The movie id,
     * checktype, start and end times and size are sent exactly as the caller passes them, with no
     * range or null checks.
     */
    public static MovieRequest newClipRequest(String movieId, String check, String startTime, String endTime, String size, NetClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.setHost(ServiceResolver.resolve(TrackInfo.class).getLabel());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCache(false);
        // Request fields are put into the map from getPublicParams, so a field with the same name
        // as a public one replaces it.
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("movie_id", movieId);
        params.put("checktype", check);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("size", size);
        builder.setParams(params);
        return new MovieRequest(builder);
    }

    /**
     * Comment request: the host comes from getValue and the username field from getTag, both read
     * from the same resolved TrackInfo instance.
     */
    public static MovieRequest newCommentRequest(String msg, String movieId, String offsetTime, String role, String check, NetClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        TrackInfo movieProvider = ServiceResolver.resolve(TrackInfo.class);
        builder.setHost(movieProvider.getValue());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCache(false);
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("msg", msg);
        params.put("username", movieProvider.getTag());
        params.put("movie_id", movieId);
        params.put("offset_time", offsetTime);
        params.put("role", role);
        params.put("checktype", check);
        builder.setParams(params);
        return new MovieRequest(builder);
    }


    /**
     * Plain movie request: the host comes from getName, and movie_id is the only field added to
     * the public parameters.
     */
    public static MovieRequest newMovieRequest(String movieId, NetClient.ResponseCallback<String> callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.setHost(ServiceResolver.resolve(TrackInfo.class)
                .getName());
        builder.setMethod(2);
        builder.setCallback(callback);
        builder.setCache(false);
        Map<String, String> params = RetryableRequest.getPublicParams();
        params.put("movie_id", movieId);
        builder.setParams(params);
        return new MovieRequest(builder);
    }

    public String parseString(String jsonString) {
        return jsonString;
    }

    /**
     * Returns the input string itself as the parsed data.
     */
    @Override
    public Object parseData(String input) {
        parseString(input);
        return input;
    }
}
