/*
 * Stand-in for Crashlytics NDK (com.crashlytics.sdk.android:crashlytics-ndk), a discontinued
 * crash-reporting service that no registry here serves; only the members this app calls.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * Native crash reporting kit; it installs no native handler.
 */
public class CrashlyticsNdk extends Kit<Void> {
}
