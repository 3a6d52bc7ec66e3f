/*
 * Adapts an Android ValueAnimator to the AnimationBase contract so the rest of the app drives
 * animations through its own API. Each overridden control or setter forwards to a public apply,
 * start or cancel helper that acts on the single private animator. Reads such as fraction, value,
 * duration and running state come straight from that animator. Listeners are wrapped in adapter
 * classes that turn framework callbacks into parameterless app callbacks. Values and listeners are
 * configured before start.
 */
package app.animation.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import app.animation.impl.Animations.AnimationBase
import app.animation.impl.Animations.AnimationBase.AnimationListener
import app.animation.impl.Animations.AnimationBase.AnimationUpdateListener

class ValueAnimatorWrapper : AnimationBase() {

    /**
     * Single framework animator owned by this wrapper; every configuration call and state query
     * goes through it.
     */
    private val animator = ValueAnimator()

    override fun cancel() {
        cancelAnimation()
    }

    override fun getFraction(): Float {
        return animator.animatedFraction
    }

    override fun getValue(): Int {
        // animatedValue is cast to Int, so this reads correctly only after setIntValues; after
        // setFloatValues the value is a Float and the cast fails with ClassCastException.
        return animator.animatedValue as Int
    }

    override fun getDuration(): Long {
        return animator.duration
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun start() {
        startAnimation()
    }

    fun cancelAnimation() {
        animator.cancel()
    }

    fun startAnimation() {
        animator.start()
    }

    override fun setDuration(duration: Int) {
        applyDuration(duration)
    }

    fun applyInterpolator(interpolator: Interpolator) {
        animator.interpolator = interpolator
    }

    override fun setFloatValues(from: Float, to: Float) {
        applyFloatValues(from, to)
    }

    fun applyUpdateListener(listener: AnimationUpdateListener?) {
        // addUpdateListener appends, so each call registers one more adapter on the same animator
        // rather than replacing the previous one.
        animator.addUpdateListener(UpdateListenerAdapter(listener))
    }

    override fun setIntValues(from: Int, to: Int) {
        applyIntValues(from, to)
    }

    fun applyListener(listener: AnimationListener?) {
        // addListener appends as well, so repeated calls leave every earlier adapter attached and
        // all of them fire.
        animator.addListener(ListenerAdapter(listener))
    }

    override fun setInterpolator(interpolator: Interpolator) {
        applyInterpolator(interpolator)
    }

    override fun setListener(listener: AnimationListener) {
        applyListener(listener)
    }

    fun applyIntValues(from: Int, to: Int) {
        animator.setIntValues(from, to)
    }

    override fun setUpdateListener(listener: AnimationUpdateListener) {
        applyUpdateListener(listener)
    }

    fun applyFloatValues(from: Float, to: Float) {
        animator.setFloatValues(from, to)
    }

    fun applyDuration(duration: Int) {
        // Widens the Int milliseconds to the Long the framework expects, e.g. 300 becomes 300L.
        animator.duration = duration.toLong()
    }


    /**
     * Forwards start, end and cancel to the app listener; repeat callbacks keep the empty
     * AnimatorListenerAdapter defaults. A framework cancel reports onAnimationCancel and then
     * onAnimationEnd, so the app listener receives both. The listener is dereferenced with !!, so
     * it must be non-null by the time the animator fires.
     */
    class ListenerAdapter(private val listener: AnimationListener?) : AnimatorListenerAdapter(){
        override fun onAnimationCancel(animator: Animator) {
            listener!!.onAnimationCancel()
        }

        override fun onAnimationEnd(animator: Animator) {
            listener!!.onAnimationEnd()
        }

        override fun onAnimationStart(animator: Animator) {
            listener!!.onAnimationStart()
        }
    }

    /**
     * Runs on every animation frame but passes no value, so the app listener reads getValue or
     * getFraction back from the wrapper; the listener must be non-null.
     */
    class UpdateListenerAdapter(private val listener: AnimationUpdateListener?) : ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            listener!!.onAnimationUpdate()
        }
    }

}
