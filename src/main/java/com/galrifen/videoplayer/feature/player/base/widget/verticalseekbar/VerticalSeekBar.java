/*
 * A SeekBar that measures, lays out and draws itself as a horizontal bar turned a quarter turn
 * counter-clockwise, and that replaces the parent's touch handling with its own vertical mapping.
 * The listener is also kept in a field so onTouchEvent can send the start and stop tracking
 * callbacks itself. setProgress forces a layout pass after each change.
 */
package com.galrifen.videoplayer.feature.player.base.widget.verticalseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar drawn and dragged vertically: the bottom is 0 and the top is max. Touches report
 * start and stop tracking to the change listener like a horizontal SeekBar does.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * A copy of the listener handed to the superclass, kept because onTouchEvent calls its
     * tracking callbacks directly.
     */
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The horizontal bar is laid out in the rotated frame, so width and height swap.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, so the superclass's width becomes this view's height,
        // then swaps the measured result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees maps a bar point (x, y) to (y, -x). The translation then makes
        // it (y, height - x), so progress 0 lands at the bottom and the bar's end at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Moves the thumb, which the rotated layout does not update by itself.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Down starts tracking and presses the view before the first progress update. Up moves the
        // thumb before ending tracking. Cancel ends tracking without moving it. Every action
        // returns true while enabled, so the view keeps the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Uses only the track height inside the vertical padding. If that height is zero or less,
        // nothing is updated, which also avoids dividing by zero.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Clamps y to the range 0 to height and inverts it, since progress grows upward. With max
        // 100 and a height of 200, a touch 50 px below the top padding gives 100 - 25 = 75.
        float y = Math.max(0f, Math.min(height, event.getY() - getPaddingTop()));
        setProgress(getMax() - (int) (getMax() * y / height));
    }
}
