/*
 * Forwards log events and flush requests to the StatisticsProvider content provider of the app's
 * own package, and decides whether the current process is the main one. ensureInit sets the static
 * URIs and context on the first send or flush. isMainProcess caches its answer after the first
 * call.
 */
package app.statistics.log;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.stats.util.AppInfo;
import app.statistics.Statistics;

import java.lang.reflect.Field;
import java.util.HashMap;

public class IpcLogSender {

    public static Uri logUri;
    public static Uri flushUri;
    public static Context context;
    public static boolean ipcReady;
    public static boolean ipcAvailable;

    public static Uri buildUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".StatisticsProvider/" + path);
    }

    /**
     * The insert carries empty values, so only the target URI distinguishes it from a log insert.
     * Any exception from the resolver is swallowed.
     */
    public static void flushIpc() {
        ensureInit();
        AppInfo.logDebug("--IPC--flush--log");
        try {
            ContentValues cv = new ContentValues();
            context.getContentResolver().insert(flushUri, cv);
        } catch (Exception ignored) {
        }
    }

    public static void sendLog(HashMap<String, String> params, int priority) {
        ensureInit();
        AppInfo.logDebug("--IPC--put--log");

        // The priority travels inside the same map under KEY_LOG_PRIORITY, which also adds that
        // key to the caller's own map.
        params.put("KEY_LOG_PRIORITY", String.valueOf(priority));
        try {
            context.getContentResolver().insert(logUri, toContentValues(params));
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses reflection to replace the ContentValues' private mValues map with the given map,
     * instead of copying entries. If the field cannot be set, an empty ContentValues is returned
     * and the insert carries nothing.
     */
    public static ContentValues toContentValues(HashMap<String, String> values) {
        ContentValues contentValues = new ContentValues();
        try {
            Field field = ContentValues.class.getDeclaredField("mValues");
            field.setAccessible(true);
            field.set(contentValues, values);
        } catch (Exception ignored) {
        }
        return contentValues;
    }

    /**
     * Synchronized so that concurrent first calls set the context and both URIs once; a non-null
     * context serves as the initialized flag.
     */
    public static synchronized void ensureInit() {
        if (context != null) {
            return;
        }
        context = Statistics.getContext();
        logUri = buildUri(context, "addlog");
        flushUri = buildUri(context, "flush");
    }

    public static boolean isMainProcess(Context context) {
        // The first call fixes the result for the life of the process. Because ipcReady is set
        // before the lookup, a failed lookup leaves ipcAvailable false permanently.
        if (ipcReady) {
            return ipcAvailable;
        }
        // 初始化
        ipcReady = true;
        try {
            ipcAvailable = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int localPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (process.pid == localPid) {
                    // The main process is the one whose process name equals the package name;
                    // secondary processes carry a suffix such as ":remote".
                    ipcAvailable = TextUtils.equals(context.getPackageName(), process.processName);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipcAvailable;
    }


}
