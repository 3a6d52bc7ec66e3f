/*
 * Holds the statistics settings that StatsSender, LogRequest and AppInfo read through getters.
 * Builder supplies defaults and build copies every builder field into a new LogConfig, so one
 * Builder can produce several configs. Builder has setters only for url, path, immediate and
 * debug; the other fields are public and must be assigned directly.
 */
package app.stats.model;

import java.util.Set;

public class LogConfig {
    public LogConfig() {

    }

    public int batchSize;
    /**
     * Delay in milliseconds before StatsSender hands over a batch that is not full.
     */
    public int timeoutMillis;
    public String url;
    public String path;
    /**
     * Also gates AppInfo.logDebug and logAdd; those check this flag, not debug.
     */
    public boolean immediate;
    public boolean debug;
    public Set<String> allowedKeys;
    /**
     * When null, StatsSender.track skips the callback task entirely.
     */
    public LogCallback callback;

    public int getBatchSize() {
        return batchSize;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public boolean isDebug() {
        return debug;
    }

    public Set<String> getAllowedKeys() {
        return allowedKeys;
    }

    public LogCallback getCallback() {
        return callback;
    }

    /**
     * Defaults: batchSize 10 and timeoutMillis 3000; allowedKeys and callback stay null unless
     * assigned.
     */
    public static class Builder {
        public String url = "http://203.0.113.10:8009";
        public String path = "/api/app_log/addlogs";
        public boolean debug = false;
        public boolean immediate = false;
        public int batchSize = 10;
        public int timeoutMillis = 3000;
        public Set<String> allowedKeys;
        public LogCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setImmediate(boolean immediate) {
            this.immediate = immediate;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public LogConfig build() {
            LogConfig config = new LogConfig();
            new StringBuilder(url).append(path);
            config.url = url;
            config.path = path;
            config.debug = debug;
            config.immediate = immediate;
            config.batchSize = batchSize;
            config.timeoutMillis = timeoutMillis;
            // Assigns the same Set and callback objects that the builder holds.
            config.allowedKeys = allowedKeys;
            config.callback = callback;
            return config;
        }
    }
}
