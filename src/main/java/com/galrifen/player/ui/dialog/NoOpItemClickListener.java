/*
 * Callback the BottomListDialog constructor installs before the builder's callback replaces it.
 * The generic invoke casts the dialog, position and item and delegates to the typed invoke, which
 * only checks that the dialog and item are non-null, and returns Unit.
 */
package com.galrifen.player.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpItemClickListener extends Lambda implements Function3 {
    public static final NoOpItemClickListener INSTANCE = new NoOpItemClickListener();

    public Object invoke(Object dialog, Object position, Object item) {
        // The position is unwrapped through Number, so any boxed numeric type is accepted.
        this.invoke((BottomListDialog) dialog, ((Number) position).intValue(), (BottomListDialog.Item) item);
        return Unit.INSTANCE;
    }

    public final void invoke(BottomListDialog dialog, int position, BottomListDialog.Item item) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public NoOpItemClickListener() {
        // Declares arity 3 to the Kotlin Lambda base.
        super(3);
    }
}
