package ad.sdk.core.api;

import com.torrono.sdk.response.AdResponse;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Response;

import java.util.Map;

import n.b;
import n.x.c_2;
import n.x.d_2;
import n.x.l_2;

public interface ApiService {
    /**
     * Both calls take a flat string map of request parameters and return the reply wrapped in
     * Response.
     */
    @l_2("/api/tracker/config/sdk_conf")
    @d_2
    b<Response<InitResponse>> requestInitConfig(@c_2 Map<String, String> params);

    @l_2("/api/adx/adx/ads_info")
    @d_2
    b<Response<AdResponse>> requestAds(@c_2 Map<String, String> params);
}
