/*
 * Builds one event as a string map seeded with action, time, network type, a random log id and the
 * app version, and lets callers add parameters. On apply it routes the event either over IPC or to
 * StatsSender in the main process. It implements SettingsEditor, so editor-style calls feed the
 * same map.
 */
package app.statistics.log;

import android.text.TextUtils;

import app.settings.api.SettingsEditor;
import app.stats.util.AppInfo;
import app.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LogEvent implements SettingsEditor {
    public HashMap<String, String> params;
    public int priority = 0;

    /**
     * Each event gets a fresh UUID as log_id, and logtime is the current millis at construction,
     * not at apply.
     */
    public LogEvent(String action) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("action", action);
        params.put("logtime", String.valueOf(System.currentTimeMillis()));
        params.put("net", Statistics.getInstance().getDeviceId());
        params.put("log_id", UUID.randomUUID().toString());
        params.put("ver", AppInfo.getVersionName(Statistics.getContext()));
        params.put("verc", AppInfo.getVersionCode(Statistics.getContext()));
    }

    @Override
    public SettingsEditor putString(String key, String value) {
        return putParam(key, value);
    }


    public LogEvent setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public SettingsEditor putAll(Map params) {
        return putAllParams(params);
    }

    public LogEvent putParam(String key, String value) {

        // Removes every two-character sequence of slash followed by newline from non-empty values;
        // null or empty values are stored unchanged.
        if (!TextUtils.isEmpty(value)) {
            value = value.replace("/\n", "");
        }
        this.params.put(key, value);

        return this;
    }

    public LogEvent putAllParams(Map<String, String> params) {
        if (params == null) return this;
        this.params.putAll(params);
        return this;
    }

    /**
     * The flags are ignored; the call just sends the event.
     */
    @Override
    public void setFlags(int flags) {
        apply();
    }

    @Override
    public void apply() {
        // In debug mode the event always goes over IPC; otherwise a non-main process drops it
        // without any notice.
        if (Statistics.getConfig().isDebug()) {
            IpcLogSender.sendLog(params, priority); //组件进程发给主进程
        } else {
            if (IpcLogSender.isMainProcess(Statistics.getContext())) {
                StatsSender.getInstance().track(params, priority);
            }
        }
    }
}
