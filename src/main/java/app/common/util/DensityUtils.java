package app.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reports the screen size, both from the context's current display
 * metrics, so the values follow rotation.
 */
public final class DensityUtils {

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 11.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
