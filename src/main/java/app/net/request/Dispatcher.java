package app.net.request;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers request results on the main thread.
 */
public class Dispatcher {
    public static final Dispatcher instance = new Dispatcher();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Dispatcher getInstance() {
        return instance;
    }

    public void dispatch(Runnable result) {
        mainHandler.post(result);
    }
}
