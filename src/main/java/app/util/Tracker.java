/*
 * Records analytics-style events by writing key/value pairs into a settings cache that
 * PlayerConfigHelper selects by event category. trackEvent pairs up its variadic arguments, and
 * the other methods build fixed key lists on top of it. The singleton keeps an app start time that
 * trackAppStart measures from.
 */
package app.util;

import app.settings.api.SettingsEditor;
import app.video.convert.PlayerConfigHelper;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    public static Tracker instance;

    public long startTime;

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void trackPage(String from, String page, String act) {
        trackEvent(from, "page", page, "act", act);
    }

    public void trackEvent(String category, String... keyVals) {
        int len = keyVals.length;
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs, so an odd trailing key is dropped: ("a","1","b")
        // stores only a=1, and a repeated key keeps its last value.
        for (int i = 0; i < len; i += 2) {
            int v = i + 1;
            if (v < len) {
                data.put(keyVals[i], keyVals[v]);
            }
        }
        // Values merge into the category's cache and overwrite earlier values for the same keys.
        SettingsEditor editor = PlayerConfigHelper.getCache(category);
        editor.putAll(data);
        editor.apply();
    }

    public void trackVideoSelect(String from, String toAct, String state) {
        trackEvent("video_select_action", "from", from, "act", toAct, "state", state);
    }

    public void track(String category, final String key, final String val) {
        SettingsEditor editor = PlayerConfigHelper.getCache(category);
        editor.putString(key, val);
        editor.apply();
    }

    public void trackWithType(String event, String from, String act, String type) {
        trackEvent(event, "page", from, "act", act, "type", type);
    }

    public void trackAppStart(String fromType, boolean coldBoot, long startTime) {
        // Both durations are measured from the stored start time: the cold-boot one uses the
        // startTime argument and is empty on a warm start, while the total one uses the current
        // clock. setStartTime must run first, or both measure from 0.
        trackEvent("app_start_duration",
                "from", fromType,
                "hard_boot_duration", coldBoot ? (startTime - this.startTime) + "" : "",
                "duration", (System.currentTimeMillis() - this.startTime) + "");
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
