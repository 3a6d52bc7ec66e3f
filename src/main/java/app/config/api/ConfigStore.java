package app.config.api;

import java.lang.reflect.Type;

/**
 * Read-only values of one section/function of the remote config. Each getter returns the given
 * default when the key is absent.
 */
public interface ConfigStore {

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);

    <T> T getObject(String key, Class<T> classOfT, T defaultValue);

    <T> T getObject(String key, Type typeOfT, T defaultValue);
}
