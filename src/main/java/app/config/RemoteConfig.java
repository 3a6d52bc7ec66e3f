/*
 * Read-only ConfigStore over one JSON element received for a section and function key pair. Each
 * typed getter goes through getConfigValue, which first checks a per-instance cache. On a miss it
 * takes the key's member from the element when the element is a JSON object, wraps it in a
 * ConfigValue and caches it. A missing key, a null element or a non-object element yields the
 * caller's default. The cache map is created on first use by a lazy delegate backed by
 * ValueCacheFactory.
 */
package app.config;

import com.google.gson.JsonElement;

import app.config.api.ConfigStore;
import app.config.api.ConfigValue;
import app.logging.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RemoteConfig implements ConfigStore {
    /**
     * Kotlin property metadata for the lazily delegated valueCache; its only entry is at index 0.
     */
    public static final KProperty[] $$delegatedProperties;
    public final JsonElement remoteJsonElement;
    /**
     * LazyKt.lazy with a single initializer is synchronized, so concurrent first calls share one
     * HashMap.
     */
    public final Lazy valueCache$delegate = LazyKt.lazy(ValueCacheFactory.INSTANCE);

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl valueCacheProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RemoteConfig.class), "valueCache", "getValueCache()Ljava/util/HashMap;");
        Reflection.property1(valueCacheProperty);
        properties[0] = valueCacheProperty;
        $$delegatedProperties = properties;
    }

    public RemoteConfig(String sectionKey, String functionKey, JsonElement remoteJsonElement) {
        Intrinsics.checkParameterIsNotNull(sectionKey, "sectionKey");
        Intrinsics.checkParameterIsNotNull(functionKey, "functionKey");
        // May be null, and then every lookup falls back to the default.
        this.remoteJsonElement = remoteJsonElement;
        if (this.remoteJsonElement == null) {
            Logger.info("config", "sectionKey=" + sectionKey + ", functionKey=" + functionKey + ", remoteJsonElement is empty!");
        }
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        ConfigValue configValue = this.getConfigValue(key);
        // The default is used only when the key is absent; converting a present value is left to
        // ConfigValue.
        return configValue != null ? configValue.asDouble() : defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        ConfigValue configValue = this.getConfigValue(key);
        return configValue != null ? configValue.asBoolean() : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        ConfigValue configValue = this.getConfigValue(key);
        return configValue != null ? configValue.asInt() : defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        ConfigValue configValue = this.getConfigValue(key);
        return configValue != null ? configValue.asLong() : defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // The default must be non-null, because a missing key and a null asString result both fall
        // back to it.
        Intrinsics.checkParameterIsNotNull(defaultValue, "default");
        String value = null;
        ConfigValue configValue = this.getConfigValue(key);
        if (configValue != null) {
            value = configValue.asString();
        }

        return value != null ? value : defaultValue;
    }

    @Override
    public <T> T getObject(String key, Class<T> classOfT, T defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(classOfT, "classOfT");
        T obj = null;
        ConfigValue configValue = this.getConfigValue(key);
        if (configValue != null) {
            obj = configValue.asObject(classOfT);
        }

        // If the key is present but asObject returns null, defaultValue is still returned.
        return obj != null ? obj : defaultValue;
    }

    @Override
    public <T> T getObject(String key, Type typeOfT, T defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(typeOfT, "typeOfT");
        T obj = null;
        ConfigValue configValue = this.getConfigValue(key);
        if (configValue != null) {
            obj = configValue.asObject(typeOfT);
        }

        return obj != null ? obj : defaultValue;
    }

    public final ConfigValue getConfigValue(String key) {
        ConfigValue configValue;
        // Only found values are cached, so a missing key is looked up and warned about again on
        // every call. For example, with {"a":1}, the first getInt("a", 5) caches the wrapper for
        // "a", while each getInt("b", 5) logs a warning and returns 5.
        if (this.getValueCache().containsKey(key)) {
            configValue = (ConfigValue) this.getValueCache().get(key);
        } else {
            // Locks on the cache map itself while filling it.
            synchronized (this.getValueCache()) {
                if (this.remoteJsonElement != null && this.remoteJsonElement.isJsonObject() && this.remoteJsonElement.getAsJsonObject().has(key)) {
                    JsonElement jsonElement = this.remoteJsonElement.getAsJsonObject().get(key);
                    Intrinsics.checkExpressionValueIsNotNull(jsonElement, "remoteJsonElement.asJsonObject.get(key)");
                    app.config.ConfigValue jsonConfigValue = new app.config.ConfigValue(jsonElement);
                    this.getValueCache().put(key, jsonConfigValue);
                    configValue = jsonConfigValue;
                } else {
                    Logger.warn("config", "can not find the value by " + key + "!");
                    configValue = null;
                }

                Unit unit = Unit.INSTANCE;
            }
        }

        return configValue;
    }

    public final HashMap<String, ConfigValue> getValueCache() {
        Lazy lazy = this.valueCache$delegate;
        KProperty property = $$delegatedProperties[0];
        // Returns the same map on every call after the first.
        return (HashMap) lazy.getValue();
    }
}
