/*
 * Resolves a Context to the Activity it wraps, and reports layout direction from an integer
 * resource; both are static helpers with no shared state.
 */
package app.player.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer.ext.feature.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Context相关工具类
 */
public final class ContextKt {

    /**
     * Finds closest activity for the given context
     */
    @Nullable
    public final static Activity getActivity(@NonNull Context context) {
        Context checkContext = context;
        // Walks outward through base contexts and returns null once it reaches a context that is
        // not a ContextWrapper without meeting an Activity.
        while (checkContext instanceof ContextWrapper) {
            if (checkContext instanceof Activity) {
                return (Activity) checkContext;
            }
            checkContext = ((ContextWrapper) checkContext).getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(checkContext, "context.baseContext");
        }
        return null;
    }

    public final static boolean isRtl(@NonNull Context context) {
        // True only when the resource integer is exactly 180; any other value gives false.
        return context.getResources().getInteger(R.integer.angle_rtl_180) == 180;
    }
}
