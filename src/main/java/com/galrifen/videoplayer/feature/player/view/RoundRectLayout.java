/*
 * RelativeLayout that clips its own drawing, children included, to a rounded-rectangle path whose
 * rounded corners depend on roundMode. draw rebuilds the path through updatePath, which caches
 * width, height and radius and returns early when none of them changed. init switches to a
 * software layer and draw catches UnsupportedOperationException, both around clipPath, which older
 * hardware-accelerated canvases do not support.
 */
package com.galrifen.videoplayer.feature.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {

    public int viewWidth;
    public int viewHeight;
    /**
     * 0 draws without clipping; 1 rounds all corners, 2 the left pair, 3 the top pair, 4 the right
     * pair and 5 the bottom pair.
     */
    public int roundMode = 1;
    /**
     * Starts as a dp count, but init overwrites it with dpToPx of that value, and setCornerRadius
     * takes pixels.
     */
    public int cornerRadius = 2;
    public int lastCornerRadius = cornerRadius;
    public Path path;

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        if (isHardwareAccelerated()) {
            // 关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Converts the default 2 dp to pixels: at density 3.0, 2 * 3.0 + 0.5 = 6.5, which
        // truncates to 6.
        setCornerRadius(RoundRectLayout.dpToPx(getContext(), cornerRadius));
    }

    public static int dpToPx(Context ctx, float dp) {
        DisplayMetrics metrics;
        try {
            metrics = ctx.getResources().getDisplayMetrics();
        } catch (Exception e) {
            e.printStackTrace();
            metrics = null;
        }
        // The 0.5 makes the int cast round to nearest for positive values, so 2 dp at density 2.75
        // gives 5.5 + 0.5 = 6. Without display metrics it falls back to a density of 2 with no
        // rounding offset.
        return (int) (metrics != null ? dp * metrics.density + 0.5F : dp * 2.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (roundMode == 0) {
                super.draw(canvas);
            } else {
                // The save count lets restoreToCount drop the clip once the children have drawn.
                int check = canvas.save();
                updatePath();
                // 当canvas与path相交时 取相交部分
                canvas.clipPath(path);
                super.draw(canvas);
                // 撤销上面 canvas.save() 产生的效果
                canvas.restoreToCount(check);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
    }

    /**
     * 根据view宽高设置路径
     */
    public final void updatePath() {
        // Any change in width, height or radius forces a rebuild; viewWidth and viewHeight start
        // at 0, so the first draw at a real size rebuilds.
        if (getWidth() == viewWidth
                && getHeight() == viewHeight
                && lastCornerRadius == cornerRadius) {
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        lastCornerRadius = cornerRadius;
        // 路径重置
        path.reset();
        switch (roundMode) {
            case 5:
                // 圆角下边
                path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, viewHeight),
                        new float[]{0, 0, 0, 0,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius},
                        Path.Direction.CW);
                break;
            case 4:
                // 圆角右边
                path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, viewHeight),
                        new float[]{0, 0,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                0, 0},
                        Path.Direction.CW);
                break;
            case 3:
                // 圆角上边
                path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, viewHeight),
                        new float[]{cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                0, 0,
                                0, 0},
                        Path.Direction.CW);
                break;
            case 2:
                // 圆角左边
                path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, viewHeight),
                        new float[]{cornerRadius, cornerRadius,
                                0, 0,
                                0, 0,
                                cornerRadius, cornerRadius,},
                        Path.Direction.CW);
                break;
            case 1:
                // 全部圆角
                path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, viewHeight),
                        cornerRadius,
                        cornerRadius,
                        Path.Direction.CW);
                break;
        }
    }
}
