package com.galrifen.player.ui.widget.xtabLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab bar for a ViewPager whose colours are set from code (so they can follow the skin) and whose
 * selected-tab indicator can be drawn from a bitmap.
 */
public class XTabLayout extends TabLayout {
    public CustomTabStripDraw customTabStripDraw;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tab title colours: the selected state colour for the selected tab, the default colour for the
     * others.
     */
    public void setMTabTextColors(ColorStateList colors) {
        setTabTextColors(colors);
    }

    public void setXTabBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Replaces the plain indicator strip with the given drawer, as tall as its bitmap.
     */
    public void setCustomTabStripDraw(CustomTabStripDraw customTabStripDraw) {
        this.customTabStripDraw = customTabStripDraw;
        setTabIndicatorFullWidth(false);
        setSelectedTabIndicatorHeight(customTabStripDraw.bitmap.getHeight());
        setSelectedTabIndicator(customTabStripDraw);
    }

    /**
     * Draws the indicator bitmap centred under the selected tab, at the bottom of the strip.
     */
    public class CustomTabStripDraw extends Drawable {
        public final Bitmap bitmap;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public CustomTabStripDraw(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float left = bounds.exactCenterX() - bitmap.getWidth() / 2f;
            float top = bounds.bottom - bitmap.getHeight();
            canvas.drawBitmap(bitmap, left, top, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
