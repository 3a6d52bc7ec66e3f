/*
 * Holds process-wide statistics state in one lazily created instance: the app context, the
 * activation data source, the current network type, and the LogConfig supplied later through init.
 * Callers must call init before getConfig, which throws until a config is set. init also opens
 * initLatch, which releases any thread waiting on it.
 */
package app.statistics;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import app.common.util.NetworkUtils;
import app.settings.api.ActivationDataSource;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;
import app.stats.model.LogConfig;
import module.service.base.locator.ServiceLocator;

public class Statistics {
    public static final ConditionVariable initLatch = new ConditionVariable();
    public static volatile boolean initialized = false;
    public Context appContext;
    public LogConfig config;
    public ActivationDataSource appConfig;

    /**
     * Despite its name, this holds the network type string from NetworkUtils. The connectivity
     * receiver refreshes it, and each LogEvent sends it as the "net" field.
     */
    public String deviceId;

    public Statistics() {
        appContext = ServiceResolver.resolve(AppHost.class).getContext();
        appConfig = ServiceLocator.getService(ActivationDataSource.class);
        deviceId = NetworkUtils.getNetworkType(appContext);
    }

    public static Statistics getInstance() {
        return InstanceHolder.get();
    }

    public static Context getContext() {
        return Statistics.getInstance().appContext;
    }

    /**
     * Throws a RuntimeException rather than returning null, so every logging path fails loudly if
     * init has not run yet.
     */
    public static LogConfig getConfig() {
        if (getInstance().config == null) {
            throw new RuntimeException("config is Null");
        }
        return Statistics.getInstance().config;
    }

    public static boolean isInitialized() {
        return initialized;
    }


    public synchronized String getDeviceId() {
        return this.deviceId;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Returns true when no ActivationDataSource is registered. Otherwise both the activation id
     * and the key must be non-empty, and an empty one keeps uploads waiting in the database.
     */
    public boolean isConfigValid() {
        if (this.appConfig == null) {
            return true;
        }
        return !(TextUtils.isEmpty(this.appConfig.getActivationId()) || TextUtils.isEmpty(this.appConfig.getActivationKey()));
    }

    public void init(LogConfig config) {
        this.config = config;
        initialized = true;
        initLatch.open();
    }

    /**
     * Uses the holder idiom: the JVM creates the instance on first access to InstanceHolder, which
     * happens in getInstance, and class initialization guarantees it is created once.
     */
    public static class InstanceHolder {
        public static Statistics instance = new Statistics();

        public static Statistics get() {
            return InstanceHolder.instance;
        }
    }
}
