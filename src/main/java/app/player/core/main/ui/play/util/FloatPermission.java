/*
 * Static helpers that decide whether the app may draw over other apps, send the user to grant it,
 * and show the guide dialog when it is missing. canDrawOverlay picks a check by API level,
 * checkAndShowGuide uses it to decide whether to show FloatPermissionDialog, and
 * requestOverlayPermission opens the matching settings screen. The guideShown flag, shared through
 * static accessors, is what FloatAuthManager and FloatingState read.
 */
package app.player.core.main.ui.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import player.control.util.Logger;
import player.callback.PlayerControl;
import app.player.core.main.ui.play.permission.settings.SettingsLauncher;
import app.fileselector.dialog.FloatPermissionDialog;

public class FloatPermission {
    public static boolean floatEnabled = false;
    public static String from = "";
    public static boolean guideShown = false;
    public static String fromGuide = "guide";
    public static String fromSetting = "setting";
    public static String fromYoutube = "youtube";
    public static String fromYoutubeShare = "youtube_share";

    public static boolean isGuideShown() {
        return guideShown;
    }

    public static boolean isFloatEnabled() {
        return floatEnabled;
    }

    public static void showGuideDialog(Activity context, String from2, AuthCallback callback) {
        guideShown = false;
        new FloatPermissionDialog(context, null, callback, from2).show();
    }

    /**
     * Reflective checkOp lookup used on API 19 to 22; only mode 0, allowed, counts as granted, and
     * a missing service or any reflection failure yields false.
     */
    public static boolean checkOpsPermission(Context context) {
        try {
            Object service = context.getSystemService("appops");
            if (service == null) {
                return false;
            }
            Method method = service.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (method == null) {
                return false;
            }
            // 24 is the system-alert-window app op
            if (((Integer) method.invoke(service, 24, Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.debug("FloatWindowsPermission", "permissions judge: -->" + e.toString());
            return false;
        }
    }

    public static String getFrom() {
        return from;
    }

    public static void setFrom(String str) {
        from = str;
    }

    public static void setGuideShown(boolean shown) {
        guideShown = shown;
    }

    /**
     * Despite its name, deny holds true when the permission is already granted, and that value is
     * returned. True means there is nothing to do; false means the dialog was shown, or skipped
     * for a null activity. guideShown is cleared before the dialog.
     */
    public static boolean checkAndShowGuide(Activity activity, PlayerControl player, String from2, AuthCallback callback) {
        boolean deny = canDrawOverlay(activity);
        if (!deny) {
            guideShown = false;
            if (activity == null) {
                return false;
            }
            new FloatPermissionDialog(activity, player, callback, from2).show();
        }
        return deny;
    }

    /**
     * On API 23 and later, a false from the public call is retried through reflection on the same
     * method, and an exception leaves false. API 19 to 22 uses the app-op check, and older
     * releases always count as granted.
     */
    public static boolean canDrawOverlay(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean canDrawOverlays = false;
            try {
                canDrawOverlays = Settings.canDrawOverlays(context);
                if (!canDrawOverlays) {
                    canDrawOverlays = ((Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context)).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug("FloatWindowsPermission", "checkFloatPermission:-->" + canDrawOverlays);
            return canDrawOverlays;
        } else if (Build.VERSION.SDK_INT >= 19) {
            return checkOpsPermission(context);
        } else {
            return true;
        }
    }

    /**
     * On API 23 and later, opens the system overlay screen for this package with request code 101,
     * so the outcome returns through the activity's onActivityResult. API 19 to 22 defers to
     * SettingsLauncher, and older releases do nothing. Failures are only logged.
     */
    public static void requestOverlayPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 101);
            } else if (Build.VERSION.SDK_INT >= 19) {
                SettingsLauncher.openPermissionSettings(activity);
            }
        } catch (Exception e) {
            Logger.error("FloatWindowsPermission", e);
        }
    }

    public static boolean checkAndShowGuideSimple(Activity activity, String from2, AuthCallback callback) {
        return checkAndShowGuide(activity, null, from2, callback);
    }
}
