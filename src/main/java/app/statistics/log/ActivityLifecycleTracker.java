/*
 * Measures how long the app has had at least one started activity and reports that as an "on_time"
 * event. It also forces a StatsSender flush when the system signals memory pressure.
 * registerCallbacks must be called before any callback arrives, and activity callbacks are
 * registered only when the application context is an Application.
 */
package app.statistics.log;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityLifecycleTracker implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that have started but not stopped. It moves from 0 to 1 on the first start
     * and back to 0 on the last stop.
     */
    public int activeCount = 0;
    public long startTime = 0;

    public Context context;

    public ActivityLifecycleTracker(Context context) {
        this.context = context;
    }

    public void registerCallbacks() {
        this.context.registerComponentCallbacks(this);
        if (this.context.getApplicationContext() instanceof Application) {
            Application app = (Application) this.context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW and every higher level, including the background trim levels,
        // flush buffered logs.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            StatsSender.getInstance().flush();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        // The session ends when the last started activity stops. A duration of 125400 ms, for
        // example, is reported as on_time 125 after integer division by 1000.
        if (activeCount == 0) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            // A zero or negative duration, such as after a clock change, sends no event and only
            // flushes.
            if (duration > 0) {
                LogEvent logEvent = new LogEvent("on_time");
                logEvent.putParam("on_time", String.valueOf(duration / 1000));
                logEvent.setPriority(1);
                logEvent.apply();
            } else {
                StatsSender.getInstance().flush();
            }
            // Resetting startTime lets the next first start record a fresh value.
            startTime = 0;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
        if (activeCount == 1) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
