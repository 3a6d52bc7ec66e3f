/*
 * Draws an audio spectrum as a row of bars built from stacked, dash-patterned points, tinted by a
 * vertical two-colour gradient. Incoming values are smoothed in computePoints, and drawPoints then
 * animates mData from the old values to the new ones over updateInterval, invalidating on each
 * frame. onDraw stacks dots for each bar from mData and overlays a fainter stack for mOldData
 * whose opacity fades as the animation runs. Finally it paints the gradient over the layer so that
 * only the drawn dots take its colour.
 */
package com.galrifen.videoplayer.feature.audio.player.views.audiovisualizer

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import app.common.util.DensityUtils
import math.smoothing.SmoothingFilter

class BarVisualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : BaseVisualizerView(context, attrs) {

    /**
     * SRC_IN keeps the gradient only where dots were already drawn in the layer.
     */
    private var xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    /**
     * These are created in onSizeChanged, so onDraw needs a size change before it runs.
     */
    private lateinit var gradient: LinearGradient
    private lateinit var bounds: RectF
    private lateinit var dashedPaint: Paint

    override fun initView(context: Context) {
        // Bars, gaps and the minimum bar height are all 4 dp; the dash effect breaks each
        // square-capped point into segments of 2 dp on and 1 dp off.
        mSpaceWidth = DensityUtils.dpToPx(context, 4f)
        mLineWidth = DensityUtils.dpToPx(context, 4f)
        mBaseHeight = DensityUtils.dpToPx(context, 4f)
        mPaint.strokeWidth = mLineWidth.toFloat()
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.SQUARE
        mPaint.color = Color.parseColor("#FF2AC877")
        mPaint.pathEffect = DashPathEffect(floatArrayOf(DensityUtils.dpToPx(this.context, 2f).toFloat(), DensityUtils.dpToPx(this.context, 1f).toFloat()), 0f)

        // The copy shares every setting of mPaint but starts at 40% alpha (102); drawPoints
        // changes that alpha during animations.
        dashedPaint = Paint(mPaint)
        dashedPaint.alpha = (255 * 0.4).toInt()
        Paint()
    }

    override fun computePoints() {
        // Replaces the incoming values with their smoothed version before drawPoints uses them.
        mNewData = SmoothingFilter.INSTANCE.smooth(mNewData)
    }

    override fun drawPoints() {
        if (mNewData == null) {
            return
        }
        // With no previous values there is nothing to interpolate from, so the new data is shown
        // at once.
        if (mOldData == null) {
            mData = mNewData
            invalidate()
        } else {
            // The animator is made once and then retargeted; a running one is cancelled first so
            // the new transition starts from mOldData.
            if (animator == null) {
                animator = ObjectAnimator.ofObject(FloatArrayEvaluator(),
                    mOldData, mNewData)
                animator?.duration = updateInterval
                animator?.addUpdateListener { animation ->
                    mData = animation.animatedValue as FloatArray
                    // Fades the old-data overlay from 195 at the start (1.3 × 150) to 45 at the
                    // end.
                    dashedPaint.alpha = (150 * (1.3 - animation.animatedFraction)).toInt()
                    invalidate()
                }
                // A null interpolator makes the animation linear.
                animator?.interpolator = null
            } else {
                if (animator?.isRunning!!) {
                    animator?.cancel()
                }
                animator?.setObjectValues(mOldData, mNewData)
            }
            animator?.start()
        }
    }

    // The bars are drawn as dashed points, then tinted with the gradient through SRC_IN.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing into an offscreen layer confines the SRC_IN pass below to these dots, not
        // whatever is already on the canvas.
        val saved = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
            null, Canvas.ALL_SAVE_FLAG)
        // Clears the tint settings left by the previous frame's gradient pass so the dots draw in
        // plain colour.
        mPaint.xfermode = null
        mPaint.shader = null

        var startX = mLineWidth + mOffsetX
        // Half a line width up from the bottom, so the square cap of the lowest dot sits on the
        // bottom edge.
        val centerY = height - mLineWidth / 2
        val data = mData
        // Without data, each bar is a single resting dot.
        if (data == null) {
            for (i in 0 until mDataNum) {
                canvas.drawPoint(startX.toFloat(), centerY.toFloat(), mPaint)
                startX += mLineWidth + mSpaceWidth
            }
        } else {
            val unit = (mLineWidth + mSpaceWidth).toFloat()
            for (i in 0 until mDataNum) {
                // Stops when data has fewer values than mDataNum, leaving the remaining bars
                // undrawn.
                if (i == data.size) {
                    break
                }
                // Height in dots: with a unit of 16 px, mMaxHeight 300 and mBaseHeight 8, a value
                // of 75 gives (150 + 8) / 16 = 9.875, truncated to 9 dots; at least one dot is
                // always drawn.
                var points = ((data[i] * mMaxHeight / 150 + mBaseHeight) / unit).toInt()
                if (points == 0) {
                    points = 1
                }
                for (j in 0 until points) {
                    canvas.drawPoint(startX.toFloat(), centerY - j * unit, mPaint)
                }
                val oldData = mOldData
                if (oldData != null) {
                    // Old values use a fixed scale of 6 instead of mMaxHeight / 150.
                    val points = ((oldData[i] * 6f + mBaseHeight) / unit).toInt()
                    for (j in 0 until points) {
                        canvas.drawPoint(startX.toFloat(), centerY - j * unit, dashedPaint)
                    }
                }
                startX += mLineWidth + mSpaceWidth
            }
        }

        mPaint.xfermode = xfermode
        mPaint.shader = gradient
        // Paints the gradient over the whole view; with SRC_IN it recolours the existing dots and
        // leaves empty pixels clear.
        canvas.drawRect(bounds, mPaint)

        canvas.restoreToCount(saved)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        gradient = LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom,
            Color.parseColor("#29FF98"), Color.parseColor("#1FB066"), Shader.TileMode.CLAMP)
    }

    inner class FloatArrayEvaluator : TypeEvaluator<FloatArray> {

        /**
         * One array is reused for every frame and sized by the first start value, so the update
         * listener receives the same object each time.
         */
        private var result: FloatArray? = null

        override fun evaluate(fraction: Float, startValue: FloatArray, endValue: FloatArray): FloatArray {
            var result = result
            if (result == null) {
                result = FloatArray(startValue.size)
                this.result = result
            }
            for (i in 0 until startValue.size) {
                // Linear blend, e.g. a fraction of 0.25 between 10 and 30 gives 15.
                result[i] = startValue[i] + (endValue[i] - startValue[i]) * fraction
            }
            return result
        }
    }
}
