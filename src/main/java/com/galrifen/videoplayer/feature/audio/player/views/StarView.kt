/*
 * Draws a field of small white circles that twinkle by animating each one's alpha, and shows them
 * only while the skin is not "light". The stars are laid out once, on the first size change, and
 * each one gets its own ObjectAnimator that reverses without end. Only the first star's animator
 * carries the listener that invalidates the view, so each of its frames redraws every star.
 * Animations are started by resume, by applySkin, or two seconds after the top activity resumes.
 * They are cancelled by pause, by the top activity stopping, or by detachment, while the paused
 * and darkTheme flags separately decide whether onDraw draws anything.
 */
package com.galrifen.videoplayer.feature.audio.player.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import app.common.AppHolder
import app.common.util.DensityUtils
import app.player.base.util.AppManager
import skin.support.utils.SkinPreference
import skin.support.widget.SkinCompatSupportable

class StarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle), SkinCompatSupportable {

    /**
     * Holds one star's centre, diameter and current alpha. The animator finds alpha by property
     * name through reflection, which is why the class and the property are kept from shrinking.
     */
    @Keep
    class Star(var point: PointF, var size: Float, alpha: Float) {
        @Keep
        var alpha = alpha
        lateinit var anim: ObjectAnimator
    }

    /**
     * Counts the large stars created so far; after three, generateStars stops picking sizes from
     * the large bucket.
     */
    private var starCount = 0

    /**
     * Jitter ranges in pixels: each star moves from its grid point by 10 to 18 dp horizontally and
     * 4 to 8 dp vertically, each with a random sign.
     */
    private val minJitterX = DensityUtils.dpToPx(AppHolder.getContext(), 10f).toFloat()
    private val maxJitterX = DensityUtils.dpToPx(AppHolder.getContext(), 18f).toFloat()
    private val minJitterY = DensityUtils.dpToPx(AppHolder.getContext(), 4f).toFloat()
    private val maxJitterY = DensityUtils.dpToPx(AppHolder.getContext(), 8f).toFloat()
    /**
     * Diameters of the three star kinds; onDraw uses half of each as the circle radius.
     */
    private val smallStarSize = DensityUtils.dpToPx(AppHolder.getContext(), 0.6f).toFloat()
    private val mediumStarSize = DensityUtils.dpToPx(AppHolder.getContext(), 1.2f).toFloat()
    private val largeStarSize = DensityUtils.dpToPx(AppHolder.getContext(), 2f).toFloat()

    private var paint = Paint()
    private val stars = ArrayList<Star>()
    /**
     * Set by pause and cleared by resume; while it is set, onDraw draws nothing.
     */
    private var paused = false
    /**
     * False only when the skin name is "light"; in that case onDraw draws nothing and applySkin
     * cancels the animators.
     */
    private var darkTheme = true
    /**
     * Wraps startAnimations so the lifecycle callbacks can post it with a delay.
     */
    private var startTask: (() -> Unit)? = null

