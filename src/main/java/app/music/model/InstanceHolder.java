/*
 * Zero-argument Kotlin function object that AudioDataCache's lazy calls to build its shared
 * instance; each invoke makes a new cache, and the lazy calls it at most once.
 */
package app.music.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceHolder extends Lambda<AudioDataCache> implements Function0<AudioDataCache> {
    public static final InstanceHolder INSTANCE = new InstanceHolder();

    public InstanceHolder() {
        super(0);//无参 lambda，arity 为 0
    }

    /**
     * Builds a fresh cache with empty lists on every call.
     */
    @Override
    public final AudioDataCache invoke() {
        return new AudioDataCache();
    }
}
