/*
 * Draws an audio spectrum as columns of square dots, one column per value in mData, stacked upward
 * from the bottom edge and tinted with a vertical gradient. init sizes and styles the paints.
 * filterNewData passes each new frame through VisualizerDataFilter. startAnimation either shows
 * the first frame at once or animates from the previous frame to the new one using
 * FloatArrayEvaluator. onDraw reads the shared base-class arrays and draws the previous frame as
 * faint dots behind the current one, using the bounds and gradient that onSizeChanged builds.
 */
package com.ixnobex.feature.audio.player.views.audiovisualizer;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.shared.base.common.util.DensityUtils;
import app.shared.feature.audio.player.view.visualizer.BarAnimatorUpdateListener;
import app.shared.feature.audio.player.view.visualizer.VisualizerDataFilter;

public final class BarVisualizerView extends BaseVisualizerView {
    public Paint oldDataPaint;
    public Paint backgroundPaint;
    public RectF bounds;
    public LinearGradient gradient;
    /**
     * SRC_IN keeps the gradient only where the layer already holds dot pixels, so the gradient
     * colors the dots and leaves the gaps empty.
     */
    public PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    // Interpolates element-wise between two float arrays, reusing one result array
    public final class FloatArrayEvaluator implements TypeEvaluator<float[]> {
        /**
         * Allocated on the first call with the length of that call's startValue, then filled and
         * returned on every later frame, so callers get the same array back each time.
         */
        public float[] result;

