/*
 * Caches the display's pixel width and height in static fields, loading both together on the first
 * request for either.
 */
package ad.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static int screenWidth;
    public static int screenHeight;

    public static int getScreenHeight(Context context) {
        // A zero value counts as not loaded, so if the WindowManager was unavailable the next call
        // tries again.
        if (screenHeight > 0) {
            return screenHeight;
        }

        loadScreenSize(context);
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }

        loadScreenSize(context);
        return screenWidth;
    }

    public static void loadScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Both sizes come from the same metrics read, so a later getScreenWidth hits the
            // cache.
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
        }
    }
}
