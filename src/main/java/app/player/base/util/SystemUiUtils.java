/*
 * Sets a window's system UI visibility flags for one of two modes: content laid out under the
 * status bar, or immersive full screen with the status and navigation bars hidden. The Activity
 * overload forwards to the Window version, which builds a flag set according to the API level and
 * applies it to the decor view.
 */
package app.player.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemUiUtils {

    public static void setStatusBarMode(final Activity activity, final int fullScreenMode) {
        setStatusBarMode(activity.getWindow(), fullScreenMode);
    }

    /**
     * 设置状态栏模式
     *
     * @param fullScreenMode 0：布局延伸到状态栏下；其他值：隐藏状态栏和导航栏
     */
    public static void setStatusBarMode(final Window window, final int fullScreenMode) {
        View decorView = window.getDecorView();
        int window_flags;
        // On API 19 and later, mode 0 gives LAYOUT_FULLSCREEN plus IMMERSIVE_STICKY: the bars stay
        // visible and content extends under the status bar.
        if (fullScreenMode == 0) {
            window_flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window_flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // XOR adds the flag here only because it is not yet set; applying it twice would
                // clear it.
                window_flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(window_flags);
        } else {
            // Below API 16 only the navigation bar is hidden here.
            window_flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // LAYOUT_STABLE and the LAYOUT_ flags keep the content size fixed while the bars
                // hide and reappear.
                window_flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window_flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(window_flags);
        }
    }
}
