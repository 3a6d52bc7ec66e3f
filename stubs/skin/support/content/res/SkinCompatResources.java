// Stand-in for skin-support (ximsfei Android-skin-support, skin.support.content.res.SkinCompatResources),
// which no registry serves: only the members this app calls.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import skin.support.utils.SkinPreference;

/**
 * Colours and drawables for the current skin. No skin package is ever loaded, so they come from
 * the app's own resources; for a skin loaded with the built-in strategy (1), a resource the app
 * defines as "name_skin" (e.g. textColorPrimary_light for skin "light") stands in for "name".
 */
public final class SkinCompatResources {
    /** skin-support's SKIN_LOADER_STRATEGY_BUILD_IN. */
    private static final int STRATEGY_BUILD_IN = 1;

    private SkinCompatResources() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, skinResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, skinResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, skinResId(context, resId));
    }

    private static int skinResId(Context context, int resId) {
        SkinPreference preference = SkinPreference.getInstance();
        if (preference == null || preference.getSkinStrategy() != STRATEGY_BUILD_IN) {
            return resId;
        }
        String skinName = preference.getSkinName();
        if (TextUtils.isEmpty(skinName)) {
            return resId;
        }
        Resources resources = context.getResources();
        try {
            int skinId = resources.getIdentifier(resources.getResourceEntryName(resId) + "_" + skinName,
                    resources.getResourceTypeName(resId), context.getPackageName());
            return skinId != 0 ? skinId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
