/*
 * Draws one anti-aliased filled circle in the translucent color resource white_10_p. The position
 * and size come from the public centerX, centerY and radius fields, which callers set.
 */
package com.galrifen.videoplayer.feature.player.controller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer.ext.feature.R;

public class FastWardRippleView extends View {

    public Paint paint = new Paint();
    public float radius;
    public float centerY;
    public float centerX;

    public FastWardRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white_10_p));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn from whatever the fields hold at draw time. Nothing here calls
        // invalidate, so a caller that changes the fields must request the redraw itself.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public FastWardRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

}
