package com.galrifen.videoplayer.feature.player.ui.floatwindow.presenter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.PointF
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.common.util.DensityUtils
import app.floatwindow.FloatWindowBase

/**
 * A floating window placed over other apps through the window manager. x and y of the layout
 * params are the window's left and top margins on the screen.
 */
internal class FloatWindow(context: Context) : FloatWindowBase(context) {

    private var added = false
    private val minWidth = DensityUtils.dpToPx(context, 120f)

    init {
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        layoutParams.gravity = Gravity.TOP or Gravity.START
    }

    private fun screenWidth() = DensityUtils.getScreenWidth(context)

    private fun screenHeight() = DensityUtils.getScreenHeight(context)

    private fun update() {
        if (added) {
            windowManager.updateViewLayout(rootView, layoutParams)
        }
        updateListener?.invoke(layoutParams.x, layoutParams.y, layoutParams.width, layoutParams.height)
    }

    override fun setMargins(left: Int, top: Int) {
        layoutParams.x = left
        layoutParams.y = top
        update()
    }

    override fun updateSize(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
        update()
    }

    override fun show() {
        if (!added) {
            windowManager.addView(rootView, layoutParams)
            added = true
        }
        rootView.visibility = View.VISIBLE
    }

    /**
     * Places the window, kept inside the screen.
     */
    override fun moveTo(x: Int, y: Int) {
        layoutParams.x = x.coerceAtMost(screenWidth() - layoutParams.width).coerceAtLeast(0)
        layoutParams.y = y.coerceAtMost(screenHeight() - layoutParams.height).coerceAtLeast(0)
        update()
    }

    /**
     * Sets the gravity the margins are measured from, and the margins.
     */
    override fun resize(touchStatusBar: Int, deltaX: Int, deltaY: Int) {
        layoutParams.gravity = touchStatusBar
        layoutParams.x = deltaX
        layoutParams.y = deltaY
        update()
    }

    override fun addView(view: View) {
        rootView.addView(
            view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Moves the window horizontally to the given left margin.
     */
    override fun onOrientationChanged(width: Int) {
        layoutParams.x = width
        update()
    }

    /**
     * Animates the window to the given width and height; the point at the pivot fractions of the
     * window (0,0 is the top left corner) stays where it is. The window is then kept inside the
     * screen.
     */
    override fun animateTo(startX: Int, startY: Int, target: PointF, endListener: () -> Unit) {
        val fromWidth = layoutParams.width
        val fromHeight = layoutParams.height
        val fromX = layoutParams.x
        val fromY = layoutParams.y
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300L
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            val w = (fromWidth + (startX - fromWidth) * fraction).toInt()
            val h = (fromHeight + (startY - fromHeight) * fraction).toInt()
            layoutParams.width = w
            layoutParams.height = h
            layoutParams.x = (fromX - (w - fromWidth) * target.x).toInt()
            layoutParams.y = (fromY - (h - fromHeight) * target.y).toInt()
            update()
        }
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                moveTo(layoutParams.x, layoutParams.y)
                endListener()
            }
        })
        animator.start()
    }

    override fun dismiss() {
        if (added) {
            windowManager.removeView(rootView)
            added = false
        }
    }

    override val viewWidth: Int
        get() = layoutParams.x

    override val viewHeight: Int
        get() = layoutParams.y

    /**
     * Resizes the window by dragging one corner (0 top left, 1 bottom left, 2 top right,
     * 3 bottom right) by the given step; the opposite corner stays and the aspect ratio is kept.
     */
    override fun adjustBounds(screenWidth: Int, statusBarHeight: Int, bottomMargin: Int) {
        val corner = bottomMargin
        val oldWidth = layoutParams.width
        val oldHeight = layoutParams.height
        if (oldWidth <= 0) return
        val step = if (corner == 0 || corner == 1) -screenWidth else screenWidth
        val newWidth = (oldWidth + step).coerceAtLeast(minWidth).coerceAtMost(screenWidth())
        val newHeight = newWidth * oldHeight / oldWidth
        if (corner == 0 || corner == 1) {
            layoutParams.x += oldWidth - newWidth
        }
        if (corner == 0 || corner == 2) {
            layoutParams.y += oldHeight - newHeight
        }
        layoutParams.width = newWidth
        layoutParams.height = newHeight
        update()
    }
}
