/*
 * Collects event maps into one batch and uses the LogConfig to decide, by size or age, when the
 * batch should be handed off. It encodes the batch into the delimited text that is encrypted and
 * uploaded. Gson also stores batches in the database under the names log_maps and log_time, so
 * those names must stay stable for stored rows to load.
 */
package app.statistics.log;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.stats.util.AppInfo;
import app.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogBatch {

    @SerializedName("log_maps")
    public List<Map<String, String>> logMaps;

    @SerializedName("log_time")
    public long logTime;

    /**
     * The first added map creates the list and stamps logTime, so both the batch's age and its
     * database key come from its first event. Null maps are ignored.
     */
    public void addLog(Map<String, String> logMap) {
        if (logMap == null) return;
        if (logMaps == null) {
            logMaps = new ArrayList<>();
            logTime = System.currentTimeMillis();
        }
        logMaps.add(logMap);

        // With the immediate flag set, each added event is written to the add log, skipping action
        // and any key listed in the config's allowed keys.
        if (Statistics.getConfig().isImmediate()) {
            AppInfo.logAdd("---action[" + logMap.get("action") + "]");
            for (Map.Entry<String, String> entry : logMap.entrySet()) {
                if ("action".equals(entry.getKey())) continue;
                if (Statistics.getConfig().getAllowedKeys() == null || !Statistics.getConfig().getAllowedKeys().contains(entry.getKey())) { //部分字段不关心
                    AppInfo.logAdd("---add:" + entry.getKey() + "=" + entry.getValue());
                }
            }
            AppInfo.logAdd("------------------------");
        }
    }

    public List<Map<String, String>> getLogMaps() {
        return logMaps;
    }

    public long getLogTime() {
        return logTime;
    }

    /**
     * A batch is full when it holds batch-size events or its first event is older than the
     * timeout. With batch size 20 and a 60000 ms timeout, a 3-event batch becomes full once 60001
     * ms have passed.
     */
    public boolean isFull() {
        if (logMaps == null) {
            return false;
        }
        if (logMaps.size() >= Statistics.getConfig().getBatchSize()) {
            return true;
        }
        if (logMaps.size() > 0 && System.currentTimeMillis() - logTime > Statistics.getConfig().getTimeoutMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Emits key=value pairs separated by backticks and ends the result with |#|, dropping empty
     * keys or values. For example, {action=a, x=1} becomes action=a`x=1|#|, in map iteration
     * order.
     */
    public final String encodeMap(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("`");
            }
        }
        // Removes the trailing backtick after the last pair.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("|#|");
        return sb.toString();
    }

    /**
     * Concatenates every encoded map. A batch without a list yields an empty string, which sendLog
     * treats as nothing to upload.
     */
    public String encodeAll() {
        if (logMaps == null) {
            return "";
        }
        String result = "";
        for (Map<String, String> logMap : logMaps) {
            result += encodeMap(logMap);
        }

        return result;
    }
}
