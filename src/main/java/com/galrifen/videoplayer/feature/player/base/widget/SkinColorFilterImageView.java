package com.galrifen.videoplayer.feature.player.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import e.g.a.skin.compat.SkinManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import skin.support.widget.SkinCompatSupportable;

/**
 * Icon whose colour follows the skin: the light skin tints it dark, a dark skin shows it as
 * drawn.
 */
public class SkinColorFilterImageView extends AppCompatImageView implements SkinCompatSupportable {

    public SkinColorFilterImageView(Context context) {
        this(context, null, 0);
    }

    public SkinColorFilterImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinColorFilterImageView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 2 and 4 of the mask mark the attribute set and style as omitted.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public SkinColorFilterImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applySkin();
    }

    @Override
    public void applySkin() {
        SkinManager.Companion.applyNightFilter(this);
    }
}
