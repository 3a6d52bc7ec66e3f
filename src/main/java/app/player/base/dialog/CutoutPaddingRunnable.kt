/*
 * Pads a view by the display cutout's safe insets; padding stays unchanged when the view has no
 * root insets or no cutout.
 */
package app.player.base.dialog

import android.view.View

class CutoutPaddingRunnable(private val view1: View) : Runnable {
    override fun run() {
        val rootWindowInsets = view1.rootWindowInsets
        val displayCutout = rootWindowInsets?.displayCutout
        if (displayCutout != null) {
            view1.setPadding(
                displayCutout.safeInsetLeft,
                displayCutout.safeInsetTop,
                displayCutout.safeInsetRight,
                displayCutout.safeInsetBottom
            )
        }
    }
}
