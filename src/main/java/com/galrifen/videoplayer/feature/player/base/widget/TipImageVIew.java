/*
 * An image view that can paint a filled red circle over its image when the tip flag is set. The
 * circle has a 3 dp radius and is inset from the top right corner by the two tip paddings. Each
 * setter stores its value and invalidates the view, so the next onDraw shows the change.
 */
package com.galrifen.videoplayer.feature.player.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that can show a small red dot at its top right corner, to point the user at a
 * control not tried yet.
 */
public class TipImageVIew extends AppCompatImageView {

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tipRadius;
    private boolean needTip;
    private int tipPaddingRight;
    private int tipPaddingTop;

    public TipImageVIew(Context context) {
        this(context, null);
    }

    public TipImageVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipPaint.setColor(Color.RED);
        // The radius is 3 dp converted to pixels, so on a screen of density 2.0 it is 6 px.
        tipRadius = 3f * context.getResources().getDisplayMetrics().density;
    }

    public void setNeedTip(boolean needTip) {
        this.needTip = needTip;
        invalidate();
    }

    public void setTipPaddingRight(int paddingRight) {
        this.tipPaddingRight = paddingRight;
        invalidate();
    }

    public void setTipPaddingTop(int paddingTop) {
        this.tipPaddingTop = paddingTop;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needTip) {
            // The centre is offset by the radius so the circle's right edge sits tipPaddingRight
            // from the right side and its top edge sits tipPaddingTop below the top. For example,
            // width 100, right padding 4 and radius 6 give a centre x of 90. The circle is drawn
            // after super.onDraw so it lies over the image.
            canvas.drawCircle(getWidth() - tipPaddingRight - tipRadius, tipPaddingTop + tipRadius, tipRadius, tipPaint);
        }
    }
}
