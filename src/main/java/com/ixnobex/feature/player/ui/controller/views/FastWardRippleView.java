/*
 * Draws a filled circle that grows from a center point and then fades out as a progress value
 * rises. setRippleCenter must run first because it places the center and sets the maximum radius
 * to half the screen width. Until it runs the maximum is 0, so the radius stays 0.
 * setRippleProgress grows the radius over the first half of the progress and fades the view's
 * alpha after that.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import c.d.b.c.l.ScreenUtils;

import com.google.android.exoplayer.ext.feature.R$color;

public class FastWardRippleView extends View {

    public Paint paint = new Paint();
    public float radius;
    public float centerX;
    public float centerY;
    public float maxRadius;

    public FastWardRippleView(Context context) {
        super(context);
        init();
    }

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

    public void setRippleCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        maxRadius = ScreenUtils.getScreenWidth(getContext()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Up to 0.5 the radius scales linearly to maxRadius, so maxRadius 540 at progress 0.25 gives
     * 270. Past 0.5 the radius keeps its last value, and alpha falls from 1 at 0.5 to 0 at 0.8; at
     * 0.65 it is 0.5.
     */
    public void setRippleProgress(float progress) {
        if (progress <= 0.5F) {
            radius = progress * maxRadius / 0.5F;
            invalidate();
        } else {
            setAlpha(1F - (progress - 0.5F) / 0.3F);
        }
    }
}
