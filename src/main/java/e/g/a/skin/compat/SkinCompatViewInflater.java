/*
 * Skin-aware inflater hook that replaces three layout classes, named by their fully qualified
 * names, with skin-support subclasses. It returns null for every other name, so other inflaters or
 * the default inflation can handle that view.
 */
package e.g.a.skin.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrifen.player.common.skin.SkinCompatNavigationView;
import com.galrifen.player.common.skin.SkinCompatNestedScrollView;

import skin.support.app.SkinLayoutInflater;
import skin.support.constraint.SkinCompatConstraintLayout;

public final class SkinCompatViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {

        if (name != null) {
            // The switch on hashCode only narrows the candidates. Each case still confirms with
            // equals, because different strings can share a hash.
            switch (name.hashCode()) {
                case -979739473: {
                    if (name.equals("androidx.constraintlayout.widget.ConstraintLayout")) {
                        return new SkinCompatConstraintLayout(context,attrs);
                    }
                    break;
                }
                case 827811731: {
                    if (name.equals("com.google.android.material.navigation.NavigationView")) {
                        // the view's default style attribute
                        return new SkinCompatNavigationView(context,attrs);
                    }
                    break;
                }
                case 1041003657: {
                    if (name.equals("androidx.core.widget.NestedScrollView")) {
                        return new SkinCompatNestedScrollView(context,attrs);
                    }
                    break;
                }
            }
        }
        // Reached for null names, unmatched names and hash collisions alike.
        return null;

    }


}
