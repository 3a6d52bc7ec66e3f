/*
 * Abstract base for an audio visualizer view. Callers push raw FFT bytes into onFftData, which
 * accepts at most one update per updateInterval milliseconds. Each accepted update saves the
 * previous data array into oldData, fills newData with magnitudes through updateNewData, and then
 * calls the subclass hooks computePoints and drawPoints in that order. onMeasure sets the shared
 * layout state (maxHeight, dataNum, offsetX) from lineWidth and spaceWidth, and updateNewData
 * sizes its buffer from dataNum, so measuring must happen before the first update for the buffer
 * to match the bar count.
 */
package com.galrifen.videoplayer.feature.audio.player.views.audiovisualizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.common.util.DensityUtils;

import java.util.Arrays;

public abstract class BaseVisualizerView extends View {

	public Paint paint = new Paint();

	public float[] points;
	public int dataNum;

	//控件最大高度
	public int maxHeight;

	public int lineWidth;
	public int spaceWidth;
	public int baseHeight;


	public ValueAnimator animator;

	public float[] data;
	public float[] newData;
	public float[] oldData;

	/**
	 * Extra values computed beyond dataNum; with dataNum 50 the newData buffer holds 56 entries.
	 */
	public int filterSize = 6;

	public long lastUpdateTime;

	/**
	 * Left margin that centers the row of bars: half the width left over after dataNum bars and
	 * their gaps.
	 */
	public int offsetX;

	/**
	 * Minimum gap in milliseconds between two accepted onFftData calls; calls that arrive inside
	 * the gap are dropped without any work.
	 */
	public long updateInterval = 250;

	public abstract void initView(Context context);

	public abstract void computePoints();

	public abstract void drawPoints();

	public BaseVisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView runs from this super constructor, before any subclass field initializers, so it
		// must not rely on values those initializers set.
		initView(context);
	}

	/**
	 * 更新fft波形
	 */
	public final void updateNewData(byte[] fft) {
		int newDataLength = dataNum + filterSize;
		// 赋values给音量数组
		if (newData == null) {
			newData = new float[newDataLength];
		}

		// Each slot takes the magnitude of two consecutive bytes, fft[i] and fft[i+1], with i
		// stepping by one so neighbouring slots share a byte; if fft is too short the method
		// returns with the remaining slots holding older values and skips the reordering below.
		for (int i = 0; i < newDataLength;) {
			if (fft.length < (i + 2)) {
				return;
			}
			if (newData.length < (i + 1)) {
				return;
			}
			newData[i] = (float) Math.abs(Math.hypot(fft[i], fft[i + 1]));
			i++;
		}
		// The three copies move a quarter block to the front: with 16 values count is 4, values
		// 11–14 go to slots 0–3, values 0–11 shift into slots 3–14, and the last copy overwrites
		// slot 3 with value 14.
		int count = newDataLength / 4;
		float[] part = new float[count];
		System.arraycopy(newData, newDataLength - count - 1, part, 0, count);
		System.arraycopy(newData, 0, newData, count - 1, newDataLength - count);
		System.arraycopy(part, 0, newData, 0, count);
	}



	//数据更新接口
	public final void onFftData(byte[] fft) {
		long time = System.currentTimeMillis();
		if (time - lastUpdateTime < updateInterval) {
			return;
		}
		lastUpdateTime = time;
		// The copy keeps the previous frame intact even if computePoints rewrites data in place;
		// while data is null, oldData is left unchanged.
		if (data != null) {
			oldData = Arrays.copyOf(data, data.length);
		}
		updateNewData(fft);
		computePoints();
		// 界面重绘
		drawPoints();
	}

	public final ValueAnimator getAnimator() {
		return animator;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final int getMBaseHeight() {
		return baseHeight;
	}

	public final float[] getMData() {
		return data;
	}

	public final int getMDataNum() {
		return dataNum;
	}

	public final int getMFilterSize() {
		return filterSize;
	}

	public final int getMLineWidth() {
		return lineWidth;
	}

	public final int getMMaxHeight() {
		return maxHeight;
	}

	public final float[] getMNewData() {
		return newData;
	}

	public final int getMOffsetX() {
		return offsetX;
	}

	public final float[] getMOldData() {
		return oldData;
	}

	public final Paint getMPaint() {
		return paint;
	}

	public final float[] getMPoints() {
		return points;
	}

	public final int getMSpaceWidth() {
		return spaceWidth;
	}

	public final long getUpdateInterval() {
		return updateInterval;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = DensityUtils.dpToPx(getContext(), 200.0F);
		int height = DensityUtils.dpToPx(getContext(), 100.0F);
		// A side measured AT_MOST falls back to 200 dp wide or 100 dp high; when neither side is
		// AT_MOST the size set by super.onMeasure stands.
		if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(width, height);
		} else if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(width, heightSize);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, height);
		}
		maxHeight = getMeasuredHeight();
		// spaceWidth plus lineWidth must be non-zero before measuring. Example: a 610 px width
		// with lineWidth 8 and spaceWidth 4 gives dataNum 50 and offsetX (610 - 600) / 2 = 5.
		dataNum = getMeasuredWidth() / (spaceWidth + lineWidth);
		offsetX = (getMeasuredWidth() - (spaceWidth + lineWidth) * dataNum) / 2;
	}

	public final void setAnimator(ValueAnimator valueAnimator) {
		animator = valueAnimator;
	}

	public final void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final void setMBaseHeight(int baseHeight) {
		this.baseHeight = baseHeight;
	}

	public final void setMData(float[] data) {
		this.data = data;
	}

	public final void setMDataNum(int dataNum) {
		this.dataNum = dataNum;
	}

	public final void setMFilterSize(int filterSize) {
		this.filterSize = filterSize;
	}

	public final void setMLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public final void setMMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public final void setMNewData(float[] newData) {
		this.newData = newData;
	}

	public final void setMOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final void setMOldData(float[] oldData) {
		this.oldData = oldData;
	}

	public final void setMPaint(Paint paint) {
		this.paint = paint;
	}

	public final void setMPoints(float[] points) {
		this.points = points;
	}

	public final void setMSpaceWidth(int spaceWidth) {
		this.spaceWidth = spaceWidth;
	}

	public final void setUpdateInterval(long updateInterval) {
		this.updateInterval = updateInterval;
	}
}
