/*
 * Records whether the running app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo.
 * The flag stays false until initDebuggable runs, and also stays false if that lookup throws.
 */
package app.config2;

import android.content.pm.ApplicationInfo;

import com.galrifen.player.common.QuantumApplication;

import app.util.LogUtil;

public class DebugFlag {
    public static boolean isDebuggable = false;

    public static void initDebuggable() {
        try {
            isDebuggable = (QuantumApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (Exception e) {
            LogUtil.logFormatted(e.getMessage());
        }
    }
}
