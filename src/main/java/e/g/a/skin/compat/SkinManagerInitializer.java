/*
 * Creates the SkinManager instance that SkinManager's lazy holder calls for once, on first access
 * to getInstance.
 */
package e.g.a.skin.compat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SkinManagerInitializer extends Lambda<SkinManager> implements Function0<SkinManager>{

    public static final SkinManagerInitializer INSTANCE;

    @Override
    public final SkinManager invoke() {
       return new SkinManager();
    }

    static {
        INSTANCE = new SkinManagerInitializer();
    }

    public SkinManagerInitializer(){
        // Arity zero, matching Function0.
        super(0);
    }

}
