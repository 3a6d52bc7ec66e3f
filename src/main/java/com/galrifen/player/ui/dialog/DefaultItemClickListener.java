/*
 * Default click callback used by BottomListDialog.Builder: a Kotlin three-argument function
 * object. The generic invoke casts its arguments and delegates to the typed invoke, which only
 * checks that the dialog and item are non-null, and returns Unit.
 */
package com.galrifen.player.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DefaultItemClickListener extends Lambda implements Function3 {
    public static final DefaultItemClickListener INSTANCE = new DefaultItemClickListener();

    public Object invoke(Object dialog, Object position, Object item) {
        // The position arrives boxed and is unwrapped through Number before the typed call.
        this.invoke((BottomListDialog) dialog, ((Number) position).intValue(), (BottomListDialog.Item) item);
        return Unit.INSTANCE;
    }

    public final void invoke(BottomListDialog d, int position, BottomListDialog.Item item) {
        Intrinsics.checkParameterIsNotNull(d, "d");
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public DefaultItemClickListener() {
        // Declares arity 3 to the Kotlin Lambda base.
        super(3);
    }
}
