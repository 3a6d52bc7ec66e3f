/*
 * Reads the host app's package name, version and install state from PackageManager, and makes
 * short random nonces for request signing.
 */
package ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.UUID;

public class PackageUtils {

    /**
     * Returns null when the package lookup fails, which the version getters turn into their
     * defaults.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    public static String getPackageName(Context context) {

        return context.getPackageName();
    }


    public static long getVersionCode(Context context) {
        // Stays -1 when package info is unavailable.
        long versionCode = -1;

        PackageInfo packageInfo = getPackageInfo2(context);

        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Stays empty when package info is unavailable.
        String versionName = "";

        PackageInfo packageInfo = getPackageInfo2(context);

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }


    public static String generateNonce() {

        // A random UUID has 32 hex digits once its dashes are removed; the first 16 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String getSdkVersion() {

        return "1.0.8";
    }

    /**
     * Null or empty names count as not installed; otherwise it scans the installed package list
     * for an exact name match.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        if (packageInfos != null && !packageInfos.isEmpty()) {
            for (int i = 0; i < packageInfos.size(); ++i) {
                if (packageName.equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }

        }

        return false;
    }

}
