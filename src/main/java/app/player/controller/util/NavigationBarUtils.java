/*
 * Static helpers for the system navigation bar, with no shared state: one infers the bar is shown
 * from a gap between the real and the usable display size, one reads a brand-specific global
 * setting to tell whether it is hidden, and one reads its configured height.
 */
package app.player.controller.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 导航栏工具类
 */
public class NavigationBarUtils {

    /**
     * 判断导航栏是否显示
     */
    public static boolean isNavigationBarShown(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 17 the real metrics stay zero, so both differences are negative and the result
        // is false.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Any positive gap in width or height counts as a visible bar, whichever side it is on.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 导航栏是否隐藏
     * 不同的rom设置标识位以及位置不同
     *
     * @param context 当前上下文
     * @return 是否真的隐藏
     */
    public static boolean isNavigationBarHidden(Context context) {
        // Settings.Global exists only from API 17, so older devices report the bar as not hidden.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        // A missing setting reads as 0, meaning not hidden.
        return Settings.Global.getInt(context.getContentResolver(), getNavigationSettingKey(), 0) != 0;
    }

    /**
     * 获取 是否显示虚拟键的key
     * 不同的rom对应的key不同
     */
    public static String getNavigationSettingKey() {
        String navigationKey = "navigationbar_is_min";
        String brand = android.os.Build.BRAND;//手机厂商
        // An empty or unlisted brand falls back to the default key, which HUAWEI also uses; brand
        // matching ignores case.
        if (TextUtils.isEmpty(brand))
            return navigationKey;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            navigationKey = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            navigationKey = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            navigationKey = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            navigationKey = "navigation_gesture_on";
        }
        return navigationKey;
    }

    public static int getNavigationBarHeight(Context context) {
        int h = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension is absent, so the height stays 0; the value
        // does not say whether the bar is showing.
        if (resourceId > 0) {
            //获取NavigationBar的高度
            h = resources.getDimensionPixelSize(resourceId);
        }
        return h;
    }

}
