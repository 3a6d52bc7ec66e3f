/*
 * Base for player dialogs that sit at the bottom in portrait and at a side in landscape. onCreate
 * sets the status and navigation bar mode chosen by the translucent flag and lets the window
 * extend into the display cutout on Android P and later. It then calls updateWindowPosition and
 * applyCutoutPadding, which subclasses may override.
 */
package app.player.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Surface
import android.view.WindowManager
import app.player.base.util.StatusBarUtil
import app.player.base.util.SystemUiUtils
import app.player.base.util.isRtl
import com.galrifen.videoplayer.feature.player.base.R

abstract class BaseDialog : PlayerDialog {

    fun isTranslucent() = translucent

    override fun getBackgroundColor(): Int {
        // Both colours share the same RGB; the translucent one has a lower alpha, so more content
        // behind shows through.
        return Color.parseColor(if (isTranslucent()) "#cc292929" else "#f8292929")
    }

    constructor(context: Context, translucent: Boolean = true) : super(context, R.style.setting_dialog) {
        this.translucent = translucent
    }

    /**
     * This initializer runs before the constructor body, so the constructor's argument is the
     * value that stays.
     */
    private var translucent = true

    override fun getCornerRadius(): Int {
        return 0
    }

    override fun hide() {
        // Clearing the animation makes the dialog hide without the exit animation.
        window!!.setWindowAnimations(0)
        super.hide()
    }

    fun isPortrait(): Boolean {
        // Rotation 0 or 180 counts as portrait, 90 or 270 as landscape.
        val orientations = arrayOf(Surface.ROTATION_0, Surface.ROTATION_180)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return orientations.contains(windowManager.defaultDisplay.rotation)
    }

    open fun applyCutoutPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return
        val view = window!!.decorView
        // Posted so the insets are read once the decor view has been attached and laid out.
        view.post(CutoutPaddingRunnable(view))
    }

    open fun updateWindowPosition() {
        val attributes = window!!.attributes
        if (isPortrait()) {
            attributes.gravity = Gravity.BOTTOM
            window!!.setWindowAnimations(R.style.bottom_anim)
        } else {
            // In landscape the dialog docks left for right-to-left layouts and right otherwise,
            // with a matching slide animation.
            if (context.isRtl()) {
                attributes.gravity = Gravity.LEFT
                window!!.setWindowAnimations(R.style.left_anim)
            } else {
                attributes.gravity = Gravity.RIGHT
                window!!.setWindowAnimations(R.style.right_anim)
            }
        }
        window!!.attributes = attributes
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isTranslucent()) {
                SystemUiUtils.setStatusBarMode(
                    window,
                    8
                )
                window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                // Re-applies the mode whenever system UI visibility changes, restoring it after
                // the system alters the bars.
                window?.decorView?.setOnSystemUiVisibilityChangeListener {
                    SystemUiUtils.setStatusBarMode(
                        window,
                        8
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setTranslucentStatusBarSimple(window!!, 0f)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window!!.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window!!.attributes = attributes
        }

        updateWindowPosition()

        applyCutoutPadding()
    }
}
