/*
 * Consumer that discards each Integer it receives, shared as one instance so a subscription can
 * run without handling its result.
 */
package com.galrifen.player.mvp.presenter;

import io.reactivex.functions.Consumer;

public final class IntegerIgnorer<T> implements Consumer<Integer> {

    public static final IntegerIgnorer INSTANCE = new IntegerIgnorer<Object>();

    @Override
    public final void accept(Integer num) {
    }
}
