/*
 * FrameLayout that reads cornerRadius and maxHeight from its XML attributes and caps its own
 * height at maxHeight during measuring. cornerRadius is only stored and returned by
 * getCornerRadius; nothing here draws with it.
 */
package com.galrifen.videoplayer.feature.ad.mediator.publish;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrifen.videoplayer.feature.ad.mediator.R;

public class MediaView extends FrameLayout {

    public int cornerRadius = 0;
    /**
     * -1 means no cap, and so does 0, since onMeasure checks maxHeight > 0.
     */
    public int maxHeight = -1;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MediaView, defStyleAttr, 0);
        // getDimensionPixelSize rounds and keeps a nonzero dimension at least 1 px.
        // getDimensionPixelOffset for maxHeight truncates instead.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.MediaView_cornerRadius, cornerRadius);
        maxHeight = ta.getDimensionPixelOffset(R.styleable.MediaView_maxHeight, maxHeight);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    // Caps the measured height at maxHeight when one is set.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode passes through unchanged, and only the size is clamped. With maxHeight 500,
        // EXACTLY 800 becomes EXACTLY 500 and AT_MOST 300 stays AT_MOST 300. An UNSPECIFIED spec
        // usually carries size 0, so it stays unbounded.
        if (maxHeight > 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int height = heightSize > maxHeight ? maxHeight : heightSize;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
