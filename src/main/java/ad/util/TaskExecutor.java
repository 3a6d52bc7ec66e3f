package ad.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    /**
     * Two shared worker threads; further tasks wait in the queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);

}
