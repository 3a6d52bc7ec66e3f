/*
 * A callback that receives a map of named long statistics and a single time value in milliseconds.
 */
package app.task.flow;

import java.util.Map;

public interface ReportListener {
    void reportStats(Map<String, Long> stats);

    void reportTime(long timeMs);
}
