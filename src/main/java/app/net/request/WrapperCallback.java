package app.net.request;

import java.util.ArrayDeque;

/**
 * A queue of requests that are sent one at a time: the next one starts when the previous one has
 * finished.
 */
public class WrapperCallback {
    public final ArrayDeque<RetryableRequest<?>> pending = new ArrayDeque<>();
    public RetryableRequest<?> running;

    public synchronized void enqueue(RetryableRequest<?> request) {
        if (running == null) {
            running = request;
            request.execute();
        } else {
            pending.add(request);
        }
    }

    public synchronized void onFinished(RetryableRequest<?> request) {
        if (running != request) {
            return;
        }
        running = pending.poll();
        if (running != null) {
            running.execute();
        }
    }
}
