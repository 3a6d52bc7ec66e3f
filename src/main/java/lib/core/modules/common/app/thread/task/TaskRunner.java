package lib.core.modules.common.app.thread.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small shared pool of background threads for work that must stay off the main thread: disk
 * writes, statistics batches and network uploads.
 */
public final class TaskRunner {

    private static final AtomicInteger threadCount = new AtomicInteger();

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "TaskRunner-" + threadCount.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Runs the task on the pool after delayMillis. The tag only names the task at the call site.
     */
    public static void executeDelayed(String tag, Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
