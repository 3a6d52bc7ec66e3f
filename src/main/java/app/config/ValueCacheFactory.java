/*
 * Zero-argument function singleton used as the initializer of RemoteConfig's lazy value cache;
 * each invoke returns a new empty map.
 */
package app.config;

import app.config.api.ConfigValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class ValueCacheFactory extends Lambda<HashMap<String, ConfigValue>> implements Function0<HashMap<String, ConfigValue>> {
    public static final ValueCacheFactory INSTANCE = new ValueCacheFactory();

    @Override
    public final HashMap<String, ConfigValue> invoke() {
        return new HashMap<>();
    }

    public ValueCacheFactory() {
        // The 0 is the lambda's arity, matching Function0.
        super(0);
    }
}
