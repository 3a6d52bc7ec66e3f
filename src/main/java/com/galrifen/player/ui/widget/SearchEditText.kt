/*
 * A borderless search field that paints an optional start icon and an end (clear) icon directly
 * onto its canvas rather than using compound drawables. Typing text shows the end icon and fades
 * it in through a shared alpha value that onDraw applies; emptying the field hides the icon and
 * resets that alpha. A touch near either icon goes to that icon's GestureDetector, whose confirmed
 * single tap calls the matching callback, and the end icon clears the text when it has no
 * callback. Every touch still reaches EditText, so focus and cursor handling keep working.
 */
package com.galrifen.player.ui.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galrifen.player.R.styleable
import com.galrifen.vmplayer.R

class SearchEditText : AppCompatEditText {

    /**
     * Both constructors read the icons only after the superclass and the property initializers
     * have run, so the tap listeners already exist when the gesture detectors are built.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs, defStyleAttr)
    }

    companion object

    private lateinit var mDrawableStartGestureDetector: GestureDetector
    private lateinit var mDrawableEndGestureDetector: GestureDetector
    /**
     * Alpha of the end icon, from 0 to 255. A value of 0 also tells onTextChanged that the fade-in
     * has not started yet.
     */
    private var drawableAlpha: Int = 0

    /**
     * The initial value is stored without running this setter, so the text colour changes only
     * once darkMode is assigned. onDraw reads the same flag to choose the end icon's colour
     * filter.
     */
    var darkMode: Boolean = true
        set(value) {
            field = value
            if (value) {
                setTextColor(context.resources.getColor(R.color.textColorPrimary))
            } else {
                setTextColor(context.resources.getColor(R.color.textColorPrimary_light))
            }
        }

    /**
     * Changing an icon requests a layout, and onLayout then recomputes the padding so text does
     * not run under a visible icon.
     */
    private var drawableStart: Drawable? = null
        set(value) {
            field = value
            requestLayout()
        }

    private var drawableEnd: Drawable? = null
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * True only while the field holds text. It widens the end padding and controls both drawing of
     * the end icon and taps on it.
     */
    private var drawableEndVisible: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    var onDrawableStartClickListener: (() -> Unit)? = null

    var onDrawableEndClickListener: (() -> Unit)? = null

    private val drawableStartListener = DrawableStartTapListener(this)

    private val drawableEndListener = DrawableEndTapListener(this)

    /**
     * Reserves 12dp on each side, plus 12dp more at the start when there is a start icon and 22dp
     * more at the end while the end icon is shown. At density 2 with both icons that gives 48px
     * left and 68px right; vertical padding is always zero.
     */
    private fun updatePadding() {
        val right = if (drawableEnd != null && drawableEndVisible) 22f * getDensity(this) else 0f
        val left = if (drawableStart != null) 12f * getDensity(this) else 0f
        setPadding((left + 12f * getDensity(this)).toInt(),
                (0 * getDensity(this)).toInt(),
                (right + 12f * getDensity(this)).toInt(),
                (0 * getDensity(this)).toInt())
    }

    /**
     * Places the start icon as a 12dp square, centred vertically and 16dp from the left edge.
     * Inside apply, height and scrollX resolve to the view. scrollX is added because the onDraw
     * canvas is already shifted by the scroll, which keeps the icon pinned while the text scrolls.
     * At density 2 and a height of 100px the bounds are (32+scrollX, 38, 56+scrollX, 62).
     */
    private fun updateStartDrawableBounds() {
        drawableStart?.apply {
            val top = (height / 2).toFloat() - 6f * getDensity(this@SearchEditText)
            val left = 16f * getDensity(this@SearchEditText) + scrollX
            val right = left + 12f * getDensity(this@SearchEditText)

            setBounds(left.toInt(), top.toInt(), right.toInt(),
                    ((height / 2) + 6f * getDensity(this@SearchEditText)).toInt())
        }
    }

    /**
     * Mirrors the start bounds: a 12dp square whose right edge sits 16dp in from the view's right
     * edge, shifted by scrollX.
     */
    private fun updateEndDrawableBounds() {
        drawableEnd?.apply {
            val top = (height / 2).toFloat() - 6f * getDensity(this@SearchEditText)
            val right = width - 16f * getDensity(this@SearchEditText) + scrollX
            val left = right - 12f * getDensity(this@SearchEditText)

            setBounds(left.toInt(), top.toInt(), right.toInt(),
                    ((height / 2) + 6f * getDensity(this@SearchEditText)).toInt())
        }
    }

