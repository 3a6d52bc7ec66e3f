package com.galrifen.player.ui.activities;

import f.c.l.Consumer;

/**
 * Shared error callback for a video reload; errors are dropped without action.
 */
public final class ErrorCallback<T> implements Consumer<Throwable> {
    public static final ErrorCallback errorListener = new ErrorCallback();

    @Override
    public final void accept(Throwable th) {
    }
}
