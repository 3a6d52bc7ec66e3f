/*
 * Shared static settings for task execution: a lazily created executor with its named-thread
 * factory, the debug switch that DebugLog checks, a thread limit and an application context field.
 * debugEnabled copies DebugFlag.isDebuggable once, when this class loads, so initDebuggable must
 * run before that for the value to take effect.
 */
package app.task.flow;

import android.content.Context;

import app.config2.DebugFlag;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolConfig {
    public static boolean debugEnabled = DebugFlag.isDebuggable;
    public static int cpuCount = Runtime.getRuntime().availableProcessors();
    public static int threadLimit = 400;
    public static boolean debugWarning = false;
    public static ExecutorService executorService;
    public static ThreadFactory threadFactory;
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static ExecutorService createExecutor() {
        // Core and maximum size both equal the CPU count and the queue is unbounded, so with 8
        // cores a ninth concurrent task waits in the queue; allowCoreThreadTimeOut lets every
        // thread exit after 60 seconds idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount, cpuCount, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), getThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ThreadFactory createThreadFactory() {
        return new ThreadFactory() {
            public final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // Names run Alpha Thread #1, #2 and so on, counted per factory instance.
                return new Thread(runnable, "Alpha Thread #" + count.getAndIncrement());
            }
        };
    }

    public static ExecutorService getExecutor() {
        return executorService = executorService == null ? createExecutor() : executorService;
    }

    public static ThreadFactory getThreadFactory() {
        return threadFactory = threadFactory == null ? createThreadFactory() : threadFactory;
    }

    public static int getThreadLimit() {
        return threadLimit;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebugOverride() {
        return debugWarning;
    }
}
