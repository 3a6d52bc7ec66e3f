/*
 * A Kotlin no-argument function object that builds a new NavControllerHelper on every invoke;
 * NavControllerHelper's lazy singleton is created through INSTANCE.
 */
package app.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<NavControllerHelper> implements Function0<NavControllerHelper> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    public final NavControllerHelper invoke() {
        return new NavControllerHelper();
    }
}
