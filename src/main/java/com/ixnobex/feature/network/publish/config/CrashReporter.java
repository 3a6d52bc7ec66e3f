package com.ixnobex.feature.network.publish.config;

/**
 * Callback, held by AppNetConfig, for reporting a throwable, a message, or both.
 */
public interface CrashReporter {
    void report(Throwable throwable, String msg);
    void report(Throwable throwable);
    void report(String msg);
}
