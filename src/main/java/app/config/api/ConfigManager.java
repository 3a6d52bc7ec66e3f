/*
 * Entry-point singleton. init must run before getStore, which otherwise throws an AssertionError.
 */
package app.config.api;

import app.config.ConfigCore;
import app.config.ConfigUtil;
import app.config.remote.RemoteConfigManager;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();

    public final void init(ConfigSetting configSetting) {
        Intrinsics.checkParameterIsNotNull(configSetting, "configSetting");
        // The settings are attached to RemoteConfigManager before ConfigCore is initialized with
        // them.
        RemoteConfigManager.INSTANCE.attach(configSetting);
        ConfigCore.INSTANCE.init(configSetting);
    }

    public final ConfigStore getStore(String sectionKey, String functionKey) {
        Intrinsics.checkParameterIsNotNull(sectionKey, "sectionKey");
        Intrinsics.checkParameterIsNotNull(functionKey, "functionKey");
        // Throws AssertionError with the given message while ConfigCore is not initialized.
        ConfigUtil.assertTrue(!ConfigCore.INSTANCE.isInitialized(), "please call init method first");
        // Each call delegates to ConfigCore; no store is kept here.
        return ConfigCore.INSTANCE.getStore(sectionKey, functionKey);
    }
}
