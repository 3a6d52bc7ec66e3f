/*
 * Declares two form-encoded POST endpoints for Retrofit: one fetches SDK configuration and one
 * fetches ad content. Each sends a flat string map as form fields and returns a Response wrapper
 * around the typed payload.
 */
package ad.sdk.core.api;

import com.torrono.sdk.response.AdResponse;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Response;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @POST("/api/tracker/config/sdk_conf")
    @FormUrlEncoded
    Call<Response<InitResponse>> requestInitConfig(@FieldMap Map<String, String> params);

    @POST("/api/adx/adx/ads_info")
    @FormUrlEncoded
    Call<Response<AdResponse>> requestAds(@FieldMap Map<String, String> params);
}
