/*
 * Receiver for a throwable, a throwable with context text, or text alone.
 */
package com.galrifen.videoplayer.feature.network.publish.config;

public interface CrashReporter {

    void report(Throwable t);

    void report(Throwable t, String message);

    void report(String message);
}
