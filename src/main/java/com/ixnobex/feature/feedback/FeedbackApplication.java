/*
 * Keeps a static handle to the running Application, set in onCreate, so feedback code can reach a
 * Context; getInstance and Companion.getApplication both return null before onCreate runs.
 */
package com.ixnobex.feature.feedback;

import android.app.Application;

public final class FeedbackApplication extends Application {

    public static FeedbackApplication instance;

    public static final ApplicationHolder Companion = new ApplicationHolder();

    public static final FeedbackApplication getInstance() {
        return instance;
    }

    public static final class ApplicationHolder {
        public final FeedbackApplication getApplication() {
            return FeedbackApplication.getInstance();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
