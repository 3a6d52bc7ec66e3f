/*
 * Shared RxJava error consumer whose accept ignores every Throwable, so a failed stream ends
 * quietly.
 */
package com.galrifen.player.ui.activities;

import io.reactivex.functions.Consumer;

public final class ErrorCallback<T> implements Consumer<Throwable> {
    public static final ErrorCallback errorListener = new ErrorCallback();

    @Override
    public final void accept(Throwable th) {
    }
}
