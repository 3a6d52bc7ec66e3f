/*
 * Singleton exposing a view check entry point taking host, view and index.
 */
package app.animation.view

import android.view.View

object ViewChecker {

    fun checkView(host: AnimationHost, v: View, index: Int) {
    }

}
