/*
 * Debug logger gated by a static flag that starts false, so nothing is printed until
 * setEnabled(true) is called. A null tag falls back to "InterstitialAd", and log$default with bit
 * 2 drops the caller's tag. The flag is static, so enabling it through any instance affects all
 * logging.
 */
package ad.interstitial.util;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {

    public static final Logger INSTANCE = new Logger();
    public static boolean enabled;

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public static /* synthetic */ void log$default(Logger logger, String content, String tag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        logger.log(content, tag);
    }

    public final void log(String content, String tag) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        if (enabled) {
            if (tag == null) {
                tag = "InterstitialAd";
            }
            Log.d(tag, content);
        }
    }
}
