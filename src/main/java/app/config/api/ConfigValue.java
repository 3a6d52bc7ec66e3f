package app.config.api;

import java.lang.reflect.Type;

/**
 * One stored config entry, read as a primitive, a string, or an object of a given Class or generic
 * Type.
 */
public interface ConfigValue {
    double asDouble();

    boolean asBoolean();

    int asInt();

    long asLong();

    String asString();

    <T> T asObject(Class<T> classOfT);

    <T> T asObject(Type typeOfT);
}
