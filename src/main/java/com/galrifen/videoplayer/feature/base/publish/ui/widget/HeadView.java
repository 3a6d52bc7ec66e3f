/*
 * A circular avatar view that can draw a badge drawable over its lower-right corner, inside the
 * padding. The badge's pixel size comes from the hvVipSize layout attribute, read once at
 * construction. Each measure pass recomputes the badge bounds from the new measured size, and
 * onDraw paints the badge over the circular image. Callers assign vipIcon directly, and its bounds
 * change only in updateVipIconBounds, so an icon set after layout needs a new measure or a direct
 * call to that method.
 */
package com.galrifen.videoplayer.feature.base.publish.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.component.featurebase.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadView extends CircleImageView {

    /**
     * Badge drawable resource IDs indexed by a type number; indexes 0 and 2 hold 0, which is not a
     * valid resource ID.
     */
    private static final int[] VIP_TYPE = new int[]{
            0, R.drawable.base_icon_verified_official, 0
            , R.drawable.base_icon_verified_identity, R.drawable.base_icon_verified_expert
            , R.drawable.base_icon_verified_official
    };

    public Drawable vipIcon;
    /**
     * Side length in pixels of the square badge; while it is 0 or less, updateVipIconBounds leaves
     * the icon's bounds untouched.
     */
    public int vipSize = 0;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs, defStyleAttr);
    }

    /**
     * With null attrs, as when the view is built in code, vipSize stays 0. The TypedArray must be
     * recycled after reading so it returns to the framework's pool.
     */
    public final void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HeadView, defStyle, 0);
            vipSize = styledAttributes.getDimensionPixelSize(R.styleable.HeadView_hvVipSize, 0);
            styledAttributes.recycle();
        }
    }

    public final void updateVipIconBounds() {
        if (vipIcon == null || vipSize <= 0) {
            return;
        }
        vipIcon.setBounds(new Rect());
        // Example: measured width 100, right padding 4 and vipSize 24 give right 96 and left 72,
        // so the badge's corner sits on the padding edge.
        final int right = getMeasuredWidth() - getPaddingRight();
        final int bottom = getMeasuredHeight() - getPaddingBottom();
        vipIcon.setBounds(right - vipSize, bottom - vipSize, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn with whatever bounds the last measure pass set.
        if (vipIcon != null) {
            vipIcon.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super has stored the measured size, so getMeasuredWidth and getMeasuredHeight
        // already hold the new values.
        updateVipIconBounds();
    }
}
