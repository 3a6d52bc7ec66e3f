/*
 * Namespace for AnimationBase, an abstract value animation. Callers set a duration, an int or
 * float range, an interpolator and listeners, then start or cancel it and poll isRunning,
 * getFraction and getValue. Subclasses decide how it runs.
 */
package app.animation.impl

import android.view.animation.Interpolator

object Animations {

    /**
     * A value animation behind one interface, so the engine that runs it can be swapped.
     */
    abstract class AnimationBase {

        interface AnimationListener {
            fun onAnimationStart()

            fun onAnimationEnd()

            fun onAnimationCancel()
        }

        interface AnimationUpdateListener {
            fun onAnimationUpdate()
        }

        abstract fun start()

        abstract fun cancel()

        abstract fun isRunning(): Boolean

        abstract fun getFraction(): Float

        abstract fun getValue(): Int

        abstract fun getDuration(): Long

        /**
         * Takes an Int, while getDuration returns a Long.
         */
        abstract fun setDuration(duration: Int)

        abstract fun setIntValues(from: Int, to: Int)

        abstract fun setFloatValues(from: Float, to: Float)

        abstract fun setInterpolator(interpolator: Interpolator)

        abstract fun setListener(listener: AnimationListener)

        abstract fun setUpdateListener(listener: AnimationUpdateListener)
    }
}
