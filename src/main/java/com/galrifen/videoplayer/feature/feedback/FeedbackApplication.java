/*
 * Application subclass that stores itself in a static field during onCreate, so other code can
 * reach it through getInstance or Companion.getInstance.
 */
package com.galrifen.videoplayer.feature.feedback;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedbackApplication extends Application {
    public static FeedbackApplication instance;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Returns null until onCreate has run.
     */
    public static final FeedbackApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Companion.getInstance delegates to the static getter, so both paths return the same field.
     */
    public static final class Companion {
        public Companion() {
        }

        public final FeedbackApplication getInstance() {
            return FeedbackApplication.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
