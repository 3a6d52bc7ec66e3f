/*
 * Draws its children, then masks bands at the top and bottom sixth of its height with alpha
 * gradients, so the content fades toward both edges. onSizeChanged builds the two bands and their
 * shaders from the skin's page background color. dispatchDraw paints the bands over the children
 * using DST_IN, which keeps the children only as far as the gradient is opaque. The bands exist
 * only after the first size change, so onSizeChanged must run before drawing.
 */
package com.galrifen.videoplayer.feature.audio.player.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrifen.videoplayer.feature.audio.player.R;

import kotlin.jvm.internal.Intrinsics;

import skin.support.content.res.SkinCompatResources;

public final class GradientLayout extends FrameLayout {
    public Paint topPaint = new Paint();
    public Paint bottomPaint = new Paint();
    public RectF topRect;
    public RectF bottomRect;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the DST_IN paints below have something to mask.
        super.dispatchDraw(canvas);
        if (canvas == null) {
            Intrinsics.throwNpe();
        }
        // The rects are null until onSizeChanged has run, and drawing before then throws here.
        RectF rect = this.topRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopRect");
        }

        canvas.drawRect(rect, this.topPaint);
        rect = this.bottomRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomRect");
        }

        canvas.drawRect(rect, this.bottomPaint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For w=300 and h=600: topRect is (0,0,300,100) and bottomRect is (0,500,300,600). The
        // float division keeps h/6 exact when h is not a multiple of 6.
        this.topRect = new RectF(0.0F, 0.0F, (float) w, (float) h / (float) 6);
        this.bottomRect = new RectF(0.0F, (float) h * (float) 5 / (float) 6, (float) w, (float) h);
        // top edge fades in, bottom edge fades out
        Paint paint = this.topPaint;
        RectF rect = this.topRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopRect");
        }

        // startX equals endX, so each gradient runs straight down its band.
        float startX = rect.centerX();
        rect = this.topRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopRect");
        }

        float startY = rect.top;
        rect = this.topRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopRect");
        }

        float endX = rect.centerX();
        rect = this.topRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTopRect");
        }

        float endY = rect.bottom;
        // The skin color is read only here, so a skin change reaches the bands only at the next
        // size change.
        ColorStateList colors = SkinCompatResources.getColorStateList(this.getContext(), R.color.audio_pageBackgroundColor);
        // Throws if the skin lookup returns null.
        Intrinsics.checkExpressionValueIsNotNull(colors, "SkinCompatResources.getC\u2026groundColor\n            )");
        // Runs from color 0, which is fully transparent, at y=top to the skin color at the band's
        // bottom. Under DST_IN only the alpha counts, so children vanish at the very top and keep
        // the color's alpha at h/6.
        paint.setShader((Shader) (new LinearGradient(startX, startY, endX, endY, 0, colors.getDefaultColor(), Shader.TileMode.CLAMP)));
        paint = this.bottomPaint;
        rect = this.bottomRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomRect");
        }

        startX = rect.centerX();
        rect = this.bottomRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomRect");
        }

        startY = rect.top;
        rect = this.bottomRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomRect");
        }

        endX = rect.centerX();
        rect = this.bottomRect;
        if (rect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomRect");
        }

        endY = rect.bottom;
        colors = SkinCompatResources.getColorStateList(this.getContext(), R.color.audio_pageBackgroundColor);
        Intrinsics.checkExpressionValueIsNotNull(colors, "SkinCompatResources.getC\u2026groundColor\n            )");
        // Colors are swapped compared with the top band, so the children fade back to transparent
        // at the bottom edge.
        paint.setShader((Shader) (new LinearGradient(startX, startY, endX, endY, colors.getDefaultColor(), 0, Shader.TileMode.CLAMP)));
    }

    public GradientLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.topPaint.setAntiAlias(true);
        this.bottomPaint.setAntiAlias(true);
        // A single DST_IN instance is shared by both paints. It multiplies what is already drawn
        // by the paint's alpha, which is how the bands act as masks and why the color's RGB has no
        // effect.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.topPaint.setXfermode((Xfermode) mode);
        this.bottomPaint.setXfermode((Xfermode) mode);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
}
