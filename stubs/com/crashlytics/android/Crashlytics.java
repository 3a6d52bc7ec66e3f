/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), a discontinued crash-reporting
 * service that no registry here serves; only the members this app calls. Everything goes to
 * android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, "Custom key " + key + " = " + value);
    }
}
