/*
 * Looks up a drawable's resource id by name in the context's own package through
 * Resources.getIdentifier. getIdentifier returns 0 when no drawable has that name. getDrawableId
 * additionally forces 0 for one name, while getDrawableIdStrict never special-cases a name.
 */
package app.video.convert;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceHelper {
    public static final ResourceHelper instance = new ResourceHelper();

    public final int getDrawableId(Context context, String resName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(resName, "resName");

        // This one name always yields 0 here, as if no such drawable existed, whatever the
        // resources hold.
        if (Intrinsics.areEqual((Object) resName, (Object) "icons_40_folder")) {
            return 0;
        }

        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public final int getDrawableIdStrict(Context context, String resName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(resName, "resName");

        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }
}
