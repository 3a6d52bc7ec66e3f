/*
 * Static floating flag; isFloatingActive also reports active while FloatPermission's guide flag is
 * set.
 */
package app.player.core.main.ui.play.util;

public class FloatingState {
    public static boolean floatingFlag = false;

    public static void setFloatingFlag(boolean floating) {
        floatingFlag = floating;
    }

    public static boolean isFloatingActive() {
        return FloatPermission.isGuideShown() || floatingFlag;
    }

    public static void notifyFloatingChanged(boolean floating) {
    }
}
