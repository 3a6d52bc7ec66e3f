/*
 * Holds the shared state of an FFT-driven visualizer and turns raw FFT bytes into the frames a
 * subclass draws. update drops FFT frames that arrive sooner than mUpdateInterval after the last
 * accepted one. For each accepted frame it snapshots the current mData as mOldData, fills mNewData
 * in applyFft, then calls the subclass's filterNewData and startAnimation in that order. onMeasure
 * derives mMaxHeight, the column count mDataNum and the centering offset from the measured size,
 * and both applyFft and the subclass's drawing depend on these values.
 */
package com.ixnobex.feature.audio.player.views.audiovisualizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.shared.base.common.util.DensityUtils;

import java.util.Arrays;

public abstract class BaseVisualizerView extends View {
    public Paint paint = new Paint();
    public float[] mData;
    public float[] mNewData;
    public float[] mOldData;
    public float[] mPoints;
    /**
     * Extra values computed past the visible columns; mNewData holds mDataNum + mFilterSize
     * entries.
     */
    public int mFilterSize = 6;
    public int mMaxHeight;
    public int mLineWidth;
    public int mSpaceWidth;
    public int mBaseHeight;
    public int mOffsetX;
    public int mDataNum;
    /**
     * Minimum milliseconds between accepted updates; the bar subclass also uses this value as its
     * animation duration.
     */
    public long mUpdateInterval = 250;
    public long lastUpdateTime;
    public ValueAnimator mAnimator;

    public BaseVisualizerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // init runs inside this constructor, before the subclass's own field initializers. A
        // subclass init must therefore not rely on those fields, and a field it sets keeps its
        // value only if that field has no initializer.
        init(context);
    }

    public abstract void filterNewData();

    public final ValueAnimator getAnimator() {
        return this.mAnimator;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final int getMBaseHeight() {
        return this.mBaseHeight;
    }

    public final float[] getMData() {
        return this.mData;
    }

    public final int getMDataNum() {
        return this.mDataNum;
    }

    public final int getMFilterSize() {
        return this.mFilterSize;
    }

    public final int getMLineWidth() {
        return this.mLineWidth;
    }

    public final int getMMaxHeight() {
        return this.mMaxHeight;
    }

    public final float[] getMNewData() {
        return this.mNewData;
    }

    public final int getMOffsetX() {
        return this.mOffsetX;
    }

    public final float[] getMOldData() {
        return this.mOldData;
    }

    public final Paint getMPaint() {
        return this.paint;
    }

    public final float[] getMPoints() {
        return this.mPoints;
    }

    public final int getMSpaceWidth() {
        return this.mSpaceWidth;
    }

    public final long getUpdateInterval() {
        return this.mUpdateInterval;
    }

    public abstract void init(Context context);

    public final void setAnimator(ValueAnimator valueAnimator) {
        this.mAnimator = valueAnimator;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setMBaseHeight(int baseHeight) {
        this.mBaseHeight = baseHeight;
    }

    public final void setMData(float[] data) {
        this.mData = data;
    }

    public final void setMDataNum(int dataNum) {
        this.mDataNum = dataNum;
    }

    public final void setMFilterSize(int filterSize) {
        this.mFilterSize = filterSize;
    }

    public final void setMLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public final void setMMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public final void setMNewData(float[] newData) {
        this.mNewData = newData;
    }

    public final void setMOffsetX(int offsetX) {
        this.mOffsetX = offsetX;
    }

    public final void setMOldData(float[] oldData) {
        this.mOldData = oldData;
    }

    public final void setMPaint(Paint paint2) {
        this.paint = paint2;
    }

    public final void setMPoints(float[] points) {
        this.mPoints = points;
    }

    public final void setMSpaceWidth(int spaceWidth) {
        this.mSpaceWidth = spaceWidth;
    }

    public final void setUpdateInterval(long updateInterval) {
        this.mUpdateInterval = updateInterval;
    }

    public abstract void startAnimation();

    public final void update(byte[] fft) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastUpdateTime >= this.mUpdateInterval) {
            this.lastUpdateTime = currentTimeMillis;
            if (this.mData != null) {
                float[] data = this.mData;
                // Copied so that later writes into the mData array do not alter this snapshot of
                // the previous frame.
                this.mOldData = Arrays.copyOf(data, data.length);
            }
            applyFft(fft);
            // Order matters: filterNewData works on what applyFft just wrote, and startAnimation
            // reads both mOldData and the filtered mNewData.
            filterNewData();
            startAnimation();
        }
    }

    // Turns neighbouring FFT bytes into magnitudes, then moves the last quarter to the front
    public final void applyFft(byte[] fft) {
        int dataNum = this.mDataNum;
        int filterSize = this.mFilterSize;
        int size = dataNum + filterSize;
        // Allocated only on the first call, so later calls keep that first size even if mDataNum
        // changes. The length check below stops writes past it.
        if (this.mNewData == null) {
            this.mNewData = new float[size];
        }
        int index = 0;
        // Each entry combines bytes index and index+1 as a magnitude, and the pairs overlap: entry
        // 1 uses bytes 1 and 2. If the FFT array is too short, the method returns before the
        // rotation below.
        while (index < size) {
            int next = index + 1;
            if (fft.length < next + 1) {
                return;
            }
            float[] newData = this.mNewData;
            if (newData.length < next) {
                return;
            }
            newData[index] = (float) Math.abs(Math.hypot((double) fft[index], (double) fft[next]));
            index = next;
        }
        int quarter = size / 4;
        float[] tail = new float[quarter];
        float[] newData = this.mNewData;
        // With size 8, quarter is 2. Entries 5 and 6 are saved, entries 0 to 5 move to 1 to 6
        // (arraycopy handles the overlap), and the saved pair is written to positions 0 and 1.
        System.arraycopy(newData, (size - quarter) - 1, tail, 0, quarter);
        float[] shifted = this.mNewData;
        System.arraycopy(shifted, 0, shifted, quarter - 1, size - quarter);
        System.arraycopy(tail, 0, this.mNewData, 0, quarter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        Context context = getContext();
        int dpToPx = DensityUtils.dpToPx(context, 200.0f);
        Context context2 = getContext();
        int dpToPx2 = DensityUtils.dpToPx(context2, 100.0f);
        // MIN_VALUE is MeasureSpec.AT_MOST, as for wrap_content. Such sides default to 200dp wide
        // or 100dp high, while sides with an exact size keep what super.onMeasure set.
        if (mode == Integer.MIN_VALUE && mode2 == Integer.MIN_VALUE) {
            setMeasuredDimension(dpToPx, dpToPx2);
        } else if (mode == Integer.MIN_VALUE) {
            setMeasuredDimension(dpToPx, size2);
        } else if (mode2 == Integer.MIN_VALUE) {
            setMeasuredDimension(size, dpToPx2);
        }
        this.mMaxHeight = getMeasuredHeight();
        // For example, a width of 203px with a 4px line and a 4px gap gives 25 columns using
        // 200px, so the offset is (203 − 200) / 2 = 1px.
        this.mDataNum = getMeasuredWidth() / (this.mSpaceWidth + this.mLineWidth);
        this.mOffsetX = (getMeasuredWidth() - ((this.mSpaceWidth + this.mLineWidth) * this.mDataNum)) / 2;
    }
}
