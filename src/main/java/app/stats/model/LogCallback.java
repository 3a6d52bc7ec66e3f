/*
 * Receives an event name and its parameters; StatsSender.track calls it.
 */
package app.stats.model;

import java.util.HashMap;

public interface LogCallback {
    void onEvent(String event, HashMap<String, String> params);
}
