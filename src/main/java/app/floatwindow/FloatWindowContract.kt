package app.floatwindow

import android.graphics.PointF
import android.view.View

/**
 * A floating window as its owner drives it.
 */
interface FloatWindowContract {
    /**
     * Adds the window's controller view on top of the content.
     */
    fun attach()

    /**
     * The container that holds the window's content.
     */
    fun getView(): View

    fun show()

    fun dismiss()

    fun isShowing(): Boolean

    /**
     * Animates the window to the given size around the pivot.
     */
    fun showAt(x: Int, y: Int, pivotPoint: PointF)

    fun setInteractive(interactive: Boolean)

    /**
     * Stops any running animation; called when the window is removed.
     */
    fun destroy()
}
