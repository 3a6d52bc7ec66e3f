/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle, chosen by the circle and radius
 * XML attributes. onDraw rebuilds the clip in the reused path field and then lets ImageView draw
 * the image inside it.
 */
package com.ixnobex.feature.audio.player.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnobex.feature.audio.player.R;

public final class RoundImageView extends ImageView {
    public final Paint paint;
    public final float radius;
    public final boolean circle;
    public Bitmap bitmap;
    public final Path path = new Path();

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // circle takes precedence over radius; with neither set, nothing is clipped.
        if (this.circle) {
            Path p = this.path;
            p.reset();
            // Centre and radius use integer halves of the width, so on a non-square view the
            // diameter follows the width; e.g. width 101 gives centre x 50 and radius 50.
            p.addCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, Path.Direction.CW);
            canvas.clipPath(p);
        } else if (this.radius != 0.0F) {
            Path p = this.path;
            p.reset();
            // radius is a dimension already in pixels, used for both corner axes.
            p.addRoundRect(new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight()), this.radius, this.radius, Path.Direction.CW);
            canvas.clipPath(p);
        }

        super.onDraw(canvas);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        this.radius = a.getDimension(R.styleable.RoundImageView_radius, 0.0F);
        this.circle = a.getBoolean(R.styleable.RoundImageView_circle, false);
        if (attrs != null) {
            // Reads the android:src resource id straight from the attribute set; 0 means none was
            // given.
            int srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (srcResId != 0) {
                // The resource is decoded separately into the bitmap field, apart from ImageView's
                // own handling of src.
                this.bitmap = BitmapFactory.decodeResource(this.getResources(), srcResId);
            }
        }

        a.recycle();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }
}
