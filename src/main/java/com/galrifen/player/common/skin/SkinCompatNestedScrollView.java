package com.galrifen.player.common.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import p.a.i.a;
import p.a.i.h_2;

/**
 * NestedScrollView that forwards skin refresh and background changes to the skin helper.
 */
public final class SkinCompatNestedScrollView extends NestedScrollView implements h_2 {

    public a skinHelper;

    @Override
    public void a() {
        skinHelper.a();
    }

    /**
     * super runs before the helper is notified of the new id.
     */
    @Override
    public void setBackgroundResource(int id) {
        super.setBackgroundResource(id);
        skinHelper.b(id);
    }

    /**
     * The helper is created after super, so the overridden setBackgroundResource must not reach it
     * earlier.
     */
    public SkinCompatNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new a(this);

        skinHelper.a(attrs, defStyleAttr);
    }

    public SkinCompatNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

}
