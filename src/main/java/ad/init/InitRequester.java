package ad.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Response;

import ad.sdk.core.api.ApiService;
import ad.util.PrefUtil;

import n.b;
import n.d_2;
import n.q;

public class InitRequester {

    public static void handleResponse(InitResponse initResponse) {
        saveInitSettings(initResponse);
    }

    public static void saveInitSettings(InitResponse initResponse) {

        if (!TextUtils.isEmpty(initResponse.lastupdatetime)) {
            // save lastupdatetime
            PrefUtil.putString2("last_update_time", initResponse.lastupdatetime);
        }

        if (initResponse.base != null) {

            if (initResponse.base.uploadLogRatio != null) {
                PrefUtil.putFloat2("last_upload_log_ratio", initResponse.base.uploadLogRatio);
            } else {
                PrefUtil.putFloat2("last_upload_log_ratio", 1.0f);
            }

        }


        if (initResponse.base != null && !TextUtils.isEmpty(initResponse.base.compression)) {
            PrefUtil.putString2("compression", initResponse.base.compression);
        }


    }


    public static void requestInit(Context context) {

        ApiService apiService = ApiClient.getRetrofit().a(ApiService.class);

        apiService.requestInit(ApiClient.buildRequestParams(context)).a(new d_2<Response<InitResponse>>() {
            @Override
            public void a(b<Response<InitResponse>> call, q<Response<InitResponse>> response) {

                if (response.a() != null && response.a().data != null) {
                    Log.d("InitRequest", "suc " + response.a().data.lastupdatetime + " status");
                    handleResponse(response.a().data);
                }

            }

            @Override
            public void a(b<Response<InitResponse>> call, Throwable t) {
                Log.d("InitRequest", "fail  " + t);
            }
        });

    }


}
