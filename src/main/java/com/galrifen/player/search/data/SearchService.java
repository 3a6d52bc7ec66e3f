/*
 * Retrofit interface whose suspend methods post a form-encoded keyword, with or without a token,
 * to one search endpoint and parse the reply, or fetch autocomplete suggestions as an unparsed
 * body.
 */
package com.galrifen.player.search.data;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchService {

    @FormUrlEncoded
    @POST("/api/prism/search/backend_mc")
    Object getYouTubeSearchResult(@Field("keyword") String keyword, @Field("token")
                                  String token, Continuation<? super YouTubeSearchInfo> continuation);

    @FormUrlEncoded
    @POST("/api/prism/search/backend_mc")
    Object getYouTubeSearchResult(@Field("keyword") String keyword, Continuation<? super
            YouTubeSearchInfo> continuation);

    /**
     * Retrofit appends q after the fixed query parameters, and the caller must decode the raw
     * body.
     */
    @GET("/complete/search?ds=yt&client=firefox")
    Object getSuggestion(@Query("q") String keyword, Continuation<? super ResponseBody> continuation);

}
