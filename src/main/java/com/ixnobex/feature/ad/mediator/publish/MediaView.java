/*
 * FrameLayout that reads a corner radius and an optional maximum height from its MediaView
 * styleable attributes. During measurement it lowers the height limit passed to the FrameLayout
 * when that limit exceeds the maximum.
 */
package com.ixnobex.feature.ad.mediator.publish;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnobex.feature.ad.mediator.R;

public class MediaView extends FrameLayout {
    public int cornerRadius = 0;
    /**
     * Zero or below means no cap; the default -1 leaves measuring untouched.
     */
    public int maxHeight = -1;

    public MediaView(@NonNull Context context) {
        this(context, null);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaView, defStyle, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.MediaView_cornerRadius, cornerRadius);
        // Missing attributes keep the field defaults; unlike getDimensionPixelSize,
        // getDimensionPixelOffset truncates rather than rounds.
        maxHeight = a.getDimensionPixelOffset(R.styleable.MediaView_maxHeight, maxHeight);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxHeight) {
                height = maxHeight;
            }
            // The mode is kept: with a 500 px cap, EXACTLY 800 becomes EXACTLY 500, while
            // UNSPECIFIED stays unbounded.
            int maxHeightSpec = MeasureSpec.makeMeasureSpec(height, mode);
            super.onMeasure(widthMeasureSpec, maxHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
