package app.common.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Posts work to a thread chosen by type: 2 is the main (UI) thread; any other type (0 for
 * background work such as database and media-store queries, 3 for the file scan) has its own
 * worker thread, started on first use, that runs its tasks one after another.
 */
public final class MainHandler {

    private static final int THREAD_UI = 2;

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final SparseArray<Handler> workerHandlers = new SparseArray<>();

    private MainHandler() {
    }

    private static Handler handlerFor(int type) {
        if (type == THREAD_UI) {
            return uiHandler;
        }
        synchronized (workerHandlers) {
            Handler handler = workerHandlers.get(type);
            if (handler == null) {
                HandlerThread thread = new HandlerThread("MainHandler-" + type);
                thread.start();
                handler = new Handler(thread.getLooper());
                workerHandlers.put(type, handler);
            }
            return handler;
        }
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void post(int type, Runnable runnable) {
        handlerFor(type).post(runnable);
    }

    public static void postDelayed(int type, Runnable runnable, long delayMillis) {
        handlerFor(type).postDelayed(runnable, delayMillis);
    }

    /** Drops pending posts of the task from every thread. */
    public static void removeCallbacks(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
        synchronized (workerHandlers) {
            for (int i = 0; i < workerHandlers.size(); i++) {
                workerHandlers.valueAt(i).removeCallbacks(runnable);
            }
        }
    }
}
