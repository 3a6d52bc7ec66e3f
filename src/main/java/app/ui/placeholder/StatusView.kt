/*
 * Builds a lazily created overlay that shows loading, empty or error placeholders beside a target
 * view, and switches between them through a four-value state. The setter methods only store values
 * and return the instance so calls can be chained. Each show method records the old state and
 * calls updateState. When the state really changes, updateState inflates or refreshes the three
 * placeholder layouts and then sets visibilities. On the first real change, a FrameLayout holding
 * those layouts is added once to the target's parent. That overlay forwards drags as nested
 * vertical scrolling, and the empty-state button gets a rounded accent background built in code.
 */
package app.ui.placeholder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication
import com.galrifen.vmplayer.R

import app.common.util.DensityUtils
import app.player.base.util.DrawableUtils

/**
 * targetView may be null; then the placeholders are still inflated and configured, but they are
 * never attached and no visibility is switched.
 */
class StatusView(private val context: Context, private val targetView: View?) {

    /**
     * Holds one of the companion's STATE_ values. updateState compares it with previousState and
     * does nothing when they match.
     */
    private var state: Int = 0
    private var previousState: Int = 0
    private var backgroundColor: Int = 0
    private var emptyImageRes: Int = 0
    private var errorImageRes: Int = 0
    private var emptyDesc: String? = null
    private var emptyDescSpanned: SpannableString? = null
    private var errorDesc: String? = null
    private var emptyButtonText: String? = null
    private var errorButtonText: String? = null
    /**
     * Read only when the root FrameLayout is first built, so changing it after the first state
     * change has no effect.
     */
    private var topMargin: Int = 0
    /**
     * Extra line spacing in pixels, passed as the additive part of setLineSpacing with a
     * multiplier of 1.0.
     */
    private var lineSpacing: Float = 0.toFloat()
    private var showEmptyButton: Boolean = false
    private var showErrorButton: Boolean = false
    private var errorButtonBackground: Drawable? = null
    private var errorButtonIconRes: Int = 0
    private var errorButtonBgRes: Int = 0
    private var emptyTextColor: Int = 0
    private var errorTextColor: Int = 0
    private var errorButtonTextColor: Int = 0
    private var rootLayout: FrameLayout? = null
    private var loadingView: View? = null
    private var emptyView: ViewGroup? = null
    private var errorView: ViewGroup? = null
    private var emptyImage: ImageView? = null
    private var errorImage: ImageView? = null
    private var emptyDescView: TextView? = null
    private var emptyButton: TextView? = null
    private var errorDescView: TextView? = null
    private var errorButton: TextView? = null
    private var errorButtonView: View? = null
    private val inflater: LayoutInflater
    /**
     * Guards the one-time creation of rootLayout and its insertion into the target's parent.
     */
    private var viewsAttached: Boolean = false
    private var emptyClickListener: View.OnClickListener? = null
    private var errorClickListener: View.OnClickListener? = null
    /**
     * Set by showContent just before updateState. It is read only in the content branch.
     */
    private var hideTargetOnShow: Boolean = false

    init {
        state = STATE_LOADING
        // Both start as loading, so calling showLoading first is a no-op. No view is inflated
        // until showContent, showEmpty or showError moves the state away from loading.
        previousState = state
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        resetDefaults()
    }

    fun setEmptyImageRes(mEmptyImageRes: Int): StatusView {
        this.emptyImageRes = mEmptyImageRes
        return this
    }

    fun setEmptyText(emptyStr: String): StatusView {
        this.emptyDesc = emptyStr
        return this
    }

    fun setErrorText(errorStr: String): StatusView {
        this.errorDesc = errorStr
        return this
    }

    /**
     * Calling this twice in a row does nothing the second time: previousState and state are both
     * ERROR, so updateState returns at once, and new settings are not applied.
     */
    fun showError() {
        previousState = state
        state = STATE_ERROR
        updateState()
    }

