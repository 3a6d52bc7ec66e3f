/*
 * Clips its image to a circle or a rounded rectangle before ImageView draws it. The shape comes
 * from the circle and radius attributes, which are read once in the constructor. Circle takes
 * precedence over the radius, and a radius of 0 leaves drawing unclipped.
 */
package com.galrifen.videoplayer.feature.audio.player.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrifen.videoplayer.feature.audio.player.R;

import kotlin.jvm.internal.Intrinsics;

public final class RoundImageView extends ImageView {
    /**
     * In pixels, because getDimension has already converted the attribute's unit.
     */
    public final float cornerRadius;
    public final boolean circle;
    public final Paint paint;
    public final Path clipPath = new Path();

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        if (this.circle) {
            Path path = this.clipPath;
            path.reset();
            // Integer division happens before the cast: for width 101 the center x is 50 and the
            // radius is 50. The radius follows the width only, so on a view shorter than it is
            // wide the circle is cut by the view's height.
            path.addCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), (float) (this.getWidth() / 2), Path.Direction.CW);
            canvas.clipPath(path);
        } else if (this.cornerRadius != 0.0F) {
            Path path = this.clipPath;
            path.reset();
            // A new RectF is allocated on each draw, which is why DrawAllocation is suppressed.
            RectF rect = new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            float radius = this.cornerRadius;
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }

        // The clip is set first so the image is drawn only inside the path.
        super.onDraw(canvas);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // With null attrs the defaults below apply: radius 0 and circle false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        this.cornerRadius = typedArray.getDimension(R.styleable.RoundImageView_radius, 0.0F);
        this.circle = typedArray.getBoolean(R.styleable.RoundImageView_circle, false);
        // attrs is null when the view is created from code
        if (attrs != null) {
            String namespace = "http://schemas.android.com/apk/res/android";
            int attribute = attrs.getAttributeResourceValue(namespace, "src", 0);
            if (attribute != 0) {
                BitmapFactory.decodeResource(this.getResources(), attribute);
            }
        }

        // Recycled only after both attributes have been read, since the values are not usable
        // after recycle.
        typedArray.recycle();
        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        this.paint = newPaint;

    }

    public RoundImageView(Context context) {
        // Null attrs leave the defaults in place, so this view draws like a plain ImageView.
        this(context, null);

    }
}
