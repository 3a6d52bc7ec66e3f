/*
 * Draws a fixed-size filled triangle pointing down, 12dp wide and 7dp tall, whose color can be
 * changed at runtime.
 */
package com.ixnobex.feature.player.ui.controller.views.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.media.feature.player.ui.controller.component.util.DimensionUtils;

public class ArrowView extends View {

    public final int arrowWidth;    // px
    public final int arrowHeight;   // px

    public final Path arrowPath;    // 绘制箭头

    public final Paint arrowPaint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        arrowWidth = DimensionUtils.dpToPx(context, 12f);
        arrowHeight = DimensionUtils.dpToPx(context, 7f);

        arrowPath = new Path();
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        // The apex sits at the horizontal middle of the bottom edge, so the path spans the whole
        // view with its flat side along the top.
        arrowPath.lineTo(arrowWidth / 2f, arrowHeight);
        arrowPath.close();

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view always takes exactly the arrow's size.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    public void setColor(int color) {
        arrowPaint.setColor(color);
        // Redraws so the new paint color shows; until the first call the paint keeps Paint's
        // default black.
        invalidate();
    }

}
