/*
 * Wraps an ad request's parameters: it copies the caller's map, then adds the device and signature
 * fields, which overwrite any caller value with the same key. The constructor throws if the SDK
 * application context has not been set.
 */
package ad.init;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.core.SdkConfig;

public class RequestParams {

    public Map<String, String> params;


    public RequestParams(Map<String, String> params) {
        checkAppContext();
        this.params = new HashMap<>();
        this.params.putAll(params);

        ApiClient.addAdRequestParams(this.params, SdkConfig.SdkApp);

    }

    public final void checkAppContext() {
        if (SdkConfig.SdkApp == null) {
            throw new RuntimeException("appContext is null, must call FlatAdSdk.init first");
        }
    }


}