    /**
     * Acts directly on the view and leaves state untouched. Before any inflation loadingView is
     * null, so the call does nothing.
     */
    fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    private fun resetDefaults() {
        // A value of 0 is fully transparent, so by default the overlay has no background of its
        // own.
        backgroundColor = 0
        lineSpacing = 6.0f
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun inflateViews() {
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.def_loading_layout, null)
        }

        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.def_empty_layout, null) as ViewGroup

            emptyView?.id = ViewCompat.generateViewId()
            emptyImage = emptyView!!.findViewById<ImageView>(R.id.iv_data_null)
            emptyDescView = emptyView!!.findViewById<TextView>(R.id.tv_null_desc)
            emptyButton = emptyView!!.findViewById<TextView>(R.id.btn_empty_text)

            // Listeners set before inflation are attached here. setEmptyClickListener covers
            // listeners set after inflation.
            if (emptyClickListener != null) {
                emptyImage!!.setOnClickListener(emptyClickListener)
                emptyDescView!!.setOnClickListener(emptyClickListener)
            }
        }

        if (emptyImageRes != 0) {
            emptyImage!!.visibility = View.VISIBLE
            emptyImage!!.setImageResource(emptyImageRes)
        } else {
            emptyImage!!.visibility = View.GONE
        }
        // Spanned text wins over plain text. If neither is set, the text becomes null and the view
        // shows nothing.
        emptyDescView!!.text = if (emptyDescSpanned != null) emptyDescSpanned else emptyDesc
        emptyDescView!!.setLineSpacing(lineSpacing, 1.0f)

        emptyButton!!.text = emptyButtonText
        if (showEmptyButton) {
            emptyButton!!.visibility = View.VISIBLE
            emptyButton!!.setOnClickListener(emptyClickListener)
            applyEmptyButtonBackground()
        } else {
            emptyButton!!.visibility = View.GONE
        }

        if (errorView == null) {
            errorView = inflater.inflate(R.layout.def_error_layout, null) as ViewGroup

            errorView?.id = ViewCompat.generateViewId()
            errorImage = errorView!!.findViewById<ImageView>(R.id.iv_error)
            errorDescView = errorView!!.findViewById<TextView>(R.id.tv_error_desc)
            errorButtonView = errorView!!.findViewById<View>(R.id.btn_error_view)
            errorButton = errorView!!.findViewById<TextView>(R.id.btn_error_text)

            if (errorClickListener != null) {
                errorButtonView!!.setOnClickListener(errorClickListener)
            }
        }

        // Unlike the empty image, a zero or empty value here leaves the layout's own image, text
        // and background as inflated.
        if (errorImageRes != 0) {
            errorImage!!.setImageResource(errorImageRes)
        }
        if (!TextUtils.isEmpty(errorDesc)) {
            errorDescView!!.text = errorDesc
        }
        if (errorButtonBgRes != 0) {
            errorButtonView!!.setBackgroundResource(errorButtonBgRes)
        }
        // Applied after the resource background, so when both are set this drawable is the one
        // that stays.
        if (errorButtonBackground != null) {
            errorButtonView!!.background = errorButtonBackground
        }

        errorButton!!.text = errorButtonText
        errorButton!!
                .setCompoundDrawablesWithIntrinsicBounds(errorButtonIconRes, 0, 0, 0)

        // Color is applied only to plain text. When spanned text is used, the text view keeps
        // whatever color it already has.
        if (emptyDescSpanned == null) {
            // Colors use 0 as "not set", so fully transparent text cannot be requested this way.
            if (emptyTextColor != 0) {
                emptyDescView!!.setTextColor(emptyTextColor)
            }
        }

        if (errorButtonTextColor != 0) {
            errorButton!!.setTextColor(errorButtonTextColor)
        }
        if (errorTextColor != 0) {
            errorDescView!!.setTextColor(errorTextColor)
        }

        if (showErrorButton) {
            errorButtonView!!.visibility = View.VISIBLE
        } else {
            errorButtonView!!.visibility = View.GONE
        }

        if (!viewsAttached) {
            rootLayout = FrameLayout(context)

            ViewCompat.setNestedScrollingEnabled(rootLayout!!, true)
            rootLayout!!.setOnTouchListener(DragTouchListener())
            rootLayout!!.id = ViewCompat.generateViewId()

            // The overlay fills its parent, pushed down by topMargin, and its background is the
            // stored backgroundColor.
            val rootParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            rootParams.topMargin = topMargin
            rootParams.gravity = Gravity.CENTER
            rootLayout!!.setBackgroundColor(backgroundColor)
            rootLayout!!.layoutParams = rootParams

            if (loadingView != null) {
                rootLayout!!.addView(loadingView)
            }

            if (emptyView != null) {
                rootLayout!!.addView(emptyView)
            }

            if (errorView != null) {
                rootLayout!!.addView(errorView)
            }

            viewsAttached = true
            // The overlay is added as a new child of the target's parent. The parent must be a
            // ViewGroup when this first runs, or the cast throws.
            targetView?.let { (it.parent as ViewGroup).addView(rootLayout) }
        }
    }

    /**
     * Builds a 4dp rounded accent background. From Lollipop on it is a ripple whose mask is
     * RoundedRectShape. Below Lollipop it is a state list that switches to the darker accent while
     * pressed.
     */
    private fun applyEmptyButtonBackground() {
        val size = DensityUtils.dpToPx(context, 4f)
        val flipColorDrawable = DrawableUtils.instance.createRoundRect(context.getResources().getColor(R.color.colorAccent), size)

        val pressedColorDrawable = DrawableUtils.instance.createRoundRect(context.getResources().getColor(R.color.colorAccentDark), size)

        var drawable: Drawable?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = RippleDrawable(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccentDark)), flipColorDrawable, ShapeDrawable(RoundedRectShape(size)))
        } else {
            val drawable1 = StateListDrawable()
            drawable1.addState(intArrayOf(android.R.attr.state_pressed), pressedColorDrawable)
            drawable1.addState(intArrayOf(-android.R.attr.state_pressed), flipColorDrawable)
            drawable = drawable1
        }
        // The elevation is converted through the application instance rather than the
        // constructor's context.
        ViewCompat.setElevation(emptyButton!!, DensityUtils.dpToPx(VideoPlayerApplication.instance, 2f).toFloat())
        emptyButton!!.background = drawable
    }

    fun setEmptyButtonText(emptyButtonTitle: String): StatusView {
        this.emptyButtonText = emptyButtonTitle
        return this
    }

    fun setErrorImageRes(error: Int): StatusView {
        this.errorImageRes = error
        return this
    }

    fun showEmpty() {
        previousState = state
        state = STATE_EMPTY
        updateState()
    }

    fun setEmptyClickListener(emptyClickListener: View.OnClickListener): StatusView {
        this.emptyClickListener = emptyClickListener

        emptyImage?.setOnClickListener(emptyClickListener)
        emptyDescView?.setOnClickListener(emptyClickListener)

        return this
    }

    /**
     * True only after showContent has moved the state to content. Loading, empty and error all
     * give false.
     */
    val isSuccess: Boolean
        get() = state == STATE_CONTENT


    fun setShowEmptyButton(showEmptyButton: Boolean): StatusView {
        this.showEmptyButton = showEmptyButton
        return this
    }

    fun showLoading() {
        previousState = state
        state = STATE_LOADING
        updateState()
    }

    fun showContent(hideTargetOnShow: Boolean = false) {
        this.hideTargetOnShow = hideTargetOnShow
        previousState = state
        state = STATE_CONTENT
        updateState()
    }

    /**
     * The order matters: inflation and setting refresh happen before the null-target return, so
     * views stay configured even when nothing can be shown.
     */
    private fun updateState() {
        if (previousState == state) {
            return
        }

        inflateViews()

        val target = targetView ?: return

        when (state) {
            // The overlay stays visible here. The target is removed from layout only if
            // showContent was called with true.
            STATE_CONTENT -> {
                if (rootLayout != null) {
                    rootLayout!!.visibility = View.VISIBLE
                }

                if (hideTargetOnShow) {
                    target.visibility = View.GONE
                }

                if (loadingView != null) {
                    loadingView!!.visibility = View.VISIBLE
                }

                if (emptyView != null) {
                    emptyView!!.visibility = View.GONE
                }

                if (errorView != null) {
                    errorView!!.visibility = View.GONE
                }

                return
            }
            STATE_EMPTY -> {
                if (rootLayout != null) {
                    rootLayout!!.visibility = View.VISIBLE
                }

                if (loadingView != null) {
                    loadingView!!.visibility = View.GONE
                }

                if (emptyView != null) {
                    emptyView!!.visibility = View.VISIBLE
                }

                if (errorView != null) {
                    errorView!!.visibility = View.GONE
                }

                // INVISIBLE keeps the target's layout space, while the overlay drawn above it
                // shows the empty placeholder.
                target.visibility = View.INVISIBLE

                return
            }
            // The target's own visibility is left as it was in this branch.
            STATE_ERROR -> {
                if (rootLayout != null) {
                    rootLayout!!.visibility = View.VISIBLE
                }

                if (loadingView != null) {
                    loadingView!!.visibility = View.GONE
                }

                if (emptyView != null) {
                    emptyView!!.visibility = View.GONE
                }

                if (errorView != null) {
                    errorView!!.visibility = View.VISIBLE
                }

                return
            }
            // The whole overlay is hidden and the target shown, so this branch does not change the
            // visibility of the individual placeholder layouts.
            STATE_LOADING -> {
                if (rootLayout != null) {
                    rootLayout!!.visibility = View.GONE
                }

                target.visibility = View.VISIBLE

                return
            }
        }
    }

    // Passes drags on the overlay on to the parent as nested scrolling.
    internal class DragTouchListener : View.OnTouchListener {
        /**
         * Set only on ACTION_DOWN, so each move's offset is measured from the touch-down point.
         * For example, a down at y=100 followed by a move to y=80 gives dy=20.
         */
        private var lastX: Int = 0
        private var lastY: Int = 0

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Nested scroll starts with axis value 2, the vertical scroll axis. It is
            // pre-dispatched and then dispatched as fully unconsumed. The consumed and offset
            // arrays are fresh on each call and are never read.
            when (event.action) {
                MotionEvent.ACTION_UP -> ViewCompat.stopNestedScroll(view)
                MotionEvent.ACTION_DOWN -> {
                    // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                    // pixel, so 12.6 becomes 13.
                    lastX = (event.x + 0.5f).toInt()
                    lastY = (event.y + 0.5f).toInt()
                    ViewCompat.startNestedScroll(view, 2)
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = (event.x + 0.5f).toInt()
                    val y = (event.y + 0.5f).toInt()
                    val dx = lastX - x
                    val dy = lastY - y
                    ViewCompat.dispatchNestedPreScroll(view, dx, dy, intArrayOf(0, 0), intArrayOf(0, 0))
                    ViewCompat.dispatchNestedScroll(view, 0, 0, dx, dy, intArrayOf(0, 0))
                }
            }
            // Returning true claims the whole gesture, so later MOVE and UP events keep coming to
            // this listener.
            return true
        }
    }

    /**
     * Used as the ripple mask. It draws a rounded rectangle over the bounds that RectShape was
     * resized to, with the given radius in pixels.
     */
    internal class RoundedRectShape(private val radius: Int) : RectShape() {

        override fun draw(canvas: Canvas, paint: Paint) {
            val rect = RectF(0f, 0f, width, height)
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        }
    }

    companion object StatusViewFactory {

        /**
         * Internal state codes. Only equality between them is used, never their order.
         */
        private val STATE_CONTENT = 1

        private val STATE_EMPTY = 2

        private val STATE_ERROR = 3

        private val STATE_LOADING = 4

        /**
         * Equivalent to calling the constructor, except that the content view here is non-null.
         */
        fun create(context: Context, contentView: View): StatusView {
            return StatusView(context, contentView)
        }
    }
}
