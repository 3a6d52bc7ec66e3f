/*
 * Draws a range selector over a horizontal RecyclerView: dimmed areas outside two white handles,
 * white borders between the handles, and a green cursor line kept inside them. A touch-down near a
 * handle or the cursor is intercepted and recorded as a mode through startDrag. onTouchEvent then
 * moves that element by each incremental move delta, clamps it, redraws and reports. Handle and
 * cursor positions are kept in view pixels; for listeners they are converted to content pixels by
 * adding scrollOffset and subtracting handleWidth, and moveIndicator and scrollToRange do the
 * inverse. countWidth and maxClipX come from the adapter's item width and count, and scrollOffset
 * comes from scroll callbacks.
 */
package com.ixnobex.feature.player.ui.controller.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class ZoneClipView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {
    
    /**
     * Values stored in interactionMode; they choose which element a drag moves and which listener
     * notifyCurrentChange calls.
     */
    companion object {
        const val MODE_LEFT = 0
        const val MODE_RIGHT = 1
        const val MODE_CURSOR = 2
    }
    private var zoneAdapter: ZoneAdapter? = null
    private var initialized: Boolean = false
    /**
     * Holds the RecyclerView scroll state reported by onScrollStateChanged (0 idle, 1 dragging).
     * Handle and cursor drags set it to 1 and release sets it to 0, so listeners see one state for
     * both kinds of movement.
     */
    private var scrollState: Int = 0

    private var itemCount: Int = 0
    private var itemWidth: Int = 0
    /**
     * Selectable content width, itemWidth * itemCount minus two handle widths, set only in
     * updateItemCounts; scrollToRange treats 0 as no content.
     */
    var countWidth: Int = 0
        private set
    /**
     * Largest x the right handle may reach, computed by updateMaxClipX.
     */
    private var maxClipX: Int = 0
    private var clipAreaWidth: Int = 0

    /**
     * Horizontal scroll of the list in pixels, summed from onScrolled dx and overwritten by
     * scrollToRange; it converts between view x and content x.
     */
    private var scrollOffset: Int = 0
    private var interactionMode: Int = MODE_LEFT
    private var isDragging: Boolean = false
    /**
     * Touch x of the previous event during a drag; each ACTION_MOVE adds the difference and then
     * replaces it, so movement is incremental.
     */
    private var touchStartX: Float = 0f

    /**
     * Receives left x, right x, countWidth, scrollState and isDragging, as built in
     * dispatchClipZoneChange.
     */
    private var clipZoneChangeListener: ((Int, Int, Int, Int, Boolean) -> Unit)? = null
    /**
     * Receives cursor x, left x, right x, countWidth and scrollState, as built in
     * notifyIndexChanged.
     */
    private var indexChangeListener: ((Int, Int, Int, Int, Int) -> Unit)? = null

    /**
     * Paint(1) sets the anti-alias flag; one Paint is shared by every draw step, so each step sets
     * its own color first.
     */
    private val paint = Paint(1)

    private val itemCountWidth: Int
        get() = itemWidth * itemCount

    /**
     * Corner radii for Path.addRoundRect as x,y pairs in the order top-left, top-right,
     * bottom-right, bottom-left; here only the left corners are rounded.
     */
    private val radiusArrayLeft = floatArrayOf(
        10f,
        10f,
        0f,
        0f,
        0f,
        0f,
        10f,
        10f
    )

    /**
     * All four corners rounded, used for the inner grips of both handles.
     */
    private val radiusArrayCursor = floatArrayOf(
        10f,
        10f,
        10f,
        10f,
        10f,
        10f,
        10f,
        10f
    )

    /**
     * Only the right corners rounded, the mirror of radiusArrayLeft.
     */
    private val radiusArrayRight = floatArrayOf(
        0f,
        0f,
        10f,
        10f,
        10f,
        10f,
        0f,
        0f
    )

    private var leftHandleX: Float = 0f // startHandleX
    /**
     * Starts at leftHandleX's initial 0; updateLayoutBounds and the scrolling branch of
     * scrollToRange move it onto the left handle.
     */
    private var indicatorX: Float = leftHandleX
    private var rightHandleX: Float = 0f // endHandleX
    private var inactiveColor: Int = Color.parseColor("#979797")
    private var activeColor: Int = Color.parseColor("#2AC877")
    /**
     * Sizes are pixels converted from dp once at construction; paddingVertical becomes the list's
     * top and bottom padding and bounds the band the overlay dims.
     */
    private var paddingVertical: Int = dpToPx(5f).toInt()
    private var handleWidth: Int = dpToPx(13f).toInt()
    private var handleCenterWidth: Int = dpToPx(1f).toInt()
    private var handleInnerHeight: Int = dpToPx(18f).toInt()
    private var barHeight: Float = dpToPx(2f)
    private var indicatorLineLength: Int = dpToPx(8f).toInt()

    open var onClipZoneChangeListener: ((Int, Int, Int, Int, Boolean) -> Unit)?
        get() = clipZoneChangeListener
        set(listener) {
            clipZoneChangeListener = listener
        }

    open var onIndexChangeListener: ((Int, Int, Int, Int, Int) -> Unit)?
        get() = indexChangeListener
        set(listener) {
            indexChangeListener = listener
        }

    /**
     * Alias for handleWidth; the setter only assigns, so countWidth keeps the old width until
     * setAdapter, and maxClipX until updateMaxClipX runs.
     */
    var cursorWidth: Int
        get() = handleWidth
        set(value) {
            handleWidth = value
        }

    /**
     * Direct access in view pixels; setting neither clamps nor redraws.
     */
    var startClipX: Float
        get() = leftHandleX
        set(value) {
            leftHandleX = value
        }

    var endClipX: Float
        get() = rightHandleX
        set(value) {
            rightHandleX = value
        }

    /**
     * Scrolling changes the content x under handles that stay still, so each scroll callback
     * reports the clip zone.
     */
    private val scrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            dispatchClipZoneChange()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollOffset += dx
            dispatchClipZoneChange()
        }
    }

    private val leftHalfPath = Path()
    private val rightHalfPath = Path()

    fun dpToPx(dpValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        )
    }

    /**
     * Called from onInterceptTouchEvent; scrollState 1 is the dragging value, so listeners see the
     * same state as for a finger scroll.
     */
    fun startDrag(mode: Int, touchX: Float) {
        interactionMode = mode
        isDragging = true
        touchStartX = touchX
        scrollState = 1
    }

    /**
     * Leaves scrollState unchanged; ACTION_UP sets it to 0 before calling this.
     */
    fun endDrag() {
        isDragging = false
        touchStartX = 0f
    }

    /**
     * Runs after inflation from XML; the flag keeps the padding and the scroll listener from being
     * added twice. scrollOffset follows scrolling only once this has run.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!initialized) {
            initialized = true
            setPadding(0, paddingVertical, 0, paddingVertical)
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * On ACTION_DOWN, hit zones are tested in the order left handle, right handle, cursor, so
     * where zones overlap the earlier one wins. Returning true sends the rest of the gesture to
     * onTouchEvent; any other touch goes to the list.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let { motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                endDrag()
                val touchX = motionEvent.x
                // The left zone spans two handle widths outward and one inward: with handleWidth
                // 39 and leftHandleX 300 it runs from 222 to 339.
                val leftHandleStart = leftHandleX - handleWidth - handleWidth.toFloat()
                val leftHandleEnd = leftHandleX + handleWidth.toFloat()
                if (touchX >= leftHandleStart && touchX <= leftHandleEnd) {
                    startDrag(MODE_LEFT, touchX)
                    return true
                }

                val rightHandleStart = rightHandleX - handleWidth.toFloat()
                // Mirrors the left zone: rightHandleX 600 with handleWidth 39 gives 561 to 678.
                val rightHandleEnd = rightHandleX + handleWidth + handleWidth.toFloat()
                if (touchX >= rightHandleStart && touchX <= rightHandleEnd) {
                    startDrag(MODE_RIGHT, touchX)
                    return true
                }

                // The cursor zone extends twice indicatorLineLength on each side of the cursor.
                val trackerTouchStart = indicatorX - (indicatorLineLength * 2f)
                val trackerTouchEnd = indicatorX + (indicatorLineLength * 2f)
                if (touchX >= trackerTouchStart && touchX <= trackerTouchEnd) {
                    startDrag(MODE_CURSOR, touchX)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Bounds are reset only before the first layout (both handles 0) or when the handles have
        // crossed, so later measures keep the current selection.
        if (leftHandleX == 0f && rightHandleX == 0f || leftHandleX > rightHandleX) {
            updateLayoutBounds()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While dragging, every event is consumed, so the list does not scroll under the finger.
        if (isDragging) {
            event?.let { motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_MOVE -> {
                        scrollState = 1

                        when (interactionMode) {
                            MODE_LEFT -> {
                                // A move is kept only if x stays between handleWidth (so the
                                // handle drawn left of it stays on screen) and the right handle;
                                // otherwise x snaps to the nearer bound. Example: handleWidth 39,
                                // left 50, right 600, move -30 gives 20; |50-39|=11 < 550, so x
                                // becomes 39.
                                val newLeftX =  leftHandleX + motionEvent.x - touchStartX
                                if (newLeftX >= handleWidth && newLeftX <= rightHandleX) {
                                    leftHandleX = newLeftX
                                } else {
                                    leftHandleX =
                                    if (abs(leftHandleX - handleWidth) < abs(leftHandleX
                                            - rightHandleX)
                                    ) {
                                        handleWidth.toFloat()
                                    } else {
                                        rightHandleX
                                    }
                                }
                            }
                            MODE_RIGHT -> {
                                // The delta is truncated to whole pixels before it is added; the
                                // allowed range is leftHandleX to maxClipX, with the same snap to
                                // the nearer bound.
                                val newRightX = rightHandleX + (motionEvent.x - touchStartX).toInt()
                                if (newRightX >= leftHandleX && newRightX <= maxClipX) {
                                    rightHandleX = newRightX.toFloat()
                                } else {
                                    rightHandleX = if (
                                        abs(rightHandleX - maxClipX)
                                        < abs(rightHandleX - leftHandleX)) {
                                        maxClipX.toFloat() }
                                    else { leftHandleX }
                                }
                            }
                            MODE_CURSOR -> {
                                // The cursor moves freely here; clampIndicatorX below keeps it
                                // between the handles.
                                indicatorX += motionEvent.x - touchStartX
                            }
                        }

                        // Clamping after every mode also drags the cursor along when a handle is
                        // pushed past it.
                        clampIndicatorX()
                        touchStartX = motionEvent.x
                        invalidate()
                        notifyCurrentChange()
                    }
                    MotionEvent.ACTION_UP -> {
                        // The last report goes out with scrollState 0 while isDragging is still
                        // true; endDrag clears it afterwards.
                        scrollState = 0
                        notifyCurrentChange()
                        endDrag()
                    }
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Cursor drags report through the index listener, handle drags through the clip-zone listener.
     */
    private fun notifyCurrentChange() {
        if (interactionMode == MODE_CURSOR) {
            notifyIndexChanged()
        } else {
            dispatchClipZoneChange()
        }
    }

    /**
     * The default selection is the middle third, with the cursor on the left handle: width 900
     * gives handles at 300 and 600. Items are sized to the padded inner height.
     */
    private fun updateLayoutBounds() {
        leftHandleX = measuredWidth / 3f
        rightHandleX = measuredWidth * 2f / 3
        indicatorX = leftHandleX
        clipAreaWidth = measuredWidth - handleWidth * 2

        zoneAdapter?.setItemWidth(measuredHeight - paddingVertical * 2)
        updateMaxClipX()
    }

    /**
     * Skipped before the view is measured. If the content is narrower than the view, the right
     * handle stops at the content's end: countWidth 500 and handleWidth 39 give 539. Otherwise it
     * stops one handle width from the right edge.
     */
    private fun updateMaxClipX() {
        if (measuredWidth > 0) {
            maxClipX = if (countWidth < measuredWidth) {
                countWidth + handleWidth
            } else {
                measuredWidth - handleWidth
            }
        }
    }

    /**
     * Converts a content x to view x, the inverse of the listener conversion: position 400,
     * scrollOffset 200 and handleWidth 39 give 239, which is then clamped between the handles.
     */
    fun moveIndicator(position: Float) {
        indicatorX = position - scrollOffset + handleWidth
        clampIndicatorX()
        invalidate()
    }

    private fun clampIndicatorX() {
        if (indicatorX < leftHandleX) {
            indicatorX = leftHandleX
        } else if (indicatorX > rightHandleX) {
            indicatorX = rightHandleX
        }
    }

    /**
     * adapter must be a ZoneAdapter, since the cast throws for any other type or null. This method
     * also installs a horizontal LinearLayoutManager and computes countWidth before the list
     * receives the adapter.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        val zoneAdapter = adapter as ZoneAdapter
        this.zoneAdapter = zoneAdapter
        this.zoneAdapter?.setItemWidth(measuredHeight - paddingVertical * 2)
        updateItemCounts(zoneAdapter.getItemWidth(), zoneAdapter.itemCount)
        super.setAdapter(adapter)
    }

    private fun updateItemCounts(itemWidth: Int, itemCount: Int) {
        this.itemWidth = itemWidth
        this.itemCount = itemCount
        // Example: itemWidth 100, itemCount 10 and handleWidth 39 give 1000 - 78 = 922.
        countWidth = itemCountWidth - handleWidth * 2
        updateMaxClipX()
    }

    /**
     * Selects a range in the content pixels the listeners report, scrolling when needed. It
     * returns false without changes for an empty or inverted range, no content, a missing adapter
     * or layout manager, or a range wider than the view.
     */
    fun scrollToRange(startTime: Int, endTime: Int): Boolean {
        if (endTime <= startTime || countWidth == 0 || adapter == null || layoutManager == null) {
            return false
        }

        val totalTime = endTime - startTime
        if (totalTime > measuredWidth) {
            return false
        }

        // When the list is not scrolled, content x 0 sits at view x handleWidth.
        val startOffset = startTime + handleWidth
        val endOffset = endTime + handleWidth
        
        // Example: width 900, handleWidth 39 and range 1000..1300 give startOffset 1039 and
        // endOffset 1339, so the list must scroll. scrollOffset becomes 1039 - (900-300)/2 = 739,
        // which centers the range with the handles at 300 and 600.
        if (endOffset > measuredWidth) {
            // 需要滚动，显示目标区间
            scrollOffset = startOffset - (measuredWidth - totalTime) / 2
            
            // 确保滚动偏移不超过最大值
            val maxScrollOffset = itemCountWidth - measuredWidth
            if (scrollOffset > maxScrollOffset) {
                scrollOffset = maxScrollOffset
            }
            
            // 滚动到正确位置
            zoneAdapter?.let { adapter ->
                val firstVisiblePosition = scrollOffset / adapter.getItemWidth()
                val offsetInFirstItem = -(scrollOffset - adapter.getItemWidth() * firstVisiblePosition)
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(firstVisiblePosition, offsetInFirstItem)
            }
            
            // The handles are placed relative to the new scroll and kept exactly the range's width
            // apart.
            leftHandleX = (startOffset - scrollOffset).toFloat()
            rightHandleX = leftHandleX + (endOffset - startOffset)
            indicatorX = leftHandleX
        } else {
            // 不需要滚动
            scrollOffset = 0
            // Without scrolling, the handles sit at the requested x, with the right end capped at
            // maxClipX.
            leftHandleX = startOffset.toFloat()
            rightHandleX = if (endOffset > maxClipX) maxClipX.toFloat() else endOffset.toFloat()
        }

        // 确保边界值正确
        if (leftHandleX < handleWidth) {
            leftHandleX = handleWidth.toFloat()
        }
        if (rightHandleX > maxClipX) {
            rightHandleX = maxClipX.toFloat()
        }

        invalidate()
        return true
    }

    private fun dispatchClipZoneChange() {
        // Converts view x to content x: left 300, scrollOffset 739 and handleWidth 39 give 1000,
        // the start scrollToRange received.
        val offset = scrollOffset - handleWidth
        onClipZoneChangeListener?.invoke(
            (leftHandleX + offset).toInt(),
            (rightHandleX + offset).toInt(),
            countWidth,
            scrollState,
            isDragging
        )
    }

    private fun notifyIndexChanged() {
        // Applies the same conversion as dispatchClipZoneChange to the cursor and both handles.
        val offset = scrollOffset - handleWidth
        onIndexChangeListener?.invoke(
            (indicatorX + offset).toInt(),
            (leftHandleX + offset).toInt(),
            (rightHandleX + offset).toInt(),
            countWidth,
            scrollState
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The list's children are drawn first, so each overlay step paints over the items and over
        // the steps before it.
        super.dispatchDraw(canvas)
        drawDimmedAreas(canvas)
        drawBorders(canvas)
        drawHandles(canvas)
        drawCursor(canvas)
    }

    private fun drawDimmedAreas(canvas: Canvas?) {
        // Left dimmed area
        paint.color = Color.BLACK
        // Alpha 127 is about half-transparent; the dimming covers only the padded band outside the
        // handles.
        paint.alpha = 127.5.toInt()
        canvas?.drawRect(
            RectF(
                0f,
                paddingVertical.toFloat(),
                leftHandleX,
                (height - paddingVertical).toFloat()
            ), paint
        )

        // Right dimmed area
        canvas?.drawRect(
            RectF(
                rightHandleX,
                paddingVertical.toFloat(),
                width.toFloat(),
                (height - paddingVertical).toFloat()
            ), paint
        )
    }

    /**
     * The white strips run from barHeight to the padding edge above and below the selection, so
     * their thickness is paddingVertical minus barHeight.
     */
    private fun drawBorders(canvas: Canvas?) {
        // Draw selection borders
        paint.color = Color.WHITE
        paint.alpha = 255

        // Top border
        canvas?.drawRect(
            RectF(
                leftHandleX,
                barHeight,
                rightHandleX,
                paddingVertical.toFloat()
            ), paint
        )

        // Bottom border
        canvas?.drawRect(
            RectF(
                leftHandleX,
                (height - paddingVertical).toFloat(),
                rightHandleX,
                height - barHeight
            ), paint
        )
    }

    private fun drawHandles(canvas: Canvas?) {
        // Left handle
        leftHalfPath.reset()
        paint.color = Color.WHITE
        // Equals leftHandleX - handleWidth/2, the middle of the handle, which is drawn to the left
        // of leftHandleX.
        val leftHandleCenterX = (leftHandleX * 2 - handleWidth) / 2f
        val handleCenterY = (height / 2).toFloat()
        leftHalfPath.addRoundRect(
            RectF(
                leftHandleX - handleWidth,
                barHeight,
                leftHandleX,
                height - barHeight
            ), radiusArrayLeft, Path.Direction.CW
        )
        canvas?.drawPath(leftHalfPath, paint)

        // Left handle center
        leftHalfPath.reset()
        // The inner grip is a thin rounded bar, handleCenterWidth wide and handleInnerHeight tall,
        // centered vertically on the handle.
        paint.color = inactiveColor
        leftHalfPath.addRoundRect(
            RectF(
                leftHandleCenterX - handleCenterWidth / 2f,
                handleCenterY + (handleInnerHeight / 2f),
                leftHandleCenterX + handleCenterWidth / 2f,
                handleCenterY - (handleInnerHeight / 2f)
            ), radiusArrayCursor, Path.Direction.CW
        )
        canvas?.drawPath(leftHalfPath, paint)

        // Right handle
        rightHalfPath.reset()
        paint.color = Color.WHITE
        // Equals rightHandleX + handleWidth/2, because the right handle is drawn to the right of
        // rightHandleX.
        val rightHandleCenterX = (rightHandleX * 2 + handleWidth) / 2f
        val rightCenterY = (height / 2).toFloat()
        rightHalfPath.addRoundRect(
            RectF(
                rightHandleX,
                barHeight,
                rightHandleX + handleWidth,
                height - barHeight
            ), radiusArrayRight, Path.Direction.CW
        )
        canvas?.drawPath(rightHalfPath, paint)

        // Right handle center
        rightHalfPath.reset()
        paint.color = inactiveColor
        rightHalfPath.addRoundRect(
            RectF(
                rightHandleCenterX - handleCenterWidth / 2f,
                rightCenterY + (handleInnerHeight / 2f),
                rightHandleCenterX + handleCenterWidth / 2f,
                rightCenterY - (handleInnerHeight / 2f)
            ), radiusArrayCursor, Path.Direction.CW
        )
        canvas?.drawPath(rightHalfPath, paint)
    }

    /**
     * The cursor is a vertical line between the barHeight insets, with caps indicatorLineLength
     * wide centered on it at the top and bottom edges.
     */
    private fun drawCursor(canvas: Canvas?) {
        // Draw tracker indicator
        paint.strokeWidth = barHeight
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = activeColor

        val cursorX = indicatorX

        // Top cap
        canvas?.drawLine(
            cursorX - indicatorLineLength / 2f, barHeight / 2f,
            cursorX + indicatorLineLength / 2f, barHeight / 2f, paint
        )

        // Vertical line
        canvas?.drawLine(cursorX, barHeight, cursorX, height - barHeight, paint)

        // Bottom cap
        canvas?.drawLine(
            cursorX - indicatorLineLength / 2f, height - barHeight / 2f,
            cursorX + indicatorLineLength / 2f, height - barHeight / 2f, paint
        )
    }
}
