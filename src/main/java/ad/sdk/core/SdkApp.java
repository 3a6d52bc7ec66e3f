/*
 * Stores the host app's context, id and key in static fields for the rest of the SDK, then starts
 * the device id lookups and the init request with that context.
 */
package ad.sdk.core;

import android.app.Application;
import android.content.Context;

import ad.init.InitRequester;
import ad.util.DeviceInfo;

public class SdkApp {
    public static String appId;
    public static String appKey;
    public static Context appContext;

    /**
     * The three fields are assigned before the helper calls, each of which is passed the
     * application context rather than the Application itself.
     */
    public static void init(Application application, String appId, String appKey) {
        SdkApp.appContext = application.getApplicationContext();
        SdkApp.appId = appId;
        SdkApp.appKey = appKey;
        DeviceInfo.fetchGaid(SdkApp.appContext);
        DeviceInfo.getAndroidId(SdkApp.appContext);
        InitRequester.requestInit(SdkApp.appContext);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppId() {
        return appId;
    }
}
