/*
 * Implements CrashReporter by sending each report to CrashlyticsHelper.log as a Crashlytics log
 * line, with the throwable's toString and any description in the text.
 */
package app.util.crash;

import com.galrifen.videoplayer.feature.network.publish.config.CrashReporter;

public class CrashReporterAdapter implements CrashReporter {

    @Override
    public void report(Throwable throwable) {
        CrashlyticsHelper.log("on error="+throwable);
    }

    @Override
    public void report(Throwable throwable, String desc) {
        CrashlyticsHelper.log("on error="+throwable + " desc="+desc);
    }

    @Override
    public void report(String desc) {
        CrashlyticsHelper.log("on error, desc="+desc);
    }
}
