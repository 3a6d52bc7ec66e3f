/*
 * Adjusts the system status bar for a window: it reads the status bar height, switches its icons
 * between dark and light, and makes the bar transparent with a coloured tint view drawn over the
 * top of the decor view. setLightStatusBar picks a vendor-specific reflection path or the platform
 * flag. The translucent methods set the window flags first, then adjust the content root's inset
 * handling and finally call tintStatusBar. getStatusBarHeight sizes both the tint view and the
 * inset padding. collapseStatusBar reaches a hidden system service by reflection.
 */
package app.player.base.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.galrifen.videoplayer.feature.player.base.R
import java.lang.reflect.Method

object StatusBarUtil {

    /**
     * @param context Context
     * @return StatusBar height
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        try {
            val resources = context.resources
            // getIdentifier returns 0 when the platform has no such dimen, so height stays 0 in
            // that case.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            var height = 0
            if (resourceId > 0) {
                height = context.resources.getDimensionPixelSize(resourceId)
            }
            // An unusually tall status bar falls back to 25dp when the display is rotated
            if (height > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, resources.displayMetrics)) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val rotation = display.rotation
                // Example at density 3: the limit is 138px, so a 150px bar on a rotated display
                // becomes 75px (25dp); in portrait the 150px is kept.
                if (rotation != Surface.ROTATION_0) {
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics).toInt()
                }
            }
            return height
        } catch (e: Exception) {
            // Any failure, such as a missing window service, makes callers size the tint view and
            // inset padding as zero.
            e.printStackTrace()
            return 0
        }

    }

    /**
     * @param win Window
     * @param mode status bar mode: true for dark icons mode; and false for light icons mode
     */
    @JvmStatic
    fun setLightStatusBar(win: Window, mode: Boolean = true) {
        // The vendor checks come before the SDK check, so those devices use reflection even on M
        // and later; other devices below M get no change.
        if (WrapperCallback.isMeizu()) {
            setLightStatusBarMeizu(win, mode)
        } else if (WrapperCallback.isMiui()) {
            setLightStatusBarMiui(win, mode)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBarModern(win, mode)
        }
    }

    /**
     * @param win Window
     * @param mode status bar mode: true for dark icons mode; and false for light icons mode
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun setLightStatusBarModern(win: Window, mode: Boolean) {
        win.decorView.run {
            val systemUiVisibility = systemUiVisibility
            val flag = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            // mode true ORs the light-status-bar bit in and false masks only that bit out; other
            // visibility flags are kept, and the value is written back only if it changed.
            val newVisibility = if (mode) systemUiVisibility or flag else systemUiVisibility and flag.inv()
            if (this.systemUiVisibility != newVisibility) {
                this.systemUiVisibility = newVisibility
            }
        }
    }

    // Meizu exposes dark status bar icons through hidden WindowManager.LayoutParams fields
    fun setLightStatusBarMeizu(win: Window?, mode: Boolean): Boolean {
        var result = false
        if (win != null) {
            try {
                val lp = win.attributes
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The flag constant is static and so is read with a null receiver, while the flags
                // field is read from this window's own attributes.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (mode) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Assigning the attributes back makes the window apply the changed flags.
                win.attributes = lp
                result = true
            } catch (e: Exception) {
                Log.e("StatusBar", "setStatusBarDarkIcon: failed")
            }

        }
        // true only when every reflective step succeeded; false for a null window or when the
        // hidden fields are absent.
        return result
    }

    /**
     * Uses MIUI's hidden extra window flags.
     * @param win Window
     * @param mode status bar mode: true for dark icons mode; and false for light icons mode
     */
    fun setLightStatusBarMiui(win: Window, mode: Boolean) {
        val clazz = win.javaClass
        try {
            var darkModeFlag = 0
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // setExtraFlags takes a value and a mask: with the mask set to the dark-mode bit,
            // passing the bit sets it and passing 0 clears just that bit.
            extraFlagField.invoke(win, if (mode) darkModeFlag else 0, darkModeFlag)
        } catch (e: Exception) {
            // Failures are only printed, and the window keeps its current icon mode.
            e.printStackTrace()
        }
    }

    /**
     * @param window Window
     */
    @JvmStatic
    fun clearLightStatusBar(window: Window) {
        setLightStatusBar(window, false)
    }

    /**
     * @param activity Activity
     */
    @JvmStatic
    fun clearLightStatusBarActivity(activity: Activity) {
        clearLightStatusBar(activity.window)
    }

