/*
 * Fetches SDK settings from the init endpoint and stores them in preferences. requestInit sends
 * the signed parameters from ApiClient asynchronously. A reply with a body and data goes to
 * saveInitSettings, and a failure is only logged. ApiClient.buildRequestParams reads back the
 * saved last update time and sends it with the next init request.
 */
package ad.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Response;

import ad.sdk.core.api.ApiService;
import ad.util.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;

public class InitRequester {

    public static void handleResponse(InitResponse initResponse) {
        saveInitSettings(initResponse);
    }

    public static void saveInitSettings(InitResponse initResponse) {

        // Kept only when non-empty, so an empty value leaves the previous time in place.
        if (!TextUtils.isEmpty(initResponse.lastupdatetime)) {
            // save lastupdatetime
            PrefUtil.putString2("last_update_time", initResponse.lastupdatetime);
        }

        if (initResponse.base != null) {

            // When a base block is present, a missing ratio resets the stored ratio to 1.0; with
            // no base block the stored ratio is left as it was.
            if (initResponse.base.uploadLogRatio != null) {
                PrefUtil.putFloat2("last_upload_log_ratio", initResponse.base.uploadLogRatio);
            } else {
                PrefUtil.putFloat2("last_upload_log_ratio", 1.0f);
            }

        }


        // Saved only when non-empty; otherwise the earlier compression value stays.
        if (initResponse.base != null && !TextUtils.isEmpty(initResponse.base.compression)) {
            PrefUtil.putString2("compression", initResponse.base.compression);
        }


    }


    public static void requestInit(Context context) {

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);

        apiService.requestInit(ApiClient.buildRequestParams(context)).enqueue(new Callback<Response<InitResponse>>() {
            @Override
            public void onResponse(Call<Response<InitResponse>> call, retrofit2.Response<Response<InitResponse>> response) {

                // Error statuses and replies without data are ignored without any log line.
                if (response.body() != null && response.body().data != null) {
                    Log.d("InitRequest", "suc " + response.body().data.lastupdatetime + " status");
                    handleResponse(response.body().data);
                }

            }

            @Override
            public void onFailure(Call<Response<InitResponse>> call, Throwable t) {
                Log.d("InitRequest", "fail  " + t);
            }
        });

    }


}
