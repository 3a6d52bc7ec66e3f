/*
 * Draws a translucent filled circle whose size, and the view's alpha, follow a progress value from
 * 0 to 1. setCenter places the circle and sets the maximum radius to half the screen width.
 * setProgress grows the radius to that maximum during the first half and fades the view over the
 * next 0.3. Until setCenter has run, maxRadius is 0, so setProgress keeps the circle at radius 0.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer.ext.feature.R;

import app.common.util.DensityUtils;

public class FastWardRippleView extends View {

    public Paint paint = new Paint();
    public float centerX;
    public float centerY;
    public float maxRadius;
    public float radius;


    public FastWardRippleView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white_10_p));
    }

    public void setCenter(float x, float y){
        this.centerX = x;
        this.centerY = y;
        // The maximum radius is recomputed from the screen width on every setCenter call, so it
        // follows the current width.
        this.maxRadius = DensityUtils.getScreenWidth(getContext()) /2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public FastWardRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    // the circle grows during the first half, then the view fades out
    public void setProgress(float progress){
        // The radius grows linearly until progress reaches 0.5. With maxRadius 540, progress 0.25
        // gives 270 and 0.5 gives 540. After that the radius is left unchanged, so the full-size
        // circle stays while the view fades.
        if (progress <= 0.5f){
            radius = progress * maxRadius / 0.5f;
            invalidate();
        } else{
            // Alpha falls from 1 at progress 0.5 to 0 at 0.8; for example, 0.65 gives 0.5. No
            // invalidate call is made here because setAlpha triggers its own redraw.
            setAlpha( 1 - (progress - 0.5f) / 0.3f);
        }

    }

    public FastWardRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

}
