package app.task.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects how long each task of a flow took and how long the whole flow ran.
 */
public class TaskProfiler {
    public final Map<String, Long> stats = new HashMap<>();
    public long startTime;
    public long time;

    /**
     * Records one task's duration in milliseconds, keyed by the task's name.
     */
    public synchronized void record(String name, long duration) {
        stats.put(name, duration);
    }

    /**
     * Drops the timings of an earlier run and marks the start of a new one.
     */
    public synchronized void reset() {
        stats.clear();
        time = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Marks the end of the run; getTime then gives the time since reset.
     */
    public synchronized void stop() {
        time = System.currentTimeMillis() - startTime;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized Map<String, Long> getStats() {
        return new HashMap<>(stats);
    }
}
