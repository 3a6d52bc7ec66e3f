/*
 * Draws a small filled triangle with its point facing down, 12dp wide and 7dp tall. The view
 * always takes exactly that size, and its color can be changed while it is on screen.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.common.util.DensityUtils;

public class ArrowView extends View {

  public final Path arrowPath;
  public final int arrowWidth;
  public final int arrowHeight;
  public final Paint arrowPaint;

  public ArrowView(Context context) {
    this(context, null);
  }

  public ArrowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    arrowWidth = DensityUtils.dpToPx(context, 12F);
    arrowHeight = DensityUtils.dpToPx(context, 7F);
    // The path runs from the top-left corner to the top-right corner, then down to the
    // bottom-centre point. close() joins it back to the start, giving a downward triangle that
    // fills the view's bounds.
    arrowPath = new Path();
    arrowPath.moveTo(0, 0);
    arrowPath.lineTo(arrowWidth, 0);
    arrowPath.lineTo(arrowWidth / 2F, arrowHeight);
    arrowPath.close();
    arrowPaint = new Paint();
    arrowPaint.setAntiAlias(true);
    arrowPaint.setStrokeWidth(1);
  }

  @Override
  public void onDraw(final Canvas canvas) {
    canvas.drawPath(arrowPath, arrowPaint);
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Both measure specs are ignored, so a parent can never stretch or shrink the arrow. For
    // example, match_parent still measures as 12dp by 7dp in pixels.
    setMeasuredDimension(arrowWidth, arrowHeight);
  }

  public void setColor(int color) {
    arrowPaint.setColor(color);
    // Redraws the arrow so the new color shows at once and not only on the next unrelated draw.
    invalidate();
  }
}
