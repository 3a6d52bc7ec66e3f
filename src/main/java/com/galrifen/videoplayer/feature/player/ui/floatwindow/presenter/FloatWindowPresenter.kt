/*
 * Hosts a player controller view inside a floating window and turns touches on it into dragging,
 * corner resizing, taps and snap animations. The constructor sizes and places the window from the
 * builder, adds one container to it and sets up a gesture detector; attach() then puts the
 * controller in that container and installs the touch listener. Corner hit rectangles are
 * recomputed after the controller's first layout, after a resize drag and after showAt. Window
 * geometry is saved to ConfigStore after a plain drag and after showAt, and drag actions are
 * reported through EditorHelper. One running animator at a time is kept in a shared field, which
 * startAnimation clears when it ends.
 */
package com.galrifen.videoplayer.feature.player.ui.floatwindow.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.common.AppHolder
import app.common.config.ConfigStore
import app.common.util.DensityUtils
import player.control.util.Logger
import com.galrifen.videoplayer.feature.player.ui.floatwindow.builder.FloatBuilder
import com.galrifen.videoplayer.feature.player.ui.floatwindow.interfaces.BaseFloatControllerView
import app.floatwindow.FloatWindowBase
import app.floatwindow.FloatWindowContract
import app.settings.provider.EditorHelper

/**
 * Touch handling depends on mBuilder.type: type 1 installs no touch listener, type 2 snaps
 * horizontally to a screen edge on release, type 3 animates back to the builder's target position,
 * and any other type just stays where it was dropped.
 */
internal class FloatWindowPresenter(val mBuilder: FloatBuilder) : FloatWindowContract {

    private var isShowing: Boolean = false
    private var animator: ValueAnimator? = null
    private var interpolator: TimeInterpolator? = null
    /**
     * Raw screen position of the current gesture's ACTION_DOWN; on release it is compared with the
     * up position for the drag report and for isMove.
     */
    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()
    private var lastRawX: Float = 0.toFloat()
    private var lastRawY: Float = 0.toFloat()
    private var isMove: Boolean = false
    private var isFirstShow: Boolean = true
    /**
     * Screen size is read once in init, so these stay fixed for the presenter's lifetime.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Single child of the floating window; the controller is added to it in attach(), and show()
     * toggles its visibility after the first show.
     */
    private val container = FrameLayout(AppHolder.getContext())
    private var touchSlop: Int = 0
    private var flowWindow: FloatWindowBase = FloatWindow(mBuilder.mApplicationContext)
    /**
     * Corner hit areas in the controller's own coordinates, all four null until updateRects first
     * runs.
     */
    var zoomRect: Rect? = null
        private set
    var closeRect: Rect? = null
        private set
    var fullScreenRect: Rect? = null
        private set
    var muteRect: Rect? = null
        private set
    var controller: BaseFloatControllerView? = null
        private set

    /**
     * Fed only ACTION_DOWN and ACTION_UP from the touch listener, never moves, so it is used for
     * tap and double-tap detection rather than scrolling.
     */
    val gd: GestureDetector

