package com.media.feature.audio.player.touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Shrinks a button slightly while it is pressed and restores it on release. The touch is not
 * consumed, so the view's click listener still fires.
 */
class PressFeedbackListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        return false
    }
}