    /**
     * Applies the light status bar with its default mode.
     * @param activity Activity
     */
    @JvmStatic
    fun clearLightStatusBarActivityFor(activity: Activity) {
        // No mode is passed, so the default of true applies and dark icons are turned on.
        setLightStatusBar(activity.window)
    }

    /**
     * @param window Window
     * @param alpha float of background color
     */
    @JvmStatic
    fun setTranslucentStatusBar(window: Window, alpha: Float) {
        // Before KitKat none of these flags exist, so the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // On Lollipop and later the window draws its own transparent bar background and the layout
        // extends under it; KitKat uses the translucent flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val mContentView = window.decorView as ViewGroup
        // The first child of the content frame is the activity's root layout; when it is a
        // CoordinatorLayout, its first child gets the inset handling instead.
        var childView = window.decorView.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
                .getChildAt(0)
        val mContext = window.context

        val statusHeight = getStatusBarHeight(mContext)

        if (childView != null) {
            childView = if (childView is CoordinatorLayout) childView.getChildAt(0) else childView
            if (!childView!!.fitsSystemWindows) {
                // setOnApplyWindowInsetsListener needs API 20, so on KitKat only fitsSystemWindows
                // is set.
                if (Build.VERSION.SDK_INT > 19) {
                    // Replaces every system inset with a top inset of statusHeight and zero on the
                    // other sides, so the content is padded below the status bar but not above the
                    // navigation bar.
                    childView.setOnApplyWindowInsetsListener { v, insets ->
                        val defaultInsets = insets.replaceSystemWindowInsets(0, statusHeight, 0, 0)
                        v.onApplyWindowInsets(defaultInsets)
                        defaultInsets
                    }
                }
                // A root that already fits system windows keeps its own inset handling and gets no
                // listener.
                childView.fitsSystemWindows = true
            }
        }

        // The tint view is added on top of the decor view, so it covers the status bar area.
        tintStatusBar(mContentView, alpha = alpha)
    }

    @JvmStatic
    fun setTranslucentStatusBarSimple(window: Window, alpha: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val mContentView = window.decorView as ViewGroup
        tintStatusBar(mContentView, alpha = alpha)
    }

    @JvmStatic
    fun clearTranslucentStatusBar(window: Window, alpha: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val mContentView = window.decorView as ViewGroup
        var childView = window.decorView.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
                .getChildAt(0)
        childView = if (childView is CoordinatorLayout) childView.getChildAt(0) else childView
        if (childView!!.fitsSystemWindows) {
            if (Build.VERSION.SDK_INT > 19) {
                childView.setOnApplyWindowInsetsListener(null)
            }
            childView.fitsSystemWindows = false
        }

        tintStatusBar(mContentView, alpha = alpha)
    }

    /**
     * @param activity Activity
     * @param alpha float of background color
     */
    @JvmStatic
    fun setTranslucentStatusBarForActivity(activity: Activity, alpha: Float) {
        // Delegates to clearTranslucentStatusBar, so the activity's content is laid out under the
        // status bar.
        clearTranslucentStatusBar(activity.window, alpha = alpha)
    }

    /**
     * @param container ViewGroup
     * @param color     color int
     * @param alpha     float of background color
     */
    fun tintStatusBar(container: ViewGroup, @ColorInt color: Int = 0, alpha: Float) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // Looks up the tint view by id so that repeated calls reuse one view instead of stacking
        // new ones; its height is fixed when it is first created.
        var tintView: View? = container.findViewById<View>(R.id.translucent_view)
        if (tintView == null) {
            tintView = View(container.context)
            tintView.id = R.id.translucent_view
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(container.context))
            container.addView(tintView, lp)
        }
        // Example: alpha 0.5 with the default color 0 gives argb(127, 0, 0, 0), a half-transparent
        // black.
        tintView.setBackgroundColor(Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color)))
    }

    @JvmStatic
    fun collapseStatusBar(context: Context) {
        try {
            @SuppressLint("WrongConstant")
            val statusBarService = context.getSystemService("statusbar")
            val statusBarManager = statusBarService.javaClass
            val collapse: Method
            // API 16 and earlier name the method collapse and later versions name it
            // collapsePanels; any reflection failure is only printed.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getMethod("collapse")
            } else {
                collapse = statusBarManager.getMethod("collapsePanels")
            }
            collapse.invoke(statusBarService)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
