/*
 * Adapts a Kotlin Function0 to Runnable; run invokes the function and discards its return value.
 */
package com.media.player.feature.audio.playback.notify;

import kotlin.jvm.functions.Function0;

public final class UnitCallbackRunner implements Runnable {

    public final Function0 callback;

    public UnitCallbackRunner(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.invoke();
    }
}
