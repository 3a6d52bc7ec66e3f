/*
 * Configures ConfigManager, the store that ScanConfig.loadConfig reads, with a server endpoint and
 * a fetch interval chosen by build type. Debug builds use the fallback host and path and fetch
 * every 10 seconds. Other builds use the main API host and path and fetch every 900 seconds, which
 * is 15 minutes. doWork does nothing, so the manager is configured only when fetchRemoteConfig is
 * called.
 */
package app.task;

import android.app.Application;
import android.content.Context;

import com.galrifen.player.common.QuantumApplication;

import app.config.api.ConfigManager;
import app.config.api.ConfigSetting;
import app.init.AppEnv;
import app.task.flow.Task;

public final class RemoteConfigTask extends Task {
    public final String apiHost = "http://api.videoservice.example";
    public final String apiPath = "/api/appconfig/config/get";
    public final String fallbackHost = "http://203.0.113.10:6005";
    public final String fallbackPath = "/config/get";

    public RemoteConfigTask() {
        super("RemoteConfigTask", true);
    }

    @Override
    public void doWork() {
    }

    public final void fetchRemoteConfig() {
        String host;
        String path;
        long interval;
        if (AppEnv.debug) {
            host = fallbackHost;
            path = fallbackPath;
            interval = 10L;
        } else {
            host = apiHost;
            path = apiPath;
            interval = 900L;
        }

        ConfigManager configManager = ConfigManager.INSTANCE;
        Application application = QuantumApplication.getInstance();
        Context applicationContext = application.getApplicationContext();

        ConfigSetting.Builder builder = new ConfigSetting.Builder(applicationContext);
        builder.setServerHost(host);
        builder.setServerPath(path);
        builder.setFetchIntervalSeconds(interval);
        ConfigSetting setting = builder.build();
        configManager.init(setting);
    }
}
