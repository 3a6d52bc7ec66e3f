/*
 * Starts Fabric with the Crashlytics and NDK kits, and sends custom keys and log lines to
 * Crashlytics.
 */
package app.util.crash;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.galrifen.player.common.QuantumApplication;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsHelper {
    public static void init() {
        // Builds a non-debuggable setup. Any exception during setup is printed and swallowed, so
        // the app keeps starting without crash reporting.
        try {
            Fabric.Builder crashBuilder = new Fabric.Builder(QuantumApplication.getInstance());
            crashBuilder.debuggable(false);
            crashBuilder.kits(new Crashlytics(), new CrashlyticsNdk());
            Fabric.with(crashBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id under the custom key "k_aid"; empty ids are ignored.
     */
    public static void setUserId(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }

        Crashlytics.setString("k_aid", aid);
    }

    public static void log(String msg) {
        // Empty messages are dropped before reaching Crashlytics.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Crashlytics.log(msg);
    }
}