    // Restarts the twinkling shortly after the host activity resumes and stops it once the host activity stops.
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            // Only the activity AppManager reports as on top counts, so other activities resuming
            // do not restart the stars; the restart waits 2000 ms.
            if (AppManager.getInstance().getTopActivity() == activity) {
                postDelayed(startTask?.let { Runnable(it) }, 2000)
            }
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

        }

        override fun onActivityStopped(activity: Activity) {
            // Stops the twinkling when the top activity leaves the screen, so no animator keeps
            // invalidating a view that cannot be seen.
            if (AppManager.getInstance().getTopActivity() == activity) {
                removeCallbacks(startTask?.let { Runnable(it) })
                cancelAnimations()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }
    }

    init {
        startTask = {
            startAnimations()
        }

        darkTheme = SkinPreference.getInstance().skinName != "light"

        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL

        // The callbacks are held by the Application and capture this view, so they must be
        // unregistered in onDetachedFromWindow or the view stays reachable.
        val app = context.applicationContext as Application
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Restarts only if pause ran before; calling it twice, or without a pause, does nothing.
     */
    fun resume() {
        if (paused) {
            paused = false
            startAnimations()
        }
    }

    fun cancelAnimations() {
        // Only the first star's animator has the invalidate listener, so that listener is stripped
        // before cancelling; startAnimations adds it back.
        if (stars.size > 0 && stars[0].anim.isRunning) {
            stars[0].anim.removeAllUpdateListeners()
        }
        for (star in stars) {
            if (star.anim.isRunning) {
                star.anim.cancel()
            }
        }
    }

    fun pause() {
        if (!paused) {
            paused = true
            cancelAnimations()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Undoes the registration made in init, then stops every animator.
        val app = context.applicationContext as Application
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        removeCallbacks(startTask?.let { Runnable(it) })

        cancelAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!darkTheme) {
            return
        }
        if (paused) {
            return
        }
        for (star in stars) {
            // Maps the 0..1 alpha to a paint alpha, e.g. 0.6 becomes 153; one shared paint is
            // reused for every star.
            paint.alpha = (star.alpha * 255).toInt()
            canvas.drawCircle(star.point.x, star.point.y, (star.size / 2).toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is fixed whatever the parent's specs say: 80 dp from Lollipop on and 56 dp
        // before. The width is the full screen width in both cases.
        val height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DensityUtils.dpToPx(context, 80f)
        } else {
            DensityUtils.dpToPx(context, 56f)
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                DensityUtils.getScreenWidth(context),
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stars are generated on the first layout only; later size changes keep the existing
        // layout because generateStars returns early once stars exist.
        generateStars()
    }

    private fun randomFloat(startInclusive: Float, endInclusive: Float): Float {
        // Maps Math.random linearly onto the range; for example, 8 to 9 with a random value of 0.5
        // gives 8.5.
        return (startInclusive + (endInclusive - startInclusive) * Math.random()).toFloat()
    }

    // Lays the stars out on a jittered grid; once three large stars exist, only small and medium ones follow.
    @SuppressLint("ObjectAnimatorBinding")
    private fun generateStars() {
        if (stars.size > 0) {
            return
        }
        // Truncation gives 8 columns unless float rounding reaches 9. Rows is the number of 20 dp
        // bands that fit, e.g. 4 for the 80 dp height. If the height is under 20 dp, rows is 0,
        // the inner loop never runs, and the divisions below are never reached.
        val cols = randomFloat(8f, 9f).toInt()
        val rows = measuredHeight / DensityUtils.dpToPx(context, 20f)
        for (col in 1..cols) {
            for (row in 1..rows) {
                val point = PointF()
                var jitterX = randomFloat(minJitterX, maxJitterX)
                if (Math.random() > 0.5)
                    jitterX = -jitterX
                // Integer division sets the column pitch: with a 1080 px screen and 8 columns the
                // pitch is 135, so column 8 sits at 1080 ± jitter, on the right edge.
                point.x = ((DensityUtils.getScreenWidth(context) / cols) * col + jitterX)
                var jitterY = randomFloat(minJitterY, maxJitterY)
                if (Math.random() > 0.5)
                    jitterY = -jitterY
                point.y = ((measuredHeight / rows) * row + jitterY)

                // Flooring picks the size bucket. A value from 0 to 3 gives small, medium or large
                // (2.4 floors to 2, large), while 0 to 2, used after three large stars, gives only
                // small or medium.
                val starTypeValue = if (starCount >= 3) {
                    randomFloat(0f, 2f)
                } else {
                    randomFloat(0f, 3f)
                }

                val size = when (Math.floor(starTypeValue.toDouble()).toFloat()) {
                    0f -> smallStarSize
                    1f -> mediumStarSize
                    2f -> largeStarSize
                    else -> smallStarSize
                }
                var anim: ObjectAnimator
                val star: Star
                // Large stars pulse between 0.6 and 0.3 and the others between 1 and 0.3; the
                // random starting alpha only shows until the animator starts.
                if (size == largeStarSize) {
                    starCount++
                    val alpha = randomFloat(0.3f, 0.6f)
                    star = Star(point, size, alpha)
                    anim = ObjectAnimator.ofFloat(star, "alpha", 0.6f, 0.3f)
                } else {
                    val alpha = randomFloat(0.3f, 1.0f)
                    star = Star(point, size, alpha)
                    anim = ObjectAnimator.ofFloat(star, "alpha", 1f, 0.3f)
                }
                star.anim = anim

                // Each star gets its own 500 to 1000 ms period and 50 to 100 ms start delay, so
                // the stars fall out of step. REVERSE with INFINITE makes them fade up and down
                // until cancelled.
                star.anim.duration = randomFloat(500f, 1000f).toLong()
                star.anim.repeatMode = ObjectAnimator.REVERSE
                star.anim.repeatCount = ObjectAnimator.INFINITE
                star.anim.startDelay = randomFloat(50f, 100f).toLong()
                stars.add(star)
            }
        }
    }

    private fun startAnimations() {
        // One listener on the first animator is enough to redraw all stars each frame; it is
        // removed before being added so repeated starts do not stack listeners. Before the first
        // layout, stars is empty and this does nothing.
        if (stars.size > 0 && !stars[0].anim.isRunning) {
            stars[0].anim.removeAllUpdateListeners()
            stars[0].anim.addUpdateListener {
                invalidate()
            }
        }

        for (star in stars) {
            if (!star.anim.isRunning) {
                star.anim.start()
            }
        }
    }

    /**
     * Re-reads the skin and starts or cancels the twinkling to match, then redraws so that a
     * switch to light clears the stars at once.
     */
    override fun applySkin() {
        darkTheme = SkinPreference.getInstance().skinName != "light"
        if (darkTheme) {
            startAnimations()
        } else {
            cancelAnimations()
        }
        invalidate()
    }
}
