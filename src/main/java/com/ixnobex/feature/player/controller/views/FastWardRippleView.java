/*
 * Draws one anti-aliased filled circle whose center and radius come from public fields that other
 * code sets directly. The paint color is loaded once from a color resource during construction.
 * Writing the fields does not redraw the view, so the caller must invalidate it afterward.
 */
package com.ixnobex.feature.player.controller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer.ext.feature.R$color;

public class FastWardRippleView extends View {

    public Paint paint = new Paint();
    public float radius;
    public float centerX;
    public float centerY;

    public FastWardRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastWardRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R$color.white_10_p));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

}
