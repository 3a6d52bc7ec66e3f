/*
 * Adapts the config system to the SettingsFactory interface. openStore gets a ConfigStore from
 * ConfigManager for the section and function keys and wraps it, so SettingsStore reads go straight
 * to that store. ConfigManager must be initialized first, or openStore throws an AssertionError.
 */
package app.config.source;

import app.config.api.ConfigManager;
import app.config.api.ConfigStore;
import app.settings.api.SettingsFactory;
import app.settings.api.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigSourceAdapter implements SettingsFactory {
    @Override
    public SettingsStore openStore(String sectionKey, String functionKey) {
        Intrinsics.checkParameterIsNotNull(sectionKey, "sectionKey");
        Intrinsics.checkParameterIsNotNull(functionKey, "functionKey");
        ConfigStore configStore = ConfigManager.INSTANCE.getStore(sectionKey, functionKey);
        // A new wrapper is made on every call.
        return new ConfigAccessorWrapper(configStore);
    }

    public static final class ConfigAccessorWrapper implements SettingsStore {
        public final ConfigStore store;

        public ConfigAccessorWrapper(ConfigStore config) {
            Intrinsics.checkParameterIsNotNull(config, "config");
            this.store = config;
        }

        @Override
        public double getDouble(String key, double defaultValue) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            return store.getDouble(key, defaultValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            return store.getBoolean(key, defaultValue);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            return store.getInt(key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            // ConfigStore implementations such as RemoteConfig reject a null default, so null
            // becomes "", and a missing key then yields "".
            return store.getString(key, defaultValue == null ? "" : defaultValue);
        }
    }
}
