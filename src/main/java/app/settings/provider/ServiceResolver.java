/*
 * Looks up interface implementations through the service locator and turns a missing one into an
 * IllegalStateException naming the interface.
 */
package app.settings.provider;

import module.service.base.locator.ServiceLocator;

public class ServiceResolver {

    public static <T> void requireImpl(T impl, Class cls) {
        if (impl == null) {
            throw new IllegalStateException("Need impl " + cls.getSimpleName() + " interface");
        }
    }

    public static <T> T resolve(Class<T> cls) {
        Object impl = ServiceLocator.getService(cls);
        requireImpl(impl, cls);
        // The cast is unchecked; it relies on the locator returning an instance of the requested
        // class.
        return (T) impl;
    }
}
