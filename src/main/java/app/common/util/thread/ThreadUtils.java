package app.common.util.thread;

import android.os.Looper;

import app.common.handler.MainHandler;

/**
 * Runs a task on the main thread: at once when called there, else posted to the main looper.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.post(runnable);
        }
    }
}
