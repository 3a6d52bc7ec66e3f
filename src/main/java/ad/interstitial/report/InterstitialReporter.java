/*
 * Turns interstitial prepare and show outcomes into analytics events through the shared instance.
 * reportPrepare and reportShow fix the event code and pass through sendEvent$default, whose mask
 * bits null out optional arguments. sendEvent then logs the event, opens an editor keyed by the
 * code and stores only the non-null fields. Prepare events end with setFlags(5), while every other
 * code ends with apply.
 */
package ad.interstitial.report;

import ad.interstitial.util.Logger;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialReporter {
    public static final InterstitialReporter instance = new InterstitialReporter();

    public final void reportPrepare(String result, String from, String error, long startTime) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(from, "from");
        String duration = null;

        // The duration is only measured when a positive start time is given, so a start time of 0
        // leaves the event without a duration field.
        if (startTime > 0) {
            long cost = System.currentTimeMillis() - startTime;
            // 耗时向下取整到 100 毫秒
            String time = String.valueOf(cost / 100 * 100);
            // For example, a cost of 1234 ms becomes "1200", and 99 ms becomes "0".
            duration = time;
        }
        // Mask 16 nulls only the type slot. The error string travels in the status slot, and the
        // duration is kept because bit 32 is not set.
        InterstitialReporter.sendEvent$default(this, "ad_interstitial_prepare", result, from, error, null, duration, 16, null);
    }

    /**
     * Bit 4 drops the error and bit 8 resets startTime to 0, which in turn suppresses the
     * duration.
     */
    public static /* synthetic */ void reportPrepare$default(InterstitialReporter interstitialReporter, String result, String from, String error, long startTime, int mask, Object marker) {
        if ((mask & 4) != 0) {
            error = null;
        }
        if ((mask & 8) != 0) {
            startTime = 0;
        }
        interstitialReporter.reportPrepare(result, from, error, startTime);
    }
    /**
     * Bits 8, 16 and 32 null status, type and time in parameter order. Code, result and from are
     * always passed through.
     */
    public static /* synthetic */ void sendEvent$default(InterstitialReporter interstitialReporter, String code, String result, String from, String status, String type, String time, int mask, Object marker) {
        if ((mask & 8) != 0) {
            status = null;
        }
        if ((mask & 16) != 0) {
            type = null;
        }
        if ((mask & 32) != 0) {
            time = null;
        }
        interstitialReporter.sendEvent(code, result, from, status, type, time);
    }

    public final void reportShow(String result, String from, String adType, String identity) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(from, "from");
        // Mask 32 nulls time, so show events never carry a duration. adType is stored as status
        // and identity as type.
        InterstitialReporter.sendEvent$default(this, "ad_interstitial_show", result, from, adType, identity, null, 32, null);
    }

    public static /* synthetic */ void reportShow$default(InterstitialReporter interstitialReporter, String result, String from, String adType, String identity, int mask, Object marker) {
        if ((mask & 4) != 0) {
            adType = null;
        }
        if ((mask & 8) != 0) {
            identity = null;
        }
        interstitialReporter.reportShow(result, from, adType, identity);
    }

    public final void sendEvent(String code, String result, String from, String status, String type, String time) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Logger.INSTANCE.log("code: " + code + ", result: " + result + ", from: " + from + ", status: " + status + ", type: " + type + ", time: " + time, "InterstitialStatic");


        SettingsEditor editor = EditorHelper.openEditor(code);
        editor.putString("result", result);
        editor.putString("from", from);

        // Optional values are written only when present, so absent ones leave no key in the event.
        // The time value is stored under the key "duration".
        if (status != null) {
            editor.putString("status", status);
        }
        if (type != null) {
            editor.putString("type", type);
        }
        if (time != null) {
            editor.putString("duration", time);
        }
        // Only the prepare code takes the setFlags(5) path instead of apply.
        if(Intrinsics.areEqual(code, "ad_interstitial_prepare")){

            editor.setFlags(5);
        }else {
            editor.apply();
        }
    }
}
