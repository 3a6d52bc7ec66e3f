/*
 * Builds an ad request for one unit, sends it asynchronously through Retrofit, and on a successful
 * reply stores the response, times the round trip, reports pull events and notifies callbacks.
 * loadAd picks form parameters by ad type and hands off to requestAd, which does the network work.
 * The instance fields hold timing for this holder's request. lastResponse is static, so the latest
 * successful reply from any holder replaces earlier ones, and getFirstAd reads that shared value.
 */
package ad.sdk.core.ads;

import android.content.Context;
import android.util.Log;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.AdResponse;
import com.torrono.sdk.response.Response;

import ad.init.ApiClient;
import ad.init.RequestParams;
import ad.util.EventReporter;
import ad.util.ListUtils;
import ad.util.VastFiller;

import ad.sdk.core.api.ApiService;
import ad.sdk.core.listener.AdListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class AdContentHolder {
    /**
     * Shared by all holders and overwritten by each successful response; null until the first
     * success.
     */
    public static AdResponse lastResponse;
    public long requestTime;
    public long responseTime;
    /**
     * Round trip in milliseconds as a decimal string, for example a request at 1000 and a response
     * at 1250 gives "250"; null until this holder succeeds.
     */
    public String elapsed;
    /**
     * Sent only with rewarded requests, where every entry is copied into the form.
     */
    public Map<String, String> extras;

    public static AdResponse getLastResponse() {
        return lastResponse;
    }

    public static String getElapsed(AdContentHolder holder) {
        return holder.elapsed;
    }

    public static long getRequestTime(AdContentHolder holder) {
        return holder.requestTime;
    }

    public static AdResponse setLastResponse(AdResponse response) {
        lastResponse = response;
        return response;
    }

    /**
     * Returns null when no response has been stored or its ads list is null or empty; otherwise
     * returns the first ad.
     */
    public static AdContent getFirstAd() {
        return lastResponse != null && !ListUtils.isNullOrEmpty(lastResponse.ads) ? lastResponse.ads.get(0) : null;
    }

    public static long getResponseTime(AdContentHolder holder) {
        return holder.responseTime;
    }

    public static long setResponseTime(AdContentHolder holder, long time) {
        holder.responseTime = time;
        return time;
    }

    public static String setElapsed(AdContentHolder holder, String elapsed) {
        holder.elapsed = elapsed;
        return elapsed;
    }

    /**
     * adType is compared with equals, so a null type throws. "native" sends unitid, ad_type and
     * video_support=1; "banner" sends unitid and ad_type=banner; "rewarded" with extras sends
     * unitid plus extras, and an extras key "unitid" replaces the given one. Any other type, such
     * as "video", sends only unitid.
     */
    public void loadAd(final String unitId, final Context context, final AdListener listener, String adType, final LoadedCallback loadedCallback, final ResultCallback resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("unitid", unitId);
        if (adType.equals("native")) {
            params.put("ad_type", adType);
            params.put("video_support", "1");
        } else if (adType.equals("banner")) {
            params.put("ad_type", "banner");
        } else if (adType.equals("rewarded") && this.extras != null) {
            params.putAll(this.extras);
        }

        this.requestAd(unitId, context, params, adType, listener, loadedCallback, resultCallback);
    }

    public interface LoadedCallback {
        void onLoaded();
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public final void requestAd(final String unitId, final Context context, Map<String, String> params, final String adType, final AdListener listener, final LoadedCallback loadedCallback, final ResultCallback resultCallback) {
        RequestParams requestParams = new RequestParams(params);
        EventReporter.reportPullStart((String) null, context);
        Log.d("adReq", requestParams.params.toString());
        Call<Response<AdResponse>> call = ((ApiClient) null).getRetrofit().create(ApiService.class).requestAds(requestParams.params);

        // Set before enqueue, so the value is already in place when the later callback subtracts
        // it.
        this.requestTime = System.currentTimeMillis();
        call.enqueue(new Callback<Response<AdResponse>>() {
            @Override
            public void onResponse(Call<Response<AdResponse>> requestCall, retrofit2.Response<Response<AdResponse>> result) {
                // Retrofit leaves body() null for a non-successful HTTP status, and the null
                // checks below cover that case.
                Response response = (Response) result.body();
                if (response != null) {
                    Log.d("adReq", "req adUnitId " + unitId + " suc msg " + response.msg + " status " + response.status);
                }

                // Success needs status 1 and non-null data; any other reply with a body takes the
                // failure branch.
                if (response != null && response.status == 1 && response.data != null) {
                    ((AdContentHolder) null).setLastResponse((AdResponse) response.data);
                    ((VastFiller) null).parseVast(((AdContentHolder) null).getLastResponse());
                    ((AdContentHolder) null).setResponseTime(AdContentHolder.this, System.currentTimeMillis());
                    ((AdContentHolder) null).setElapsed(AdContentHolder.this, String.valueOf(((AdContentHolder) null).getResponseTime(AdContentHolder.this) - getRequestTime(AdContentHolder.this)));
                    // Callbacks then run in a fixed order: resultCallback with true, then the
                    // listener with the first ad (possibly null), then loadedCallback.
                    EventReporter.reportPullSuccess(((AdContentHolder) null).getFirstAd(), ((AdContentHolder) null).getElapsed(AdContentHolder.this), context, adType);
                    if (resultCallback != null) {
                        resultCallback.onResult(true);
                    }

                    if (listener != null) {
                        listener.onAdLoaded(((AdContentHolder) null).getFirstAd());
                    }

                    if (loadedCallback != null) {
                        loadedCallback.onLoaded();
                    }
                } else {
                    // A null body reports nothing and calls no listener. elapsed is set only on
                    // success, so the fail report gets null unless this holder succeeded earlier.
                    if (response != null) {
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                        EventReporter.reportPullFail(((AdContentHolder) null).getElapsed(AdContentHolder.this), unitId, context, adType, String.valueOf(response.status));
                    }

                }
            }

            @Override
            public void onFailure(Call<Response<AdResponse>> requestCall, Throwable error) {
                // A transport failure only notifies the listener; no pull-fail event is reported
                // and the result callback is not called.
                Log.w("adReq", "req: adUnitId = " + unitId + ", fail = " + error);
                if (listener != null) {
                    listener.onAdFailed();
                }

            }
        });
    }
}
