/*
 * A FrameLayout that draws its content through a rounded-rectangle mask with radius qb_px_4
 * applied to the bottom two corners only. draw renders the content into an offscreen bitmap, puts
 * that bitmap on a saved layer, and keeps only the pixels under the mask. If a bitmap cannot be
 * allocated, the content is drawn without rounding. The constructors taking fewer arguments fill
 * in defaults through a bit mask.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrifen.vmplayer.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HalfClipFramelayout extends FrameLayout {
    /**
     * Eight radius values, an x and a y per corner, in the order top-left, top-right,
     * bottom-right, bottom-left. Indices 0 to 3 keep the array default of zero.
     */
    public final float[] cornerRadii = new float[8];
    public final float cornerRadius;
    public Paint paint = new Paint();

    public HalfClipFramelayout(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Allocates a new bitmap the size of the view on each call and fills the rounded rectangle on
     * it. Its shape decides which pixels survive the DST_IN pass in draw.
     */
    public final Bitmap createMaskBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), this.cornerRadii, Path.Direction.CW);
        this.paint.setColor(-7829368);
        canvas.drawPath(path, this.paint);
        return createBitmap;
    }

    /**
     * Two full-size bitmaps are allocated on every draw: the content, sized to the canvas, and the
     * mask, sized to the view.
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            try {
                Bitmap createBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                super.draw(new Canvas(createBitmap));
                int saveLayer = canvas.saveLayer(null, null, 31);
                Bitmap createMaskBitmap = createMaskBitmap();
                canvas.drawBitmap(createBitmap, 0.0f, 0.0f, this.paint);
                // DST_IN keeps the content already on the layer only where the mask covers it,
                // cutting away the two bottom corners.
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(createMaskBitmap, 0.0f, 0.0f, this.paint);
                // Cleared so later drawing with the shared paint is not masked.
                this.paint.setXfermode(null);
                canvas.restoreToCount(saveLayer);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                super.draw(canvas);
            }
        }
    }

    public HalfClipFramelayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of the mask replaces the attribute set with null, and bit 4 replaces the style with 0.
     * For example, 6 from the one-argument constructor applies both defaults, and 4 applies only
     * the style default.
     */
    public HalfClipFramelayout(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public HalfClipFramelayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint.setAntiAlias(true);
        float dimension = getResources().getDimension(R.dimen.qb_px_4);
        this.cornerRadius = dimension;
        // Only the bottom corners are rounded
        for (int i2 = 4; i2 < 8; i2++) {
            this.cornerRadii[i2] = dimension;
        }
        // Without this, FrameLayout would skip draw() and the mask would never be applied.
        setWillNotDraw(false);
    }
}
