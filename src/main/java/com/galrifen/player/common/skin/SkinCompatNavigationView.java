/*
 * NavigationView that takes part in skin switching. Its constructor lets a
 * SkinCompatBackgroundHelper read the background from the XML attributes, and each
 * setBackgroundResource call is also reported to the helper. applySkin then asks the helper to
 * reapply that background for the current skin. The two-argument constructor passes 0 as
 * defStyleAttr.
 */
package com.galrifen.player.common.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public final class SkinCompatNavigationView extends NavigationView implements SkinCompatSupportable {

    public SkinCompatBackgroundHelper skinHelper;

    @Override
    public void applySkin() {
        skinHelper.applySkin();
    }

    @Override
    public void setBackgroundResource(int id) {
        super.setBackgroundResource(id);
        skinHelper.onSetBackgroundResource(id);
    }

    public SkinCompatNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);

        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    public SkinCompatNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

}
