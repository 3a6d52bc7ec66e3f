/*
 * Keeps the default remove, add and move animations and also animates the width and height of
 * items that stay in the list. animatePersistence records each such item's start and end size in a
 * pending list. runPendingAnimations then runs a linear size animation for each entry, either at
 * once or after the remove duration once a removal has been animated, and clears the list. The end
 * width alternates between 540 and 1080 pixels on each run, while the end height comes from the
 * new layout.
 */
package com.galrifen.player.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView动画
 */
class SizeItemAnimator : DefaultItemAnimator() {
    /**
     * Filled by animatePersistence and emptied once the queued size animations have started.
     */
    private val mPendingScaleInfos = ArrayList<ScaleInfo>()
    /**
     * Flips between 540 and 1080 on every runPendingAnimations call. The end width recorded for an
     * item is the other value, so the first run animates toward 1080.
     */
    private var targetSize = 540
    private var animationDelay = 0L

    /**
     * Caches the delay before animations are scheduled in runPendingAnimations().
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        animationDelay = removeDuration
        return super.animateRemove(holder)
    }
    override fun animatePersistence(viewHolder: RecyclerView.ViewHolder,
                                    preInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
                                    postInfo: RecyclerView.ItemAnimator.ItemHolderInfo): Boolean {
        // The superclass call still queues the default move animation, and its result is what gets
        // returned.
        val ret = super.animatePersistence(viewHolder, preInfo, postInfo)
        Log.e("Test", "animatePersistence")

        val startWidth = preInfo.right - preInfo.left
        val startHeight = preInfo.bottom - preInfo.top
        val endWidth = postInfo.right - postInfo.left
        val endHeight = postInfo.bottom - postInfo.top

        val info = ScaleInfo(viewHolder, startWidth, startHeight,
                if (targetSize == 540) 1080 else 540, endHeight)
        mPendingScaleInfos.add(info)
        return ret
    }

    override fun runPendingAnimations() {
        if (!mPendingScaleInfos.isEmpty()) {
            val runnable = Runnable {
                for (info in mPendingScaleInfos) {
                    animateScale(info)
                }
                mPendingScaleInfos.clear()
            }

            // A nonzero delay posts the batch on the first pending item's view after
            // removeDuration, so resizing starts after the removals have played.
            if (animationDelay == 0L) {
                runnable.run()
            } else {
                ViewCompat.postOnAnimationDelayed(mPendingScaleInfos.get(0).holder.itemView, runnable,
                        removeDuration)
            }
        }
        // The toggle runs on every call, even when no size change was queued.
        targetSize = if (targetSize == 540) 1080 else 540
        super.runPendingAnimations()
    }

    /**
     * Runs for moveDuration, so size and position changes take the same time.
     */
    fun animateScale(info: ScaleInfo) {
        Log.e("Test", "animateScaleImpl")
        val view = info.holder.itemView
        val animator = ValueAnimator.ofFloat(0F, 1F)
                .setDuration(moveDuration)
        animator.addUpdateListener(ScaleUpdateListener(view, info))
        animator.addListener(ScaleEndListener())
        animator.start()
    }


    private class ScaleUpdateListener internal constructor(private val view: View, private val info: ScaleInfo) :
            ValueAnimator.AnimatorUpdateListener {

        /**
         * Interpolates linearly by the animated fraction: going from 540 to 1080, a fraction of
         * 0.5 gives 810. Writing layoutParams and requesting a layout on each frame resizes the
         * view itself, not just how it is drawn.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            view.layoutParams.width = (info.startWidth + (info.endWidth - info.startWidth) * value).toInt()
            view.layoutParams.height = (info.startHeight + (info.endHeight - info.startHeight) * value).toInt()
            view.requestLayout()
        }
    }

    private class ScaleEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {}
    }

    inner class ScaleInfo internal constructor(
            internal val holder: RecyclerView.ViewHolder,
            internal val startWidth: Int,
            internal val startHeight: Int,
            internal val endWidth: Int,
            internal val endHeight: Int)
}
