package app.net.request;

import app.common.handler.MainHandler;

/**
 * Delivers request results on the main thread.
 */
public class Dispatcher {
    public static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public void dispatch(Runnable result) {
        MainHandler.post(result);
    }
}
