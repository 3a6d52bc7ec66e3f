/*
 * Base for a floating window: it holds the WindowManager, a FrameLayout root and a single
 * LayoutParams, while subclasses decide how the window is shown, moved, resized, animated, kept in
 * bounds and dismissed. width and height read layoutParams on every access, so they reflect
 * whatever a subclass last set there.
 */
package app.floatwindow

import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

abstract class FloatWindowBase(val context: Context) {
    val windowManager: WindowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

    var rootView: FrameLayout = FrameLayout(context)

    /**
     * Callback taking four Ints; this class only stores it, and subclasses choose when it fires
     * and with which values.
     */
    var updateListener: ((Int, Int, Int, Int) -> Unit)? = null

    open fun onVisibilityChanged(newVisibility: Int) = Unit
    open fun onAlphaChanged(newAlpha: Int) = Unit

    abstract fun setMargins(left: Int, top: Int)

    open fun setFocusable(focusable: Boolean) = Unit

    abstract fun updateSize(width: Int, height: Int)

    abstract fun show()

    abstract fun moveTo(x: Int, y: Int)

    abstract fun resize(
            touchStatusBar: Int,
            deltaX: Int,
            deltaY: Int
    )

    abstract fun addView(view: View)

    abstract fun onOrientationChanged(width: Int)

    abstract fun animateTo(
            startX: Int,
            startY: Int,
            target: PointF,
            endListener: () -> Unit
    )

    abstract fun dismiss()

    abstract val viewWidth: Int

    abstract val viewHeight: Int

    abstract fun adjustBounds(
            screenWidth: Int,
            statusBarHeight: Int,
            bottomMargin: Int
    )

    val layoutParams: WindowManager.LayoutParams =
            WindowManager.LayoutParams()

    val width: Int get() = layoutParams.width

    val height: Int get() = layoutParams.height
}
