/*
 * Builds GradientDrawable backgrounds (filled or outlined rectangles and ovals) and a
 * press-feedback drawable from colors, radii and pixel sizes. All the shape helpers pass through
 * createDrawable, which skips each optional setting whose value is 0. createRippleDrawable makes
 * two rounded rectangles with createRoundRect, then picks a RippleDrawable on API 21 and later or
 * a StateListDrawable before that.
 */
package app.player.base.util;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableUtils {

    public final static DrawableUtils instance = new DrawableUtils();

    private DrawableUtils() {
    }

    /**
     * A zero radius, size or stroke width leaves that property unset; strokeColor is used only
     * when width is not zero.
     */
    public final GradientDrawable createDrawable(int shape, int color, int radius, int strokeColor,
                                                 int width, int size) {
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(color);
        gd.setShape(shape);
        if (radius != 0) {
            gd.setCornerRadius(radius);
        }

        if (size != 0) {
            // The same value for width and height gives a square intrinsic size, so size 48 makes
            // a 48x48 oval.
            gd.setSize(size, size);
        }

        if (width != 0) {
            gd.setStroke(width, strokeColor);
        }
        return gd;
    }

    @NonNull
    public final GradientDrawable createRoundRect(int color, int radius) {
        return createDrawable(GradientDrawable.RECTANGLE, color, radius, 0, 0, 0);
    }

    @NonNull
    public final GradientDrawable createOvalDrawable(int color) {
        return createDrawable(GradientDrawable.OVAL, color, 0, 0, 0, 0);
    }

    @NonNull
    public final GradientDrawable createOvalBorderDrawable(int color, int strokeColor,
                                                           int strokeWidth, int size) {
        return createDrawable(GradientDrawable.OVAL, color, 0, strokeColor, strokeWidth, size);
    }

    @NonNull
    public final GradientDrawable createStrokeDrawable(int radius, int strokeColor, int width) {
        // A fill color of 0 is fully transparent in ARGB, so only the outline shows.
        return createDrawable(GradientDrawable.RECTANGLE, 0, radius, strokeColor, width, 0);
    }

    @NonNull
    public final GradientDrawable createBorderDrawable(int color, int radius, int strokeColor,
                                                       int width) {
        return createDrawable(GradientDrawable.RECTANGLE, color, radius, strokeColor, width, 0);
    }

    @NonNull
    public static Drawable createRippleDrawable(int radius, @ColorInt int normalColor,
                                                @ColorInt int pressedColor) {
        GradientDrawable normalGd = instance.createRoundRect(normalColor, radius);//背景
        GradientDrawable pressedGd = instance.createRoundRect(pressedColor, radius);//前景
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            // pressedColor is the ripple color, normalGd is the content layer, and the
            // ShapeDrawable is the mask that limits the ripple to the rounded shape.
            RippleDrawable rip = new RippleDrawable(ColorStateList.valueOf(pressedColor),
                    normalGd, new ShapeDrawable(new RectShape() {
                @Override
                public void draw(@NonNull Canvas canvas, @NonNull Paint paint) {
                    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
                    Intrinsics.checkParameterIsNotNull(paint, "paint");
                    // The mask fills the shape's bounds with the same corner radius as the
                    // background, so the ripple's corners match it.
                    RectF r = new RectF(0, 0, getWidth(), getHeight());
                    canvas.drawRoundRect(r, radius, radius, paint);
                }
            }));
            drawable = rip;
        } else {
            // Fallback before API 21: the first state that matches wins, so pressedGd shows while
            // pressed and the negated state_pressed entry catches every unpressed state with
            // normalGd.
            StateListDrawable stateList = new StateListDrawable();
            stateList.addState(new int[]{android.R.attr.state_pressed}, pressedGd);//状态(按下)
            stateList.addState(new int[]{-android.R.attr.state_pressed}, normalGd);//状态默认
            drawable = stateList;
        }
        return drawable;
    }
}
