/*
 * Builds analytics log lines for ad lifecycle events such as pulls, loads, impressions, clicks,
 * closes and video playback, and uploads them to a fixed tracking endpoint. Each report method
 * fills a HashMap through the shared put helpers, then sendLog adds device fields, flattens both
 * maps into backtick-separated text joined by "|||", encrypts it with AesEncryptor and, subject to
 * a stored sampling ratio, hands it to postLog. Failed uploads are sent again through
 * reportThrottled, whose static counter limits repeats and is reset to 1 whenever an upload
 * succeeds.
 */
package ad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.response.AdContent;

import ad.SdkApp;

import ad.init.ApiClient;
import ad.crypto.AesEncryptor;
import ads.player.AdProgressTracker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EventReporter {
    /**
     * Shared by all callers and OkHttp callback threads without synchronization.
     */
    public static int retryCount = 1;
    public static final OkHttpClient client = new OkHttpClient.Builder().build();
    /**
     * Built once at class load, so the appid parameter is whatever SdkApp.getAppId returned then;
     * each postLog builds a fresh HttpUrl from it.
     */
    public static final  HttpUrl.Builder urlBuilder;
    static {
        // log upload endpoint
        HttpUrl.Builder builder= HttpUrl.get("http://l.tracker.example/").newBuilder();
        builder.addQueryParameter("appid", SdkApp.getAppId());
        builder.addPathSegments("tracking/sdk_log");
        urlBuilder=builder;
    }

    /**
     * Entry point used by postLog's failure callback to send a map again.
     */
    public static void reportLog(Map map, Context context) {
        EventReporter.reportThrottled(map, context);
    }

    /** Builds the log line, encrypts it and uploads it according to the stored sampling ratio. */
    public static void sendLog(Map<String, Object> map, Context context) {
        HashMap<String, String> baseMap = new HashMap<>();
        ApiClient.addDeviceInfo(baseMap, context);
        // HashMap.toString gives "{k1=v1, k2=v2}"; stripping the braces and replacing ", " with a
        // backtick turns it into "k1=v1`k2=v2".
        String base= baseMap.toString().substring(1, baseMap.toString().length() - 1).replace(", ", "`");
        // These keys go into the caller's map, so when the same map is sent again its logtime and
        // log_id are replaced with new values.
        map.put("type", 0);
        map.put("logtime", System.currentTimeMillis());
        map.put("net", NetworkInfo2.getNetworkType(context));
        map.put("log_id", UUID.randomUUID());
        String data= map.toString().substring(1, map.toString().length() - 1).replace(", ", "`");
        String data2=base+"|||"+data;

        Log.d("logReport", data2);

        String output =AesEncryptor.encrypt(data2);
        // randomBetween(0, 1) lies in [0, 1), so the default ratio of 1 always uploads and a ratio
        // of 0.25 uploads about one line in four.
        if (RandomUtil.randomBetween(0, 1)<= PrefUtil.getFloat2("last_upload_log_ratio", 1)) {
            postLog(map, output, context);
        }
        Log.d("logReport", PrefUtil.getFloat2("last_upload_log_ratio", 1)+"");

    }

    public static void reportThrottled(final Map<String, Object> map, final Context context)  {
            // sends while the counter is at most 3, then skips one call and resets it
            if(retryCount<=3){
                sendLog(map,context);
                retryCount++;
            }else {
                retryCount=1;
            }


    }


    /**
     * Returns the assigned value; the success callback uses it to restart the retry budget.
     */
    public static int setRetryCount(int count) {
        return retryCount = count;
    }

    public static void postLog(final Map<String, Object> map, String send, Context context){

            Request.Builder builder=new Request.Builder();
            // OkHttp decompresses a response transparently only when it adds Accept-Encoding
            // itself, so with this header the body is read as the server sent it.
            builder.addHeader("Accept-Encoding"," gzip, deflate, br");
            // The body is the encrypted text, labelled with a JSON content type.
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), send));
            builder.url(urlBuilder.build());
            final Request request=builder.build();

            // enqueue runs the request on OkHttp's dispatcher threads, so both callbacks, and any
            // repeat they start, run off the caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The map, not the encrypted text, is passed back, so sendLog rebuilds and
                    // re-encrypts the line.
                    EventReporter.reportLog(map,context);
                    Log.d("logReport","fail "+e);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body and closes it.
                    Log.d("logReport","suc "+response.body().string()+" status "+response.body().toString());
                    EventReporter.setRetryCount(1);
                }

            });
    }

    /**
     * Video events share the "ad_video_action" type and carry dsp, ad fields and request ids
     * through putDspAndAdInfo.
     */
    public static void reportVideoAction(AdContent adContent, String act, Context context, String tag) {

        Map<String, Object> map = new HashMap<>();
        map.put("act", act);
        putDspAndAdInfo(map, adContent, context, tag);
        map.put("action", "ad_video_action");
        sendLog(map, context);
    }


    public static void reportPullSuccess(AdContent adContent, String tm, Context context, String tag){
        Map<String, Object> map = new HashMap<>();
        putPullInfo(map, adContent, tm, context, tag);
        putRequestIds(map, adContent);
        map.put("result", "suc");
        map.put("action", "ad_sdk_pull");
        sendLog(map, context);
    }

    /**
     * Used when there is no AdContent, so the fields putAdInfo would read from it are passed in
     * directly and no request ids are added.
     */
    public static void reportPullFail(String tm, String tagid, Context context, String format, String errMsg){
        Map<String, Object> map = new HashMap<>();
        map.put("tm", tm);
        map.put("app", PackageUtils.getPackageName(context));
        map.put("format", format);
        map.put("tagid", tagid);
        map.put("cver", PackageUtils.getSdkVersion());
        map.put("count", "1");
        map.put("network", NetworkInfo2.getNetworkType(context));
        map.put("result", "fail");
        map.put("errmsg", errMsg);
        map.put("action", "ad_sdk_pull");
        sendLog(map, context);
    }

    public static void reportImpression(AdContent adContent, Context context, String tag) {

        Map<String, Object> map = new HashMap<>();
        map.put("act", "imp");
        map.put("dsp", adContent.platform);
        map.put("is_horizon", getOrientation(context));
        putAdInfo(map, adContent, context, tag);
        putRequestIds(map, adContent);
        map.put("action", "ad_sdk_action");
        sendLog(map, context);

    }
    /**
     * Any orientation other than landscape, including undefined, reports "0".
     */
    public static String getOrientation(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            return "0";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return "1";
        }
        return "0";
    }

    public static void reportPullStart(String format, Context context){
        Map<String, Object> map = new HashMap<>();
        map.put("format", format);
        map.put("app", PackageUtils.getPackageName(context));
        map.put("result", "start");
        map.put("cver", PackageUtils.getSdkVersion());
        map.put("action", "ad_sdk_pull");
        sendLog(map, context);
    }

    public static void reportClick(AdContent adContent, Context context, String creativeType, String click, String type, String tag) {
        Map<String, Object> map = new HashMap<>();
        // Playback progress is attached only for creative type "1"; other types omit is_played and
        // play_sec.
        if (!TextUtils.isEmpty(creativeType) && creativeType.equals("1")) {
            map.put("is_played", AdProgressTracker.isProgressComplete().toString());
            map.put("play_sec", String.valueOf(AdProgressTracker.getPlaybackPosition()));
        }
        map.put("act", type);
        map.put("is_horizon", getOrientation(context));
        // Reports whether the ad's target package is currently installed on the device.
        map.put("is_download_ok", String.valueOf(PackageUtils.isPackageInstalled(context, adContent.packageName)));
        map.put("creative_type", creativeType);
        map.put("click", click);
        map.put("dsp", adContent.platform);
        putAdInfo(map, adContent, context, tag);
        putRequestIds(map, adContent);
        map.put("action", "ad_sdk_action");
        sendLog(map, context);
    }

    public static void reportLoadSuccess(AdContent adContent, String image, String interval, Context context, String isGif, String tag) {
        Map<String, Object> map = new HashMap<>();
        putAllInfo(adContent, map, context, tag);
        map.put("is_gif", isGif);
        map.put("act", "suc");
        map.put("size", image);
        map.put("load_tm", interval);
        map.put("action", "ad_sdk_load");
        sendLog(map, context);
    }

    public static void reportLoadFail(AdContent adContent, String interval, Context context, String tag) {
        Map<String, Object> map = new HashMap<>();
        putAllInfo(adContent, map, context, tag);
        map.put("act", "fail");
        map.put("load_tm", interval);
        map.put("action", "ad_sdk_load");
        sendLog(map, context);
    }

    public static void reportAdLoadStart(AdContent adContent, Context context, String tag) {
        Map<String, Object> map = new HashMap<>();
        putAllInfo(adContent, map, context, tag);
        map.put("act", "start");
        map.put("action", "ad_sdk_load");
        sendLog(map, context);
    }
    public static void reportClose(AdContent adContent, Context context, String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "close");
        map.put("dsp", adContent.platform);
        map.put("is_horizon", getOrientation(context));
        putAdInfo(map, adContent, context, tag);
        putRequestIds(map, adContent);
        map.put("action", "ad_sdk_action");
        sendLog(map, context);
    }

    public static void reportPlayFail(AdContent adContent, Context context, String tag){
        Map<String, Object> map = new HashMap<>();
        map.put("act", "play_fail");
        putDspAndAdInfo(map, adContent, context, tag);
        map.put("action", "ad_video_action");
        sendLog(map, context);
    }
    public static void reportPlaySuccess(AdContent adContent, Context context, String tag){
        Map<String, Object> map = new HashMap<>();
        map.put("act", "play_succ");
        putDspAndAdInfo(map, adContent, context, tag);
        map.put("action", "ad_video_action");
        sendLog(map, context);
    }

    /**
     * Same fields as putDspAndAdInfo without dsp.
     */
    public static void putAllInfo(AdContent adContent, Map<String, Object> map, Context context, String tag) {
        putAdInfo(map, adContent, context, tag);
        putRequestIds(map, adContent);
    }

    /**
     * Fields every ad event shares: host app package, ad format, unit id and the SDK version as a
     * string.
     */
    public static void putAdInfo(Map<String, Object> map, AdContent adContent, Context context, String tag) {
        map.put("app", PackageUtils.getPackageName(context));
        map.put("format", adContent.adType);
        map.put("tagid", adContent.unitid);
        map.put("cver", String.valueOf(PackageUtils.getSdkVersion()));
    }

    public static void putDspAndAdInfo(Map<String, Object> map, AdContent adContent, Context context, String tag) {
        map.put("dsp", adContent.platform);
        putAdInfo(map, adContent, context, tag);
        putRequestIds(map, adContent);
    }
    /**
     * A null content adds nothing, so the line then lacks the four id keys.
     */
    public static void putRequestIds(Map<String, Object> map, AdContent content) {
        if (content != null) {
            map.put("req_id", content.reqId);
            map.put("imp_id", content.impId);
            map.put("creative_id", content.creativeId);
            map.put("campaign_id", content.campaignId);
        }
    }

    public static void putPullInfo(Map<String, Object> map, AdContent adContent, String tm, Context context, String tag) {
        putAdInfo(map, adContent, context, tag);
        map.put("tm", tm);
        map.put("count", "1");
        map.put("network", NetworkInfo2.getNetworkType(context));
    }

}
