/*
 * Fades the top and bottom sixth of its children toward transparency. After the children draw,
 * dispatchDraw paints two bands with DST_IN gradients, which keep the drawn pixels scaled by the
 * gradient's alpha, so only the alpha of the skin colour matters. onSizeChanged has to run before
 * the first draw, because it creates the band rectangles and their shaders.
 */
package com.ixnobex.feature.audio.player.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixnobex.feature.audio.player.R;

import skin.support.content.res.SkinCompatResources;

public final class GradientLayout extends FrameLayout {
    public Paint topPaint = new Paint();

    public Paint bottomPaint = new Paint();

    public RectF topRect;

    public RectF bottomRect;

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Runs after super.dispatchDraw so the masks apply to children that are already drawn.
        canvas.drawRect(this.topRect, this.topPaint);
        canvas.drawRect(this.bottomRect, this.bottomPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int realW = w;
        int realH = h;
        // Each band is one sixth of the height; e.g. height 600 gives 0 to 100 at the top and 500
        // to 600 at the bottom.
        this.topRect = new RectF(0.0F, (float)0, (float)realW, (float)realH / 6);
        this.bottomRect = new RectF(0.0F, (float)(realH * 5) / 6, (float)realW, (float)realH);
        // Top edge fades from transparent into the page background
        ColorStateList topColors = SkinCompatResources.getColorStateList(this.getContext(), R.color.audio_pageBackgroundColor);
        // Colour 0 has zero alpha, so content at the top edge is hidden and reaches the skin
        // colour's alpha at the band's lower edge.
        this.topPaint.setShader(new LinearGradient(this.topRect.centerX(), this.topRect.top, this.topRect.centerX(), this.topRect.bottom, 0, topColors.getDefaultColor(), Shader.TileMode.CLAMP));
        // Bottom edge fades from the page background into transparent
        ColorStateList bottomColors = SkinCompatResources.getColorStateList(this.getContext(), R.color.audio_pageBackgroundColor);
        // Reversed stops: the skin colour's alpha at the band's top, zero alpha at the view's
        // bottom edge. The skin colour is read only in this method, so it updates on a size
        // change.
        this.bottomPaint.setShader(new LinearGradient(this.bottomRect.centerX(), this.bottomRect.top, this.bottomRect.centerX(), this.bottomRect.bottom, bottomColors.getDefaultColor(), 0, Shader.TileMode.CLAMP));
    }

    public GradientLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.topPaint.setAntiAlias(true);
        this.bottomPaint.setAntiAlias(true);
        // DST_IN multiplies destination pixels by the source alpha, turning each paint into a mask
        // over what the children drew.
        this.topPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.bottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
