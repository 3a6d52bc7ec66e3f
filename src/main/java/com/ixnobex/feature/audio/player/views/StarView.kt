/*
 * Draws a band of white dots that twinkle by animating each dot's alpha, and shows them only under
 * a skin other than "light". The view forces its own size in onMeasure, and the first
 * onSizeChanged fills the star list once from that height. Each Star carries its own
 * ObjectAnimator, and startAnimators and stopAnimators start or cancel them together. The paused
 * and darkMode flags, set by pause/resume and by applySkin, gate both the animators and onDraw.
 * Activity lifecycle callbacks are registered with the Application in init and unregistered in
 * onDetachedFromWindow.
 */
package com.ixnobex.feature.audio.player.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep

import com.appcore.module.feature.audio.views.FrameCallback
import com.appcore.module.feature.audio.views.StarLifecycleCallbacks
import com.appcore.module.feature.audio.views.StarUpdateListener
import com.appcore.library.base.AppContext
import com.appcore.library.base.utils.DisplayUtils

import skin.support.utils.SkinPreference
import skin.support.widget.SkinCompatSupportable

class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Each star is nudged from its grid point by a random offset whose size lies in these ranges
     * and whose sign is picked by a coin flip.
     */
    private val minXJitter = DisplayUtils.dpToPx(AppContext.getContext(), 10f).toFloat()
    private val maxXJitter = DisplayUtils.dpToPx(AppContext.getContext(), 18f).toFloat()
    private val minYJitter = DisplayUtils.dpToPx(AppContext.getContext(), 4f).toFloat()
    private val maxYJitter = DisplayUtils.dpToPx(AppContext.getContext(), 8f).toFloat()

    /**
     * Star diameters in pixels; onDraw uses half of each as the circle radius.
     */
    private val smallStarSize = DisplayUtils.dpToPx(AppContext.getContext(), 0.6f).toFloat()
    private val mediumStarSize = DisplayUtils.dpToPx(AppContext.getContext(), 1.2f).toFloat()
    private val largeStarSize = DisplayUtils.dpToPx(AppContext.getContext(), 2f).toFloat()

    private var paint = Paint()
    private val stars = mutableListOf<Star>()
    private var paused = false
    private var darkMode = true
    /**
     * Counts the large stars picked so far, so that the size choice in createStars can stop
     * offering the large size after three.
     */
    private var largeStarCount = 0

    @Keep
    class Star (
        var point: PointF,
        var size: Float,
        // Animated by name through ObjectAnimator
        @Keep var alpha: Float
    ){
        /**
         * Set in createStars right after construction, before the star is added to the list.
         */
        lateinit var anim: ObjectAnimator
    }

    private var frameCallback: () -> Unit = FrameCallback(this)

    /**
     * Runs only while the list is empty, so later size changes keep the existing layout.
     */
    private fun createStars() {
        if(stars.size > 0){
            return
        }

        // Math.random() is below 1, so the value lies in [8, 9) and truncates to 8 columns.
        val xStarCount = randomBetween(8f, 9f).toInt()

        // Integer division: the forced 80dp height gives 4 rows, and the 56dp height gives 2.
        val yStarCount = measuredHeight / DisplayUtils.dpToPx(context, 20f)

        for (x in 1..xStarCount) {
            for (y in 1..yStarCount) {
                val point = PointF()

                var xJitter = randomBetween(minXJitter, maxXJitter)
                if (Math.random() > 0.5) {
                    xJitter = -xJitter
                }

                // Column spacing is an integer quotient: with a 1080px screen and 8 columns it is
                // 135, so columns sit at 135 through 1080 before jitter.
                point.x = x * (DisplayUtils.getScreenWidth(context) / xStarCount) + xJitter

                var yJitter = randomBetween(minYJitter, maxYJitter)
                if (Math.random() > 0.5) {
                    yJitter = -yJitter
                }

                // Row spacing also truncates: a 240px height over 4 rows puts rows at 60, 120, 180
                // and 240, plus jitter.
                point.y = measuredHeight / yStarCount * y + yJitter

                // Once three large stars exist, only small and medium sizes are picked
                val starSize = when (Math.floor((
                        when {
                            largeStarCount < 3 -> randomBetween(0f, 3f)
                            else -> randomBetween(0f, 2f)
                        }).toDouble()).toFloat()) {
                    0f -> smallStarSize
                    1f -> mediumStarSize
                    2f -> largeStarSize
                    else -> smallStarSize
                }

                val star: Star
                if (starSize == largeStarSize) {
                    largeStarCount++

                    star = Star(point, starSize, randomBetween(0.3f, 0.6f))
                    // Large stars twinkle between 0.6 and 0.3 and the others between 1 and 0.3,
                    // each starting from a random alpha within its own range.
                    star.anim = ObjectAnimator.ofFloat(star, "alpha", 0.6f, 0.3f)
                } else {
                    star = Star(point, starSize, randomBetween(0.3f, 1f))
                    star.anim = ObjectAnimator.ofFloat(star, "alpha", 1f, 0.3f)
                }

                star.anim.duration = randomBetween(500f, 1000f).toLong()
                // REVERSE with INFINITE repeats makes alpha swing back and forth until the
                // animator is cancelled.
                star.anim.repeatMode = ValueAnimator.REVERSE
                star.anim.repeatCount = ValueAnimator.INFINITE
                star.anim.startDelay = randomBetween(50f, 100f).toLong()

                stars.add(star)
            }
        }
    }

    private fun startAnimators() {
        // Only the first star's animator carries the StarUpdateListener. Clearing its listeners
        // before adding one keeps a repeated start from stacking a second listener.
        if (stars.size > 0 && !stars[0].anim.isRunning) {
            stars[0].anim.removeAllUpdateListeners()
            stars[0].anim.addUpdateListener(StarUpdateListener(this))
        }
        for (star in stars) {
            // Animators that are already running are skipped, so a second call does not restart
            // them.
            if (!star.anim.isRunning) {
                star.anim.start()
            }
        }
    }

    private var lifecycleCallbacks: StarLifecycleCallbacks

    fun resumeAnimators() {
        // The paused flag makes repeated resume or pause calls no-ops.
        if (paused) {
            paused = false
            startAnimators()
        }
    }

    private fun stopAnimators() {
        // The listener is removed only while the first animator is running, mirroring the check in
        // startAnimators.
        if (stars.size > 0 && stars[0].anim.isRunning) {
            stars[0].anim.removeAllUpdateListeners()
        }
        for (star in stars) {
            if (star.anim.isRunning) {
                star.anim.cancel()
            }
        }
    }

    fun pauseAnimators() {
        if (!paused) {
            paused = true
            stopAnimators()
        }
    }

    private fun randomBetween(min: Float, max: Float): Float {
        return (min + (max - min) * Math.random()).toFloat()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Drops any pending post of frameCallback to this view.
        removeCallbacks(frameCallback)
        stopAnimators()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (darkMode && !paused) {
            for (star in stars) {
                // Alpha in 0..1 maps to 0..255; for example, 0.6 becomes 153.
                paint.alpha = (star.alpha * 255).toInt()
                canvas!!.drawCircle(star.point.x, star.point.y, star.size / 2, paint)
            }
        }
    }

    /**
     * Ignores the parent's specs: width is always the screen width, and height is a fixed 80dp, or
     * 56dp below Lollipop.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(context, 80f), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(context, 56f), MeasureSpec.EXACTLY))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stars need measuredHeight, so they are created here rather than in init.
        createStars()
    }

    override fun applySkin(){
        // Any skin name other than "light" counts as dark.
        darkMode = SkinPreference.getInstance().skinName != "light"
        if (darkMode) {
            startAnimators()
        } else {
            stopAnimators()
        }
        // Redraws so that switching to the light skin clears the stars and switching back shows
        // them again.
        invalidate()
    }

    init {
        // lifecycleCallbacks has no initializer at its declaration, so it is assigned here before
        // being registered below.
        lifecycleCallbacks = StarLifecycleCallbacks(this, context)
        darkMode = SkinPreference.getInstance().skinName != "light"

        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    companion object
}
