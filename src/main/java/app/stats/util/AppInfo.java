/*
 * Owns one background HandlerThread, started in the static initializer, through which the
 * statistics code posts work. Tasks posted here run one at a time on that thread, so state touched
 * only from them needs no locking. The class also loads and caches the app's version name and code
 * from PackageManager, and writes log lines when the config's immediate flag is set.
 */
package app.stats.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.statistics.Statistics;

public class AppInfo {
    /**
     * Bound to the looper of "statistics_back_run", so every post runs on that single thread.
     */
    public static Handler handler;

    static {
        HandlerThread thread = new HandlerThread("statistics_back_run");
        // getLooper is valid only after start; it waits until the thread's looper is ready.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Empty until loadVersionInfo succeeds; the getters treat an empty versionName as "not
     * loaded".
     */
    public static String versionName = "";
    public static String versionCode = "";

    /**
     * On NameNotFoundException both fields keep their old values, so a later getter call tries
     * again.
     */
    public static void loadVersionInfo(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // getLongVersionCode exists from API 28; older releases use the int versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = String.valueOf(info.getLongVersionCode());
            } else {
                versionCode = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String msg) {
        // Logs only when a config exists and isImmediate is true; debug is not consulted.
        if (Statistics.getConfig() != null && Statistics.getConfig().isImmediate()) {
            Log.d("Ana-", msg);
        }
    }

    public static void logAdd(String msg) {
        if (Statistics.getConfig() != null && Statistics.getConfig().isImmediate()) {
            Log.d("Ana-add", msg);
        }
    }

    public static String getVersionCode(Context context) {
        // Checks versionName, not versionCode, so a package with no versionName reloads on every
        // call.
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo(context);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo(context);
        }
        return versionName;
    }
}
