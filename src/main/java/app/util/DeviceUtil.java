/*
 * Reads device and app identity: the ANDROID_ID secure setting through the application's content
 * resolver, and this package's name, version name and version code through PackageManager. Lookup
 * failures are logged and turned into a default value instead of being thrown.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.galrifen.player.common.QuantumApplication;

public class DeviceUtil {
    /**
     * Reads ANDROID_ID from Settings.Secure; the value is logged.
     */
    public static String getAndroidId() {
        // Uses the application instance rather than a passed context; the result can be null when
        // the setting is absent.
        String androidId = Settings.Secure.getString(QuantumApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("AndroidUtil", "android id:" + androidId);
        return androidId;
    }


    public static String getAppVersionName(Context context) {
        // Stays null if the package lookup throws, so callers must handle a null version name.
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static long getVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field and widens it to long.
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