    /**
     * Slots 1 and 0 of the SearchEditText styleable supply the start and end icons. A missing
     * attribute leaves that icon null, so no padding is reserved for it.
     */
    private fun initAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, styleable.SearchEditText, defStyleAttr, 0).run {

            drawableStart = if (hasValue(1))
                getDrawable(1)
            else
                null

            drawableEnd = if (hasValue(0))
                // drawableAlpha is still 0 here, so the end icon stays invisible until the first
                // fade-in.
                getDrawable(0)?.apply {
                    alpha = drawableAlpha
                }
            else
                null

            recycle()
        }

        // Removes the default EditText background.
        background = null

        updatePadding()

        // onTouchEvent needs these lateinit detectors, so they must be set before the first touch.
        mDrawableStartGestureDetector = GestureDetector(context, drawableStartListener)
        mDrawableEndGestureDetector = GestureDetector(context, drawableEndListener)
    }

    /**
     * Animates the end icon's alpha from 0 to 255 over one second. Each frame stores the value and
     * invalidates, so onDraw applies it.
     */
    private fun startFadeInAnimation() {
        ValueAnimator.ofInt(0, 255).apply {
            duration = 1000
            addUpdateListener {
                drawableAlpha = animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    fun getDensity(v: View): Float {
        return v.context.resources.displayMetrics.density
    }

    /**
     * Bounds are recomputed every frame because they depend on the current size and scroll. The
     * icons are drawn after super, so they sit on top of the text.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateEndDrawableBounds()
        updateStartDrawableBounds()
        drawableStart?.draw(canvas)
        if (drawableEndVisible)
            drawableEnd?.apply {
                if (!darkMode)
                    // In light mode SRC_ATOP tints the end icon dark: the icon keeps its shape but
                    // takes the new colour.
                    setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP)
                else
                    clearColorFilter()
                alpha = drawableAlpha
                draw(canvas)
            }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updatePadding()
    }

    /**
     * The fade starts only when text appears while alpha is 0, which is the first character after
     * an empty field. Clearing the text forces alpha back to 0, so the next typing fades the icon
     * in again.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val len = text?.length ?: 0
        drawableEndVisible = len > 0
        if (len > 0 && drawableAlpha == 0)
            startFadeInAnimation()
        if (len == 0) {
            drawableEnd?.alpha = 0
            drawableAlpha = 0
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The end icon is tested first, so a touch within reach of both icons counts as an
        // end-icon touch.
        val invokeDrawableEndEvent = drawableEnd?.run {
            isTouchOnDrawable(this, event)
        } ?: false

        val invokeDrawableStartEvent = drawableStart?.run {
            isTouchOnDrawable(this, event)
        } ?: false

        when {
            invokeDrawableEndEvent -> onDrawableEndTouchEvent(event)
            invokeDrawableStartEvent -> onDrawableStartTouchEvent(event)
        }

        // The helpers' results are ignored and the event always reaches EditText, so tapping an
        // icon also focuses the field.
        return super.onTouchEvent(event)
    }

    /**
     * Uses the bounds set by the last onDraw, grown by 12dp on each side to make the icon easier
     * to hit: at density 2 a 24px icon becomes a 72px square. scrollX is added to the touch x to
     * match the shifted bounds.
     */
    private fun isTouchOnDrawable(drawable: Drawable, event: MotionEvent): Boolean {
        val bounds = Rect(drawable.bounds)
        val epsilon = (12f * getDensity(this)).toInt()
        bounds.inset(-epsilon, -epsilon)
        return bounds.contains(event.x.toInt() + scrollX, event.y.toInt())
    }

    /**
     * While the end icon is hidden its detector receives nothing, so taps where it would be do not
     * clear the field.
     */
    private fun onDrawableEndTouchEvent(event: MotionEvent) = when {
        drawableEnd == null -> super.onTouchEvent(event)
        !drawableEndVisible -> super.onTouchEvent(event)
        else -> mDrawableEndGestureDetector.onTouchEvent(event)
    }

    private fun onDrawableStartTouchEvent(event: MotionEvent) = when {
        drawableStart == null -> super.onTouchEvent(event)
        else -> mDrawableStartGestureDetector.onTouchEvent(event)
    }

    private class DrawableStartTapListener(private val editText: SearchEditText)
        : GestureDetector.SimpleOnGestureListener() {
        /**
         * onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            editText.onDrawableStartClickListener?.invoke()
            return true
        }
    }

    private class DrawableEndTapListener(private val editText: SearchEditText)
        : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With no callback the tap clears the field, and onTextChanged then hides the end icon
            // and resets its alpha.
            if (editText.onDrawableEndClickListener != null)
                editText.onDrawableEndClickListener?.invoke()
            else
                editText.setText("")
            return true
        }
    }

}
