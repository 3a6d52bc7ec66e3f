/*
 * Progress bar that paints its progress with a two-colour gradient running from the top-left to
 * the bottom-right corner. Every constructor runs setUpDrawing, which on API 16 and below tints
 * the indeterminate drawable with the accent colour and on newer APIs builds a paint that uses
 * SRC_IN compositing. onMeasure then stores the measured size and attaches the gradient to that
 * paint. onDraw renders the parent's drawing into an offscreen layer and fills it with the
 * gradient, so only pixels already drawn take its colours.
 */
package com.galrifen.videoplayer.library.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.galrifen.videoplayer.library.base.R;

public class CustomProgressBar extends ProgressBar {

    public Paint paint;
    public LinearGradient gradient;
    public int width;
    public int height;

    public CustomProgressBar(Context context) {
        super(context);
        setUpDrawing();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpDrawing();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpDrawing();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUpDrawing();
    }

    public final void setUpDrawing() {
        // On API 16 and below paint stays null, which sends onDraw and onMeasure down their plain
        // paths; the gradient is still built but is never attached.
        if (Build.VERSION.SDK_INT <= 16) {
            getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.base_color_accent),
                    PorterDuff.Mode.MULTIPLY
            );
        } else {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // SRC_IN keeps the destination's alpha and takes the source colour, so the rectangle
            // drawn in onDraw shows only where the bar has already drawn pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        gradient = new LinearGradient(
                0,
                0,
                width,
                height,
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.base_gradient_loading_start,
                        null
                ),
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.base_gradient_loading_end,
                        null
                ),
                Shader.TileMode.CLAMP
        );
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (paint != null) {
            // The layer isolates the bar's own pixels; without it, SRC_IN would combine with
            // whatever is already on the canvas beneath the view.
            int restoreCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawRect(0, 0, width, height, paint);
            canvas.restoreToCount(restoreCount);
        } else {
            try {
                super.onDraw(canvas);
            } catch (Throwable e) {
                //ignored
            }
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (paint != null) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            paint.setShader(gradient);
        }
    }
}
