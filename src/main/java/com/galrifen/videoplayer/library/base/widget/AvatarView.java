/*
 * Circular avatar image view that can overlay a badge drawable in its lower-right corner. The
 * badge size comes from the avVipSize attribute at construction, layoutVipBadge recomputes the
 * badge bounds after every measure pass, and onDraw paints the badge over the circular image drawn
 * by the parent class.
 */
package com.galrifen.videoplayer.library.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galrifen.videoplayer.library.base.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends CircleImageView {
    public int vipBadgeSize = 0;
    /**
     * Badge drawn over the avatar; while it is null, both layoutVipBadge and onDraw skip it.
     */
    public Drawable vipBadge;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // With null attrs vipBadgeSize stays 0, which makes layoutVipBadge leave the badge bounds
        // untouched.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, 0);


            vipBadgeSize = a.getDimensionPixelSize(R.styleable.AvatarView_avVipSize, 0);
            a.recycle();
        }
    }

    // Places the badge in the bottom-right corner inside the padding
    public final void layoutVipBadge() {
        if (vipBadge != null && vipBadgeSize > 0) {
            vipBadge.setBounds(new Rect());
            // Example: measured 100x100 with padding 4 on every side and size 24 gives right and
            // bottom of 96, so the bounds become (72, 72, 96, 96).
            int right = getMeasuredWidth() - getPaddingRight();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            vipBadge.setBounds(
                    right - vipBadgeSize,
                    bottom - vipBadgeSize,
                    right,
                    bottom
            );
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vipBadge != null) {
            vipBadge.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutVipBadge();
    }
}
