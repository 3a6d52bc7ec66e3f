package app.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread that runs posted tasks in order.
 */
public final class ThreadUtil {

    private static Handler backgroundHandler;

    private ThreadUtil() {
    }

    private static synchronized Handler backgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("ThreadUtil-background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static void runInBackground(Runnable runnable) {
        backgroundHandler().post(runnable);
    }

    /**
     * Drops any copy of the task still waiting, then posts it, so at most one copy is queued.
     */
    public static void runInBackgroundOnce(Runnable runnable) {
        Handler handler = backgroundHandler();
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }
}
