/*
 * Builds the shared Retrofit client and the parameter maps sent to the ad server. getRetrofit
 * creates one builder with the base URL and a Gson converter on first use, then builds a new
 * Retrofit from it on each call. The parameter helpers write device, app and locale fields into
 * the caller's map. addSignature adds the app id, a nonce, a timestamp in seconds and a SHA-1 sign
 * over the app key, nonce and timestamp. addAdRequestParams calls addSignature last, while
 * buildRequestParams starts from the signature alone and adds the last stored update time when one
 * exists.
 */
package ad.init;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ad.sdk.core.SdkConfig;

import ad.util.DeviceInfo;
import ad.util.DigestUtil;
import ad.util.DisplayUtils;
import ad.util.NetworkInfo2;
import ad.util.PackageUtils;
import ad.util.PlayStoreInfo;
import ad.util.PrefUtil;
import ad.util.TimeFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static String baseUrl = "http://api.adserver.example";


    /**
     * Created once on first use and kept; the converter is added only at creation, so repeated
     * calls do not stack converters.
     */
    public static Retrofit.Builder retrofitBuilder;

    public static Retrofit getRetrofit() {
        if (retrofitBuilder == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            retrofitBuilder = builder;
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        }
        // Builds a fresh Retrofit instance from the cached builder on every call.
        return retrofitBuilder.build();
    }


    /**
     * Changes the given map in place and returns that same map; here ver holds the numeric version
     * code, whereas addAdRequestParams puts the version name under ver.
     */
    public static Map<String, String> addDeviceInfo(Map<String, String> params, Context context) {

        params.put("anm", "adsdk");
        params.put("ver", String.valueOf(PackageUtils.getVersionCode(context)));
        params.put("did", DeviceInfo.getAndroidId(context));
        params.put("gaid", DeviceInfo.getGaid(context));
        params.put("pf", DeviceInfo.getOsName());
        params.put("os", String.valueOf(DeviceInfo.getSdkVersion()));
        params.put("brd", DeviceInfo.getManufacturer());
        params.put("mod", DeviceInfo.getModel());
        params.put("cou", DeviceInfo.getCountry2(context));
        params.put("slan", DeviceInfo.getLanguage());
        params.put("pkg", PackageUtils.getPackageName(context));

        return params;
    }


    public static void addAdRequestParams(Map<String, String> adRequestParams, Context context) {
        adRequestParams.put("gaid", DeviceInfo.getGaid(context));
        adRequestParams.put("aid", DeviceInfo.getAndroidId(context));
        // Both aid and did carry the Android id.
        adRequestParams.put("did", DeviceInfo.getAndroidId(context));
        adRequestParams.put("sid", DeviceInfo.getSoftId());
        adRequestParams.put("cou", DeviceInfo.getCountry2(context));
        // A new random id on each call, so each RequestParams gets its own request id.
        adRequestParams.put("req_id", UUID.randomUUID().toString());
        adRequestParams.put("lan", DeviceInfo.getLanguage());
        adRequestParams.put("abslot", DeviceInfo.getAbSlot());
        adRequestParams.put("local_time", TimeFormat.getCurrentTime());
        adRequestParams.put("gp_installed", PlayStoreInfo.isPlayStoreInstalled(context));
        adRequestParams.put("api_ver", PackageUtils.getVersionName(context));
        adRequestParams.put("brd", DeviceInfo.getManufacturer());
        adRequestParams.put("mod", DeviceInfo.getModel());
        adRequestParams.put("os", String.valueOf(DeviceInfo.getSdkVersion()));
        adRequestParams.put("sh", String.valueOf(DisplayUtils.getScreenHeight(context)));
        adRequestParams.put("sw", String.valueOf(DisplayUtils.getScreenWidth(context)));
        adRequestParams.put("bundle", PackageUtils.getPackageName(context));
        adRequestParams.put("ver", PackageUtils.getVersionName(context));
        adRequestParams.put("net", NetworkInfo2.getNetworkType(context));
        adRequestParams.put("pkg", PackageUtils.getPackageName(context));
        // Runs after the other fields, adding the signing keys to the same map.
        addSignature(context, adRequestParams);

    }


    public static Map<String, String> buildRequestParams(Context context) {

        Map<String, String> requestParams = new HashMap<>();

        addSignature(context, requestParams);

        // The stored value is sent only when non-empty; InitRequester saves it from an earlier
        // init response.
        if (!PrefUtil.getString2("last_update_time", "").equals("")) {
            requestParams.put("lastupdatetime", PrefUtil.getString2("last_update_time", ""));
        }

        return requestParams;
    }

    public static void addSignature(Context context, Map<String, String> requestParams) {

        String nonce = PackageUtils.generateNonce();
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);

        requestParams.put("appid", SdkConfig.getAppId());
        requestParams.put("nonce", nonce);
        requestParams.put("currtime", currentTime);
        // The sign is computed from the same nonce and time placed in the map, so these three
        // values must stay in step.
        requestParams.put("sign", DigestUtil.sha1(SdkConfig.getAppKey(), nonce, currentTime));
        requestParams.put("pf", DeviceInfo.getOsName());
        requestParams.put("verc", String.valueOf(PackageUtils.getVersionCode(context)));
    }


}
