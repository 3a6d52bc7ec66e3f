/*
 * Detects two vendor system builds. The first check uses the manufacturer or display string of
 * android.os.Build. The second uses a system property read through reflection.
 */
package app.player.base.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * ROM 判断工具类
 */
public class WrapperCallback {

    /**
     * 是否魅族 Flyme 系统
     */
    public static boolean isMeizu() {
        // equalsIgnoreCase is called on the constant, so a null manufacturer gives false.
        if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * 是否小米 MIUI 系统
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * SystemProperties is not in the public SDK, so it is reached by reflection. Any failure
     * yields "", which isMiui treats the same as an unset key.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
