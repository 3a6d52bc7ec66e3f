/*
 * Builds a horizontal row of star ImageViews once from styled attributes and lets the user pick a
 * rating by tapping a star. Each star's tag holds its zero-based index. A tap passes that index to
 * setProgress, which fills the stars before it, animates the tapped star to full, empties the rest
 * and stores the one-based count in currentRate. The three animation methods follow one pattern:
 * the first half ends by swapping in the full drawable, and a second half returns the view to
 * rest. An optional initial rating goes through the same setProgress path when the stars are
 * created.
 */
package com.galrifen.player.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.util.setSelectableItemBackground
import com.galrifen.player.R.styleable
import com.galrifen.vmplayer.R

/**
 * 带动画Rating
 */
class SimpleRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Index of the last star, so the star count minus one. A value of -1 marks starSize,
     * starSpacing and initialRating as unset.
     */
    private var maxIndex = 4
    private var starSize = -1
    private var starSpacing = -1
    private var initialRating = -1
    private var emptyStarDrawable: Drawable? = null
    private var fullStarDrawable: Drawable? = null
    private var animationType = 0
    /**
     * One-based number of filled stars after the latest setProgress; it stays 0 until a star is
     * chosen.
     */
    var currentRate = 0

    /**
     * loadAttributes recycles this TypedArray and also builds the stars.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.SimpleRatingBar)
        loadAttributes(typedArray)
    }

    /**
     * index is zero-based. With five stars and index 2, stars 0 and 1 become full, star 2 is
     * animated to full, stars 3 and 4 become empty, and currentRate becomes 3.
     */
    private fun setProgress(index: Int) {
        for (i in 0 until index) {
            val imageView = getChildAt(i) as ImageView
            val aniOut = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)
            aniOut.duration = 50
            aniOut.start()
            imageView.setImageDrawable(fullStarDrawable)
        }

        val imageView = getChildAt(index) as ImageView
        // 0: none, 1: rotate, 2: scale, 3: flip
        when (animationType) {
            // An animationType outside 0 to 3 matches no branch and leaves the tapped star's image
            // unchanged.
            0 -> imageView.setImageDrawable(fullStarDrawable)
            1 -> animateRotate(imageView)
            2 -> animateScalePulse(imageView)
            3 -> animateFlip(imageView)
        }

        // Empty the rest
        val rate = index + 1
        // When the last star is tapped, rate is maxIndex + 1 and there is nothing left to empty.
        if (rate <= maxIndex) {
            for (i in rate..maxIndex) {
                val view = getChildAt(i) as ImageView
                view.setImageDrawable(emptyStarDrawable)
            }
        }
        currentRate = rate
    }

    /**
     * Turns the star half a turn while speeding up, swaps in the full drawable at 180°, then
     * completes the turn to 360° while slowing down, 600ms in all. Each call starts again from 0°
     * because the start value is given explicitly.
     */
    fun animateRotate(imageView: ImageView) {
        val animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f)
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                imageView.setImageDrawable(fullStarDrawable)

                val animator =
                    ObjectAnimator.ofFloat(imageView, "rotation", 180f, 360f).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                    }
                animator.start()
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}
        })
        animator.start()
    }

    /**
     * Grows the star from its current scale to 1.3 (only a target value is given), swaps in the
     * full drawable at the peak, then shrinks it back to 1, taking 300ms each way.
     */
    fun animateScalePulse(imageView: ImageView) {
        val holderX = PropertyValuesHolder.ofFloat("scaleX", 1.3f)
        val holderY = PropertyValuesHolder.ofFloat("scaleY", 1.3f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(imageView, holderX, holderY)
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                imageView.setImageDrawable(fullStarDrawable)

                val holderX = PropertyValuesHolder.ofFloat("scaleX", 1f)
                val holderY = PropertyValuesHolder.ofFloat("scaleY", 1f)
                val animator =
                    ObjectAnimator.ofPropertyValuesHolder(imageView, holderX, holderY).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                    }
                animator.start()
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}
        })
        animator.start()
    }

    /**
     * Spins the star 180° around its vertical axis, swaps in the full drawable, then spins it back
     * to 0°.
     */
    fun animateFlip(imageView: ImageView) {
        val animator = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 180f)
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                imageView.setImageDrawable(fullStarDrawable)

                val animator =
                    ObjectAnimator.ofFloat(imageView, "rotationY", 180f, 0f).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                    }
                animator.start()
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}
        })
        animator.start()
    }

    /**
     * Attributes are read by styleable index. The star count defaults to 5, giving maxIndex 4. The
     * initial rating is stored as an index, so an unset value of 0 becomes -1 and no rating is
     * applied. The 30dp defaults never take effect, because each dimension is read only when
     * present. Without drawable attributes, the built-in empty and full star drawables are used.
     * The stars are built after recycling because every value has already been copied into fields.
     */
    private fun loadAttributes(a: TypedArray) {
        maxIndex = a.getInteger(6, 5) - 1
        initialRating = a.getInteger(3, 0) - 1
        if (a.hasValue(5)) {
            starSize =
                a.getDimension(5, dpToPx(30f).toFloat()).toInt()

        }
        if (a.hasValue(4)) {
            starSpacing =
                a.getDimension(4, dpToPx(30f).toFloat()).toInt()
        }
        emptyStarDrawable = if (a.hasValue(1)) {
            ContextCompat.getDrawable(context, a.getResourceId(1, -1))
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_star_empty)
        }
        fullStarDrawable = if (a.hasValue(2)) {
            ContextCompat.getDrawable(context, a.getResourceId(2, -1))
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_star_full)
        }
        animationType = a.getInteger(0, 0)
        a.recycle()

        initStars() //init all stars ui
    }

    private fun initStars() {
        //## Set Layout
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        //## Adding Stars
        if (maxIndex >= 0) {
            // A star count of 0 or less makes maxIndex negative, so the guard above creates no
            // stars.
            for (i in 0..maxIndex) {
                val imageView = ImageView(context)

                //## Image resource
                imageView.setImageDrawable(emptyStarDrawable)

                //## Layout params
                val layoutWidth = if (starSize != -1) starSize else LayoutParams.WRAP_CONTENT
                // With no star size, each star wraps its drawable in both directions.
                val layoutHeight = if (starSize != -1) starSize else LayoutParams.WRAP_CONTENT
                val lp = LayoutParams(layoutWidth, layoutHeight)
                // Half the spacing goes on the inner sides only, so neighbours end up a full
                // starSpacing apart with no outer margin. With 20px spacing, the first star gets a
                // 10px right margin, middle stars 10px on both sides and the last star 10px on the
                // left. Unset spacing is -1, and -1 / 2 is 0 in integer division, so the stars
                // touch. A single star matches the first branch.
                when (i) {
                    0 -> {
                        lp.rightMargin = starSpacing/2
                    }
                    maxIndex -> {
                        lp.leftMargin = starSpacing / 2
                    }
                    else -> {
                        lp.leftMargin = starSpacing / 2
                        lp.rightMargin = starSpacing / 2
                    }
                }
                imageView.layoutParams = lp

                //## Getting index while clicking
                imageView.tag = i

                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setSelectableItemBackground()
                addView(imageView)

                // The tag is parsed back into the zero-based index of the clicked star.
                imageView.setOnClickListener { setProgress(Integer.parseInt(imageView.tag.toString())) }
            }
        }
        // The initial rating runs the chosen animation too, just as if that star had been tapped.
        if (initialRating > -1) {
            setProgress(initialRating)
        }
    }

    /**
     * Truncates toward zero: 30dp at density 2.625 gives 78px.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }
}