        @Override
        public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
            if (this.result == null) {
                this.result = new float[startValue.length];
            }
            int length = startValue.length;
            for (int i = 0; i < length; i++) {
                float[] values = this.result;
                // Linear blend: fraction 0.25 from 2 to 10 gives 2 + 8 × 0.25 = 4.
                values[i] = startValue[i] + ((endValue[i] - startValue[i]) * fraction);
            }
            return this.result;
        }
    }

    public BarVisualizerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void init(Context context) {
        // Column width, gap and base height all start at 4dp. With the stroke width taken from
        // mLineWidth and a square cap, each drawn point is a square that wide.
        setMSpaceWidth(DensityUtils.dpToPx(context, 4.0f));
        setMLineWidth(DensityUtils.dpToPx(context, 4.0f));
        setMBaseHeight(DensityUtils.dpToPx(context, 4.0f));
        getMPaint().setStrokeWidth((float) getMLineWidth());
        getMPaint().setAntiAlias(true);
        getMPaint().setStrokeCap(Paint.Cap.SQUARE);
        getMPaint().setColor(Color.parseColor("#FF2AC877"));
        Paint mPaint = getMPaint();
        Context context2 = getContext();
        float f = (float) 2;
        mPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dpToPx(context2, f), DensityUtils.dpToPx(getContext(), 1.0f)}, 0.0f));
        // Copying the finished paint makes old-frame dots match the current ones in size and
        // color, but they are drawn at alpha 102 out of 255.
        this.oldDataPaint = new Paint(getMPaint());
        Paint paint = this.oldDataPaint;
        paint.setAlpha((int) 102.0);
        this.backgroundPaint = new Paint();
    }

    @Override
    public void filterNewData() {
        VisualizerDataFilter filter = VisualizerDataFilter.INSTANCE;
        setMNewData(filter.filter(getMNewData()));
    }

    @Override
    public void startAnimation() {
        if (getMNewData() != null) {
            // On the first frame there is nothing to animate from, so the new data is shown
            // directly.
            if (getMOldData() == null) {
                setMData(getMNewData());
                invalidate();
            } else {
                if (getAnimator() == null) {
                    // The animator is created once and reused afterwards. Its duration equals the
                    // update interval, so one animation lasts about as long as the gap between
                    // accepted updates. A null interpolator makes the animation linear.
                    setAnimator(ObjectAnimator.ofObject(new FloatArrayEvaluator(), getMOldData(), getMNewData()));
                    getAnimator().setDuration(getUpdateInterval());
                    getAnimator().addUpdateListener(new BarAnimatorUpdateListener(this));
                    getAnimator().setInterpolator(null);
                } else {
                    // A running animation is cancelled before its endpoints are swapped, so it
                    // restarts from the latest old frame instead of continuing toward stale
                    // values.
                    if (getAnimator().isRunning()) {
                        getAnimator().cancel();
                    }
                    getAnimator().setObjectValues(getMOldData(), getMNewData());
                }
                getAnimator().start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars are drawn into an offscreen layer and then tinted with the gradient via SRC_IN
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null, 31);
        // Clears the tint left from the previous draw so the dots themselves are painted plainly
        // into the layer.
        getMPaint().setXfermode(null);
        getMPaint().setShader(null);
        // The first column sits one line width right of the centering offset. The baseline is
        // raised by half a line width so the bottom square is not clipped.
        int mOffsetX = getMOffsetX() + getMLineWidth();
        int height = getHeight() - getMLineWidth() / 2;
        if (getMData() != null) {
            float step = (float) (getMLineWidth() + getMSpaceWidth());
            int mDataNum = getMDataNum();
            int x = mOffsetX;
            int index = 0;
            while (index < mDataNum) {
                float[] mData = getMData();
                // Stops early when the data holds fewer values than there are measured columns.
                if (index == mData.length) {
                    break;
                }
                float[] mData2 = getMData();
                // Scales the value by mMaxHeight/150, adds the base height, then counts how many
                // dot pitches fit. For example, with a step of 8px, mMaxHeight 300px, value 60 and
                // base 4px: (120 + 4) / 8 = 15 dots. A count of zero is raised to one so every
                // column shows.
                int dotCount = (int) (((mData2[index] * ((float) getMMaxHeight()) / ((float) 150)) + ((float) getMBaseHeight())) / step);
                if (dotCount == 0) {
                    dotCount = 1;
                }
                for (int dot = 0; dot < dotCount; dot++) {
                    canvas.drawPoint((float) x, ((float) height) - (((float) dot) * step), getMPaint());
                }
                if (getMOldData() != null) {
                    float[] mOldData = getMOldData();
                    // The previous frame uses a fixed scale of 6 per unit instead of
                    // mMaxHeight/150, and it has no one-dot minimum.
                    int oldDotCount = (int) (((mOldData[index] * ((float) 6)) + ((float) getMBaseHeight())) / step);
                    for (int dot = 0; dot < oldDotCount; dot++) {
                        float f = (float) x;
                        float f2 = ((float) height) - (((float) dot) * step);
                        Paint paint = this.oldDataPaint;
                        canvas.drawPoint(f, f2, paint);
                    }
                }
                x += getMLineWidth() + getMSpaceWidth();
                index++;
            }
        } else {
            // With no data yet, each column shows a single dot on the baseline.
            int mDataNum2 = getMDataNum();
            int x = mOffsetX;
            for (int index = 0; index < mDataNum2; index++) {
                canvas.drawPoint((float) x, (float) height, getMPaint());
                x += getMLineWidth() + getMSpaceWidth();
            }
        }
        // Paints the gradient over the whole view; SRC_IN keeps it only on the pixels drawn above.
        // restoreToCount then composites the layer onto the canvas.
        getMPaint().setXfermode(this.xferMode);
        getMPaint().setShader(this.gradient);
        RectF rectF = this.bounds;
        canvas.drawRect(rectF, getMPaint());
        canvas.restoreToCount(saveLayer);
    }

    public static final Paint getOldDataPaint(BarVisualizerView barVisualizerView) {
        return barVisualizerView.oldDataPaint;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The gradient runs top to bottom along the horizontal center, so all dots in the same row
        // share one color.
        this.bounds = new RectF(0.0f, 0.0f, (float) w, (float) h);
        RectF rectF = this.bounds;
        float centerX = rectF.centerX();
        float top = rectF.top;
        float centerX2 = rectF.centerX();
        float bottom = rectF.bottom;
        int parseColor = Color.parseColor("#29FF98");
        this.gradient = new LinearGradient(centerX, top, centerX2, bottom, parseColor, Color.parseColor("#1FB066"), Shader.TileMode.CLAMP);
    }
}
