/*
 * Collects tracked event maps into a batch and hands finished batches to the upload presenter,
 * with the batching work run on the background handler that AppInfo provides. track may forward a
 * copy of the event to the configured callback on a TaskRunner thread, then posts enqueue to the
 * handler. enqueue appends to the open batch and either hands it over at once or arms a single
 * delayed flush. When enqueue is reached through track, it runs on that one handler thread, as do
 * flush and the timer, so batch and flushTask are changed there.
 */
package app.statistics.log;

import app.stats.util.AppInfo;
import app.statistics.Statistics;
import lib.core.modules.common.app.thread.task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public class StatsSender {
    /**
     * Open batch being filled; null after each hand-off until the next enqueue creates a new one.
     */
    public LogBatch batch;
    /**
     * Batches that wait go to addMultiLog; batches that must go out at once go to
     * saveMultiLogAndSend.
     */
    public LogUploadPresenter eventBuffer = new LogUploadPresenter();
    public ActivityLifecycleTracker uploader = new ActivityLifecycleTracker(Statistics.getContext());

    public StatsSender() {
        // The holder builds a single instance, so registerCallbacks runs once for the shared
        // sender.
        uploader.registerCallbacks();
    }

    /**
     * Non-null while a delayed flush is posted, which stops enqueue from posting a second timer.
     */
    public Runnable flushTask;

    public static StatsSender getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The JVM initializes this class once, on first access, so concurrent getInstance calls get
     * the same sender.
     */
    public static class InstanceHolder {
        public static final StatsSender instance = new StatsSender();

        public static StatsSender get() {
            return instance;
        }
    }

    /**
     * The callback gets the "action" value as the event name (null if absent) and a map without
     * that key, while enqueue stores params with "action" still in it.
     */
    public synchronized void track(HashMap<String, String> params, int type) {
        if (Statistics.getConfig().getCallback() != null) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // Works on a copy so removing "action" does not change the map that enqueue
                    // stores.
                    HashMap<String, String> copy = new HashMap<>(params);
                    String event = copy.get("action");
                    copy.remove("action");
                    Statistics.getConfig().getCallback().onEvent(event, copy);
                }
            });
        }
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                enqueue(params, type);
            }
        });
    }

    /**
     * Does not cancel flushTask; a timer still posted later finds batch null, or a newer batch,
     * and clears itself.
     */
    public synchronized void flush() {
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                if (batch != null && batch.getLogMaps() != null && !batch.getLogMaps().isEmpty()) {
                    eventBuffer.addMultiLog(batch);
                    batch = null;
                }
            }
        });

    }

    /**
     * Example: with type 1 the batch, including this map, goes to saveMultiLogAndSend at once;
     * with type 0 it goes to addMultiLog only when isFull reports true or the timer fires.
     */
    public final void enqueue(Map<String, String> map, int type) {
        if (batch == null) {
            batch = new LogBatch();
        }
        batch.addLog(map);
        // type > 0 sends the batch right away; otherwise it waits until the batch is full or the timeout ends
        if (batch.isFull() || type > 0) {
            if (type > 0) {
                eventBuffer.saveMultiLogAndSend(batch);
            } else {
                eventBuffer.addMultiLog(batch);
            }
            // flushTask stays posted, so a timer armed for an earlier batch can hand over a later
            // batch before that batch's own timeout.
            batch = null;
        } else if (flushTask == null) {
            flushTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that the next enqueue can arm a new timer.
                    flushTask = null;
                    if (batch != null && batch.getLogMaps() != null && !batch.getLogMaps().isEmpty()) {
                        eventBuffer.addMultiLog(batch);
                        batch = null;
                    }
                }
            };
            // Delay comes from the config; the Builder default is 3000 ms.
            AppInfo.postDelayed(flushTask, Statistics.getConfig().getTimeoutMillis());
        }
    }
}
