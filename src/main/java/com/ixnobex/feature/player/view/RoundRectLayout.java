/*
 * Relative layout that clips all its drawing, children included, to a rounded rectangle. draw
 * builds or reuses clipPath through updateClipPath and clips the canvas to it. roundMode picks
 * which corners are rounded, and 0 turns clipping off. The corner radius starts as 2 dp converted
 * to pixels in init, and the layer is switched to software there before any clipping happens.
 */
package com.ixnobex.feature.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class RoundRectLayout
  extends RelativeLayout
{
  public Path clipPath;
  public int cornerRadius = 2;
  /**
   * Hold the size and radius that the current clipPath was built for, letting updateClipPath skip
   * rebuilding on most frames.
   */
  public int lastCornerRadius = 2;
  public int lastHeight;
  public int lastWidth;
  public int roundMode;
  
  public RoundRectLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    roundMode = 1;
    init();
  }
  
  /**
   * Rounds to the nearest pixel: 2 dp at density 3.0 gives 2*3+0.5 = 6.5, truncated to 6. If the
   * display metrics cannot be read, it assumes density 2, giving 4.
   */
  public static int dpToPx(Context context, float dp)
  {
    DisplayMetrics displayMetrics;
    try
    {
      displayMetrics = context.getResources().getDisplayMetrics();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      displayMetrics = null;
    }
    return (int)(displayMetrics != null ? dp * displayMetrics.density + 0.5F : dp * 2.0F);
  }
  
  public final void updateClipPath()
  {
    // The path is rebuilt only when the width, height or radius differ from the values it was last
    // built for.
    if ((lastWidth == getWidth()) && (lastHeight == getHeight()) && (lastCornerRadius == cornerRadius)) {
      return;
    }
    lastWidth = getWidth();
    lastHeight = getHeight();
    lastCornerRadius = cornerRadius;
    clipPath.reset();
    // The radii arrays hold x,y pairs for the top-left, top-right, bottom-right and bottom-left
    // corners. A nonzero mode outside 1 to 5 leaves the path empty after reset, so the clip hides
    // everything.
    switch (roundMode)
    {
    case 1: 
      // all corners
      clipPath.addRoundRect(new RectF(0.0F, 0.0F, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
      break;
    case 5: 
      // bottom corners
      Path path = clipPath;
      RectF rect = new RectF(0.0F, 0.0F, lastWidth, lastHeight);
      int radius = cornerRadius;
      path.addRoundRect(rect, new float[] { 0.0F, 0.0F, 0.0F, 0.0F, radius, radius, radius, radius }, Path.Direction.CW);
      break;
    case 4: 
      // right corners
      path = clipPath;
      rect = new RectF(0.0F, 0.0F, lastWidth, lastHeight);
      radius = cornerRadius;
      path.addRoundRect(rect, new float[] { 0.0F, 0.0F, radius, radius, radius, radius, 0.0F, 0.0F }, Path.Direction.CW);
      break;
    case 3: 
      // top corners
      path = clipPath;
      rect = new RectF(0.0F, 0.0F, lastWidth, lastHeight);
      radius = cornerRadius;
      path.addRoundRect(rect, new float[] { radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F }, Path.Direction.CW);
      break;
    case 2: 
      // left corners
      path = clipPath;
      rect = new RectF(0.0F, 0.0F, lastWidth, lastHeight);
      radius = cornerRadius;
      path.addRoundRect(rect, new float[] { radius, radius, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius }, Path.Direction.CW);
    }
  }
  
  @Override
  public void draw(Canvas canvas)
  {
    try
    {
      if (roundMode != 0)
      {
        int counter = canvas.save();
        updateClipPath();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(counter);
      }
      else
      {
        super.draw(canvas);
      }
    }
    catch (UnsupportedOperationException e)
    {
      // If the canvas rejects the clip, the exception is printed and the layout is not drawn for
      // that frame.
      e.printStackTrace();
    }
  }
  
  public final void init()
  {
    // LAYER_TYPE_SOFTWARE
    if (isHardwareAccelerated()) {
      setLayerType(1, null);
    }
    clipPath = new Path();
    clipPath.setFillType(Path.FillType.EVEN_ODD);
    Context context = getContext();
    setCornerRadius(dpToPx(context, cornerRadius));
  }
  
  public void setCornerRadius(int cornerRadius)
  {
    this.cornerRadius = cornerRadius;
  }
  
  public void setRoundMode(int roundMode)
  {
    this.roundMode = roundMode;
  }
}
