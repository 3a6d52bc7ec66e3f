/*
 * Supplies the no-argument Function0 that the Kotlin Lazy in AppManager calls once to build its
 * singleton; invoke itself returns a new AppManager on every call.
 */
package app.player.base.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppManagerFactory extends Lambda<AppManager> implements Function0<AppManager> {

    public final static AppManagerFactory INSTANCE = new AppManagerFactory();

    public AppManagerFactory() {
        super(0);
    }

    @Override
    public AppManager invoke() {
        return new AppManager();
    }

}
