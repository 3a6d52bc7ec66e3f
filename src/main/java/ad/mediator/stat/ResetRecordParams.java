/*
 * Callback that AdRequestHelper.resetRecord passes to sendCustomEvent. It fills the event map with
 * act "reset" and an object field holding the earlier failure count as text.
 */
package ad.mediator.stat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ResetRecordParams extends Lambda implements Function1 {
    /**
     * Always greater than 0 when resetRecord creates it.
     */
    public final int count;

    public final void fillResetParams(Map map){
        Intrinsics.checkParameterIsNotNull(map, "map");
        map.put("act", "reset");
        map.put("object", String.valueOf(this.count));
    }

    @Override
    public Object invoke(Object o) {
        this.fillResetParams((Map)o);
        return Unit.INSTANCE;
    }

    public ResetRecordParams(int count) {
        // Arity 1 matches Function1.
        super(1);
        this.count = count;
    }
}
