package app.media.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs media tasks such as downloads on a pool of background threads.
 */
public final class ThreadPool {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(ThreadTask task) {
        executor.execute(task);
    }
}
