/*
 * Tracks whether the app as a whole is in the foreground by counting activities that are started
 * but not yet stopped, through a lifecycle callback registered on the Application. The single
 * lazily created instance does nothing until init registers that callback. The callback then
 * updates inBackground and notifies the optional listener only when the count moves between zero
 * and one.
 */
package app.player.base.util

import android.app.Activity
import android.app.Application

class AppFrontBackHelper private constructor() {
    var inBackground = false
    private var listener: PlayerListener? = null
    private val lifecycleCallbacks = FrontBackCallbacks()

    fun init(application: Application, listener: PlayerListener? = null) {
        this.listener = listener
        (application.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppFrontBackHelper()
        }
    }

    // Counts started activities to detect when the app moves between foreground and background
    private inner class FrontBackCallbacks : ActivityLifecycleCallbacksAdapter() {
        /**
         * Example: A starts (1, foreground event), B starts (2), A stops (1, no event), B stops
         * (0, background event).
         */
        var activeCount = 0

        override fun onActivityStarted(activity: Activity) {
            activeCount++
            if (activeCount == 1) {
                inBackground = false
                listener?.onEnterForeground()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            activeCount--
            if (activeCount == 0) {
                inBackground = true
                listener?.onEnterBackground()
            }
        }
    }

    interface PlayerListener {
        fun onEnterForeground()
        fun onEnterBackground()
    }
}