    init {
        screenWidth = DensityUtils.getScreenWidth(mBuilder.mApplicationContext)
        screenHeight = DensityUtils.getScreenHeight(mBuilder.mApplicationContext)
        val viewConfiguration = ViewConfiguration.get(mBuilder.mApplicationContext)
        touchSlop = viewConfiguration.scaledTouchSlop

        flowWindow.updateSize(mBuilder.width, mBuilder.height)
        flowWindow.resize(mBuilder.gravity, mBuilder.targetX, mBuilder.targetY)
        flowWindow.moveTo(mBuilder.posX, mBuilder.posY)
        flowWindow.setFocusable(mBuilder.focusable)
        flowWindow.updateListener = mBuilder.boundsListener
        controller = mBuilder.controllerView
        // Corner rects need the controller's measured size, so they are built after its first
        // layout pass; the listener then removes itself and runs only once.
        controller?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateRects()
                controller?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }

        })
        flowWindow.addView(container)
        gd = GestureDetector(container.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    controller?.apply {
                        // While the controls are visible, a double tap on a corner acts like that
                        // corner's button; anywhere else, or while they are hidden, it is passed
                        // on as a double click.
                        if (isControllerShowing()) {
                            val x = e!!.x
                            val y = e.y

                            if (zoomTouchRect.contains(x.toInt(), y.toInt())) {
                                onZoomClick()
                            } else if (closeTouchRect.contains(x.toInt(), y.toInt())) {
                                onCloseClick()
                            } else if (fullScreenTouchRect.contains(x.toInt(), y.toInt())) {
                                onFullScreenClick()
                            } else if (muteRect.contains(x.toInt(), y.toInt())) {
                                onMuteClick()
                            } else {
                                controller?.onDoubleClick()
                            }

                        } else {
                            controller?.onDoubleClick()
                        }
                    }

                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    controller?.apply {
                        val x = e!!.x
                        val y = e.y
                        // Each corner check also requires the controls to be visible, so a tap on
                        // a hidden corner falls through to onSingleClick.
                        if (zoomTouchRect.contains(x.toInt(), y.toInt()) && isControllerShowing()) {
                            onZoomClick()
                        } else if (closeTouchRect.contains(x.toInt(), y.toInt()) && isControllerShowing()) {
                            onCloseClick()
                        } else if (fullScreenTouchRect.contains(x.toInt(), y.toInt()) && isControllerShowing()) {
                            onFullScreenClick()
                        } else if (muteRect.contains(x.toInt(), y.toInt()) && isControllerShowing()) {
                            onMuteClick()
                        } else {
                            controller?.onSingleClick()
                        }
                    }

                    return super.onSingleTapConfirmed(e)
                }
            })
    }

    /**
     * Only stops a running animation; the window itself is left as it is.
     */
    override fun destroy() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

    /**
     * Hides the window and notifies the listener, but isFirstShow is not reset, so the next show()
     * only makes the container visible again.
     */
    override fun dismiss() {
        flowWindow.dismiss()
        isShowing = false
        mBuilder.floatListener?.onDismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun installTouchListener() {
        // Type 1 gets no listener at all, so its window can be neither dragged nor resized.
        if (mBuilder.type != 1) {
            controller?.setOnTouchListener(object : View.OnTouchListener {
                // Per-gesture state: downRawX/Y hold the last handled position, so each move
                // applies only the step since the previous event.
                private var downRawX: Float = 0.toFloat()
                private var downRawY: Float = 0.toFloat()
                private var changeX: Float = 0f
                private var changeY: Float = 0f
                private var newMarginX = 0
                private var newMarginY = 0
                // Corner being dragged to resize: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right, -1 none
                private var checkPoint = -1
                // Set once a resize move has been applied, so a press on a corner without movement
                // is not reported as a resize.
                private var setDirty = false
                // Set by any plain drag move; it gates the drag_pos report on release.
                private var scrollStart = false

                private fun onTouchDown(event: MotionEvent) {
                    gd.onTouchEvent(event)
                    controller!!.onTouchStart()
                    startX = event.rawX
                    startY = event.rawY
                    downRawX = event.rawX
                    downRawY = event.rawY

                    // When no rects exist yet, the hit test is skipped and the gesture is treated
                    // as a drag.
                    zoomRect?.apply {
                        val x = event.x
                        val y = event.y
                        if (contains(x.toInt(), y.toInt())) {
                            checkPoint = 0
                            // The early returns leave isMove unchanged and do not cancel a running
                            // snap animation.
                            return
                        } else if (closeRect!!.contains(x.toInt(), y.toInt())) {
                            checkPoint = 2
                            return
                        } else if (fullScreenRect!!.contains(x.toInt(), y.toInt())) {
                            checkPoint = 1
                            return
                        } else if (muteRect!!.contains(x.toInt(), y.toInt())) {
                            checkPoint = 3
                            return
                        }
                    }
                    isMove = false
                    cancelAnimation()
                }

                private fun onTouchMove(event: MotionEvent) {
                    changeX = event.rawX - downRawX
                    changeY = event.rawY - downRawY
                    Logger.log("FlowView", "changeX:$changeX changY:$changeY")
                    // Resize path: the step is rounded to the nearest pixel before the call, e.g.
                    // a move from 100.0 to 103.6 gives 3.6 and then 4.
                    if (checkPoint != -1) {
                        flowWindow.adjustBounds(
                            changeX.plus(0.5F).toInt(),
                            changeY.plus(0.5F).toInt(),
                            checkPoint
                        )
                        downRawX = event.rawX
                        downRawY = event.rawY
                        setDirty = true
                    } else {
                        scrollStart = true
                        newMarginX = (flowWindow.viewWidth + changeX).toInt()
                        newMarginY = (flowWindow.viewHeight + changeY).toInt()
                        flowWindow.setMargins(newMarginX, newMarginY)
                        downRawX = event.rawX
                        downRawY = event.rawY
                    }
                }

                private fun onTouchUp(event: MotionEvent, v: View) {
                    controller?.onTouchEnd()

                    gd.onTouchEvent(event)

                    // A resize gesture ends here: rects are rebuilt for the new size and the state
                    // sent is checkPoint plus one for 0 and 3, with 1 and 2 swapped, so the
                    // top-right corner reports 2 and the bottom-left reports 3. Geometry is not
                    // saved and no snap runs.
                    if (checkPoint != -1) {
                        if (setDirty) {
                            updateRects()
                            val edtor = EditorHelper.openEditor("play_action")
                            edtor.putString("type", "video")
                            edtor.putString("from", "float_play")
                            edtor.putString("act", "drag_size")
                            when (checkPoint) {
                                0 -> {
                                    edtor.putString("state", "1")
                                    edtor.apply()
                                }
                                2 -> {
                                    edtor.putString("state", "2")
                                    edtor.apply()
                                }
                                1 -> {
                                    edtor.putString("state", "3")
                                    edtor.apply()
                                }
                                3 -> {
                                    edtor.putString("state", "4")
                                    edtor.apply()
                                }
                            }

                        }
                        setDirty = false
                        checkPoint = -1
                        return
                    }

                    if (scrollStart) {
                        // A drag is only reported if the finger ended more than 3 pixels from
                        // where it went down on either axis.
                        if (Math.abs(event.rawX - startX) > 3 || Math.abs(event.rawY - startY) > 3) {
                            val edtor = EditorHelper.openEditor("play_action")
                            edtor.putString("type", "video")
                            edtor.putString("from", "float_play")
                            edtor.putString("act", "drag_pos")
                            edtor.apply()
                        }
                        scrollStart = false
                    }

                    // Stores the window's position under "x"/"y" and its size under
                    // "width"/"height" for the next session.
                    ConfigStore.put("x", flowWindow.viewWidth)
                    ConfigStore.put("y", flowWindow.viewHeight)
                    ConfigStore.put("width", flowWindow.width)
                    ConfigStore.put("height", flowWindow.height)

                    lastRawX = event.rawX
                    lastRawY = event.rawY

                    // Stays false for a release within the touch slop of the start point on both
                    // axes.
                    isMove = Math.abs(lastRawX - startX) > touchSlop || Math.abs(lastRawY - startY) > touchSlop

                    if (mBuilder.type == 2) {
                        val width = flowWindow.viewWidth
                        val height = flowWindow.viewHeight
                        val targetX: Int
                        // Compares the window's centre with the screen's centre: with screen 1080
                        // and view 400, x = 400 gives 1200 > 1080, so it snaps right to 1080 - 400
                        // - rightMargin; x = 300 gives 1000, so it snaps to leftMargin.
                        if (width + v.width + width > screenWidth) {
                            targetX = screenWidth - v.width - mBuilder.rightMargin
                        } else {
                            targetX = mBuilder.leftMargin
                        }

                        // If the window has gone above the top or the finger was released below
                        // the screen, both axes are animated back in; otherwise only x is
                        // animated, with each value passed to onOrientationChanged.
                        if (isOutOfBounds(height, lastRawY)) {
                            val computeSnapX = computeSnapX(height, lastRawY, v.height)
                            val propertyValuesHolderX =
                                PropertyValuesHolder.ofInt("x", flowWindow.viewWidth, targetX)
                            val propertyValuesHolderY =
                                PropertyValuesHolder.ofInt("y", flowWindow.viewHeight, computeSnapX)
                            animator =
                                    ObjectAnimator.ofPropertyValuesHolder(
                                        propertyValuesHolderX,
                                        propertyValuesHolderY
                                    )
                            animator!!.addUpdateListener { valueAnimator ->
                                val markginX = valueAnimator.getAnimatedValue("x") as Int
                                val markginY = valueAnimator.getAnimatedValue("y") as Int
                                flowWindow.setMargins(markginX, markginY)
                            }
                        } else {
                            animator = ObjectAnimator.ofInt(width, targetX)
                            animator!!.addUpdateListener { animation ->
                                val x = animation.getAnimatedValue() as Int
                                flowWindow.onOrientationChanged(x)
                            }
                        }
                        startAnimation()
                    } else if (mBuilder.type == 3) {
                        val propertyValuesHolderX =
                            PropertyValuesHolder.ofInt("x", flowWindow.viewWidth, mBuilder.targetX)
                        val propertyValuesHolderY =
                            PropertyValuesHolder.ofInt("y", flowWindow.viewHeight, mBuilder.targetY)
                        animator =
                                ObjectAnimator.ofPropertyValuesHolder(
                                    propertyValuesHolderX,
                                    propertyValuesHolderY
                                )
                        animator!!.addUpdateListener { valueAnimator ->
                            val markginX = valueAnimator.getAnimatedValue("x") as Int
                            val markginY = valueAnimator.getAnimatedValue("y") as Int
                            flowWindow.setMargins(markginX, markginY)
                        }
                        startAnimation()
                    }
                    // Resets the move baseline so a stray move without a new down continues from
                    // here.
                    downRawX = event.rawX
                    downRawY = event.rawY
                }

                // Here height is the window's y value, so the check is a negative y or a release
                // point below the screen.
                private fun isOutOfBounds(height: Int, top: Float): Boolean {
                    return height < 0 || top > screenHeight
                }

                // Returns the new y, even though the name says X. Only called when isOutOfBounds
                // is true. For y = -50 and top = 20 it gives 70; for screenHeight 1920, child 300
                // and top 1950 it gives 1920 - 300 - 30 = 1590.
                private fun computeSnapX(height: Int, top: Float, childHeight: Int): Int {
                    return if (height < 0) {
                        Math.abs(height - top).toInt()
                    } else if (top > screenHeight) {
                        (screenHeight.toFloat() - childHeight - Math.abs(screenHeight - top)).toInt()
                    } else {
                        0
                    }
                }

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Any Throwable from the handlers is swallowed, so a failed step ends that
                    // event quietly instead of crashing the window.
                    try {
                        // ACTION_CANCEL is not handled, so a cancelled gesture leaves checkPoint
                        // and scrollStart as the last move set them.
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> onTouchDown(event)
                            MotionEvent.ACTION_MOVE -> onTouchMove(event)
                            MotionEvent.ACTION_UP -> onTouchUp(event, v)
                        }
                    } catch (t: Throwable) {
                        // ignore
                    }

                    // Always consumes the event, so the controller's own click handling never sees
                    // these touches.
                    return true
                }
            })
        }
    }

    /**
     * Builds four 55dp squares at the controller's corners, e.g. at 3x density size is 165, so on
     * a 600-wide view closeRect spans 435 to 600. Existing Rect objects are reused after the first
     * call.
     */
    private fun updateRects() {
        val height = controller!!.height
        val width = controller!!.width
        val size = DensityUtils.dpToPx(AppHolder.getContext(), 55f)

        if (zoomRect == null) {
            zoomRect = Rect(0, 0, size, size)
            closeRect = Rect(width - size, 0, width, size)
            fullScreenRect = Rect(0, height - size, size, height)
            muteRect = Rect(width - size, height - size, width, height)
        } else {
            zoomRect!!.set(0, 0, size, size)
            closeRect!!.set(width - size, 0, width, size)
            fullScreenRect!!.set(0, height - size, size, height)
            muteRect!!.set(width - size, height - size, width, height)
        }
    }

    private fun startAnimation() {
        // The default DecelerateInterpolator is written into the builder, so every later animation
        // reuses the same instance.
        if (mBuilder.interpolator == null) {
            if (interpolator == null) {
                interpolator = DecelerateInterpolator()
            }
            mBuilder.interpolator = interpolator
        }
        animator!!.interpolator = mBuilder.interpolator
        // On end the animator drops its listeners and the field is cleared; Android also calls
        // onAnimationEnd after cancel, so a cancelled snap clears the field too.
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator!!.removeAllUpdateListeners()
                animator!!.removeAllListeners()
                animator = null
                mBuilder.floatListener?.onAnimationEnd()
            }
        })
        animator!!.setDuration(mBuilder.duration).start()
        mBuilder.floatListener?.onAnimationStart()
    }

    private fun cancelAnimation() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun attach() {
        // The parent check keeps a second attach from adding the controller twice or installing
        // another touch listener; it throws if no controller was set.
        controller!!.apply {
            if (this.parent == null) {
                Logger.log("QT_PlayerPresenterSingleInstance", "initController")
                container.addView(this)
                installTouchListener()
            }
        }
    }

    override fun getView(): View {
        return container
    }

    override fun show() {
        // Only the first call shows the underlying window; later calls just make the container
        // visible and return early if already showing.
        if (isFirstShow) {
            flowWindow.show()
            isFirstShow = false
            isShowing = true
        } else {
            if (isShowing()) {
                return
            }
            container.visibility = View.VISIBLE
            isShowing = true
        }
        mBuilder.floatListener?.onShow()
    }

    override fun showAt(x: Int, y: Int, pivotPoint: PointF) {
        // The rects and the saved geometry are refreshed in the callback passed to animateTo,
        // using the window's state at that point.
        flowWindow.animateTo(x, y, pivotPoint) {
            updateRects()
            ConfigStore.put("x", flowWindow.viewWidth)
            ConfigStore.put("y", flowWindow.viewHeight)
            ConfigStore.put("width", flowWindow.width)
            ConfigStore.put("height", flowWindow.height)
        }
    }

    /**
     * Delegates to the window's focusable flag, the same flag the builder set in init.
     */
    override fun setInteractive(interactive: Boolean) {
        flowWindow.setFocusable(interactive)
    }

}
