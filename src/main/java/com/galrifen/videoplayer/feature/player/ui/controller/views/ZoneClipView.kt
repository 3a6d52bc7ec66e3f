/*
 * A horizontally scrolling RecyclerView that draws a selectable range over its items: two
 * draggable handles mark the range, a cursor line moves between them, and everything outside the
 * range is dimmed. Touches near a handle or the cursor are caught in onInterceptTouchEvent and
 * applied as drag steps in onTouchEvent, while other touches scroll the list as usual. Positions
 * are held in view pixels (startClipX, endClipX, cursorX) and are sent to listeners as content
 * pixels by adding the running scroll offset and subtracting one cursor width. setAdapter casts
 * its argument to ZoneAdapter, and the range starts as the middle third of the view once it is
 * measured.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views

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
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Item strip width minus both handle widths, recomputed by setItemCounts; 0 makes
     * applyClipRange refuse any range.
     */
    var countWidth: Int = 0
        private set
    /**
     * Furthest view x the end handle may reach. It is only updated when the view has a width, so
     * it stays 0 until the first measure.
     */
    private var maxClipEnd: Int = 0
    private var zoneAdapter: ZoneAdapter? = null
    /**
     * Horizontal content scroll in pixels, summed from every onScrolled dx. applyClipRange also
     * overwrites it when it scrolls the list itself.
     */
    private var scrollOffset: Int = 0
    private var initialized: Boolean = false
    private var itemCount: Int = 0
    private var itemWidth: Int = 0
    var startClipX: Float = 0f
    var endClipX: Float = 0f
    private var touchDownX: Float = 0f
    private var touching: Boolean = false
    private var scrollState: Int = 0
    /**
     * Called with range start, range end, countWidth, scroll state and whether a handle drag is in
     * progress; start and end are in content pixels.
     */
    open var onClipZoneChangeListener: ((Int, Int, Int, Int, Boolean) -> Unit)? = null
    /**
     * Called with cursor, range start and range end in content pixels, then countWidth and scroll
     * state.
     */
    open var onIndexChangeListener: ((Int, Int, Int, Int, Int) -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Path.addRoundRect reads these as x/y radius pairs for the top-left, top-right, bottom-right
     * and bottom-left corners, so only the outer side of each handle is rounded.
     */
    private val leftCornerRadii = floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f)
    private val fullCornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f)
    private val rightCornerRadii = floatArrayOf(0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f)

    /**
     * startClipX is still 0 here, so the cursor sits at 0 until updateLayoutBounds runs after
     * measuring.
     */
    private var cursorX: Float = startClipX
    private var dragHandle: Int = HANDLE_START
    private val itemCountWidth: Int
        get() = itemCount * itemWidth



    private var grayColor: Int = Color.parseColor("#979797")
    private var accentColor: Int = Color.parseColor("#2AC877")
    private var verticalPadding: Int = dpToPx(5f).toInt()
    var cursorWidth: Int = dpToPx(13f).toInt()
    private var dividerWidth: Int = dpToPx(1f).toInt()
    private var dividerHeight: Int = dpToPx(18f).toInt()
    private var strokeWidth: Float = dpToPx(2f)
    private var lineLength: Int = dpToPx(8f).toInt()
    private val leftPath = Path()
    private val rightPath = Path()

    /**
     * Keeps scrollOffset in step with the list so values sent to listeners follow scrolling as
     * well as handle drags.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollOffset += dx
            notifyClipZoneChanged()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            notifyClipZoneChanged()
        }
    }

    /**
     * Sets SCROLL_STATE_DRAGGING right away so the first notification from a handle drag already
     * reports dragging.
     */
    private fun startDrag(handle: Int, x: Float) {
        dragHandle = handle
        touching = true
        touchDownX = x
        scrollState = SCROLL_STATE_DRAGGING
    }

    /**
     * Example: 10 items of 60 px with a 40 px cursorWidth gives countWidth 600 - 80 = 520.
     */
    fun setItemCounts(count: Int, width: Int) {
        itemCount = count
        itemWidth = width
        countWidth = itemCountWidth - (cursorWidth * 2)
        updateMaxClipEnd()
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        setLayoutManager(LinearLayoutManager(context, HORIZONTAL, false))
        val zoneAdapter = adapter as ZoneAdapter
        this.zoneAdapter = zoneAdapter
        this.zoneAdapter?.onZoneCountChanged(measuredHeight - (verticalPadding * 2))
        setItemCounts(zoneAdapter.getItemWidth(), zoneAdapter.itemCount)
        super.setAdapter(adapter)
    }

    /**
     * The initialized flag makes sure padding and the scroll listener are applied only once, even
     * if this is called again.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!initialized) {
            initialized = true
            setPadding(0, verticalPadding, 0, verticalPadding)
            addOnScrollListener(onScrollListener)
        }
    }

    /**
     * With a measured width of 900 the range starts at 300..600, and the cursor starts on the
     * start handle.
     */
    private fun updateLayoutBounds() {
        startClipX = measuredWidth / 3f
        endClipX = measuredWidth * 2f / 3
        cursorX = startClipX
        val width = measuredWidth.toFloat()
        zoneAdapter?.onZoneCountChanged(measuredHeight - (verticalPadding * 2))
        updateMaxClipEnd()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs only before the first layout (both ends 0) or when the ends are inverted, so a
        // range the user picked survives later measure passes.
        if ((startClipX == 0f && endClipX == 0f) || startClipX > endClipX) {
            updateLayoutBounds()
        }
    }

    /**
     * Example: countWidth 520 in a 900 px view gives 560, so the end handle cannot go past the
     * last item. countWidth 1200 gives 900 - 40 = 860, which keeps the handle's own width inside
     * the view.
     */
    private fun updateMaxClipEnd() {
        if (measuredWidth > 0) {
            maxClipEnd = if (countWidth < measuredWidth) {
                countWidth + cursorWidth
            } else {
                measuredWidth - cursorWidth
            }
        }
    }

    /**
     * View x to content x: startClipX 300 with scrollOffset 100 and cursorWidth 40 is reported as
     * 360.
     */
    private fun notifyClipZoneChanged() {
        val scroll = scrollOffset - cursorWidth
        onClipZoneChangeListener?.invoke(
            (startClipX + scroll).toInt(),
            (endClipX + scroll).toInt(),
            countWidth,
            scrollState,
            touching
        )
    }

    private fun notifyIndexChanged() {
        val scroll = scrollOffset - cursorWidth
        onIndexChangeListener?.invoke(
            (cursorX + scroll).toInt(),
            (startClipX + scroll).toInt(),
            (endClipX + scroll).toInt(),
            countWidth,
            scrollState
        )
    }

    /**
     * The checks run in order, start handle first, so where hit areas overlap the start handle
     * wins, then the end handle, then the cursor. Returning true sends the rest of the gesture to
     * onTouchEvent instead of letting the list scroll.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            resetTouch()
            val x = event.x
            // Hit areas extend one cursor width beyond each handle on its outer side
            if (x >= startClipX - cursorWidth - cursorWidth && x <= startClipX + cursorWidth) {
                startDrag(HANDLE_START, x)
                return true
            } else if (x >= endClipX - cursorWidth && x <= endClipX + cursorWidth + cursorWidth) {
                startDrag(HANDLE_END, x)
                return true
            } else if (x >= cursorX - lineLength * 2 && x <= cursorX + lineLength * 2) {
                startDrag(HANDLE_CENTER, x)
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    private fun resetTouch() {
        touching = false
        touchDownX = 0f
    }



    private fun clampCursor() {
        if (cursorX < startClipX) {
            cursorX = startClipX
        } else if (cursorX > endClipX) {
            cursorX = endClipX
        }
    }

    /**
     * Only a drag begun in onInterceptTouchEvent is handled here, and every event is consumed
     * while it lasts. Without a drag, events go to RecyclerView scrolling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touching) {
            if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                scrollState = SCROLL_STATE_DRAGGING
                // touchDownX is moved to the current x after each move, so delta is the step since
                // the last event and not since the finger went down.
                val delta = event.x - touchDownX
                if (dragHandle == HANDLE_START) {
                    val newStart = startClipX + delta
                    // A step that leaves [cursorWidth, endClipX] snaps to the nearer limit.
                    // Example: startClipX 50, cursorWidth 40 and delta -30 give 20, and since |50
                    // - 40| is smaller than |50 - endClipX| the handle lands on 40.
                    if (newStart >= cursorWidth && newStart <= endClipX) {
                        startClipX = newStart
                    } else {
                        startClipX = if (abs(startClipX - cursorWidth) < abs(startClipX - endClipX)) {
                            cursorWidth.toFloat()
                        } else {
                            endClipX
                        }
                    }
                } else if (dragHandle == HANDLE_END) {
                    // The step is truncated to whole pixels, so moves of less than one pixel leave
                    // the end handle where it is.
                    val newEnd = endClipX + delta.toInt()
                    if (newEnd >= startClipX && newEnd <= maxClipEnd) {
                        endClipX = newEnd.toFloat()
                    } else {
                        endClipX = if (abs(endClipX - maxClipEnd) < abs(endClipX - startClipX)) {
                            maxClipEnd.toFloat()
                        } else {
                            startClipX
                        }
                    }
                } else if (dragHandle == HANDLE_CENTER) {
                    cursorX += event.x - touchDownX
                }

                // Any handle move can push the range past the cursor, so the cursor is pulled back
                // inside the range after every step.
                clampCursor()
                touchDownX = event.x
                invalidate()
                notifyChange()
            } else if (event != null && event.action == MotionEvent.ACTION_UP) {
                scrollState = SCROLL_STATE_IDLE
                notifyChange()
                resetTouch()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * A cursor drag reports through the index listener and a handle drag through the clip
     * listener. ACTION_UP uses the same rule, with the state now idle.
     */
    private fun notifyChange() {
        if (dragHandle == HANDLE_CENTER) {
            notifyIndexChanged()
        } else {
            notifyClipZoneChanged()
        }
    }

    private fun drawDimOverlay(canvas: Canvas?) {
        paint.color = Color.BLACK
        paint.alpha = (255 * 0.5f).toInt()
        // Covers everything left of the start and right of the end between the paddings. The
        // handles are drawn on top of it afterwards.
        canvas?.drawRect(RectF(0f, verticalPadding.toFloat(), startClipX, (height - verticalPadding).toFloat()), paint)
        canvas?.drawRect(RectF(endClipX, verticalPadding.toFloat(), width.toFloat(), (height - verticalPadding).toFloat()), paint)
    }

    /**
     * Two white bars fill the top and bottom padding between the handles, starting strokeWidth
     * from the outer edge.
     */
    private fun drawBorders(canvas: Canvas?) {
        paint.color = Color.WHITE
        paint.alpha = 255

        canvas?.drawRect(
            RectF(startClipX, strokeWidth, endClipX, verticalPadding.toFloat()), paint
        )
        canvas?.drawRect(
            RectF(
                startClipX,
                (height - verticalPadding).toFloat(),
                endClipX,
                (height.toFloat() - strokeWidth)
            ), paint
        )
    }

    private fun drawHandles(canvas: Canvas?) {

        run {
            leftPath.reset()
            paint.color = Color.WHITE

            // The midpoint of the start handle, which spans startClipX - cursorWidth to
            // startClipX, where the gray grip line is centred.
            val x = (startClipX * 2f - cursorWidth) / 2f
            val y = (height.toFloat() / 2f).toInt()



            val startRect = RectF(
                startClipX - cursorWidth, strokeWidth,
                startClipX, height.toFloat() - strokeWidth
            )
            leftPath.addRoundRect(startRect, leftCornerRadii, Path.Direction.CW)
            canvas?.drawPath(leftPath, paint)

            leftPath.reset()
            paint.color = grayColor
            leftPath.addRoundRect(
                RectF(
                    x - dividerWidth / 2f,
                    y + dividerHeight / 2f,
                    x + dividerWidth / 2f,
                    y - dividerHeight / 2f
                ), fullCornerRadii, Path.Direction.CW
            )
            canvas?.drawPath(leftPath, paint)
        }

        run {
            rightPath.reset()
            paint.color = Color.WHITE

            // The midpoint of the end handle, which spans endClipX to endClipX + cursorWidth.
            val x = (endClipX * 2f + cursorWidth) / 2f
            val y = (height.toFloat() / 2f).toInt()



            val endRect = RectF(
                endClipX, strokeWidth,
                endClipX + cursorWidth, height.toFloat() - strokeWidth
            )
            rightPath.addRoundRect(endRect, rightCornerRadii, Path.Direction.CW)
            canvas?.drawPath(rightPath, paint)

            rightPath.reset()
            paint.color = grayColor
            rightPath.addRoundRect(
                RectF(
                    x - dividerWidth / 2f,
                    y + dividerHeight / 2f,
                    x + dividerWidth / 2f,
                    y - dividerHeight / 2f
                ), fullCornerRadii, Path.Direction.CW
            )
            canvas?.drawPath(rightPath, paint)
        }
    }

    /**
     * Draws an I-beam: a full-height vertical line with short caps of lineLength centred on
     * cursorX at the top and bottom.
     */
    private fun drawCursor(canvas: Canvas?) {
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = accentColor

        val cx = cursorX

        canvas?.drawLine(
            cx - lineLength / 2f, strokeWidth / 2f,
            cx + lineLength / 2f, strokeWidth / 2f, paint
        )
        canvas?.drawLine(
            cx, strokeWidth,
            cx, height.toFloat() - strokeWidth, paint
        )
        canvas?.drawLine(
            cx - lineLength / 2f, height.toFloat() - strokeWidth / 2f,
            cx + lineLength / 2f, height.toFloat() - strokeWidth / 2f, paint
        )
    }

    /**
     * Drawing after super.dispatchDraw places the overlay above the item views. Drawing the cursor
     * last keeps it above the handles.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        drawDimOverlay(canvas)
        drawBorders(canvas)
        drawHandles(canvas)
        drawCursor(canvas)
    }

    private fun dpToPx(dp: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    )

    /**
     * Takes a content x, the reverse of the notify conversion: 360 with scrollOffset 100 and
     * cursorWidth 40 gives view x 300, then it is clamped into the range.
     */
    fun setCursorX(x: Float) {
        cursorX = x - scrollOffset + cursorWidth
        clampCursor()
        invalidate()
    }

    /**
     * Returns false and changes nothing when the range is empty or inverted, countWidth is 0, no
     * adapter or layout manager is set, or the range is wider than the view.
     */
    fun applyClipRange(startX: Int, endX: Int): Boolean {
        if (endX <= startX || countWidth == 0 || adapter == null || layoutManager == null) {
            return false
        }
        val clipWidth = endX - startX
        if (clipWidth > measuredWidth) {
            return false
        }

        // Shifts from content x to view x at zero scroll by adding the left handle width.
        val startX = startX + cursorWidth
        val endX = endX + cursorWidth

        if (endX > measuredWidth) {
            // Scroll so that the requested range is centered in the view
            scrollOffset = startX - ((measuredWidth - clipWidth) / 2)
            if (scrollOffset > itemCountWidth - measuredWidth) {
                scrollOffset = itemCountWidth - measuredWidth
            }
            zoneAdapter?.let {
                // Splits the offset into an item index and the remainder inside that item. With 60
                // px items, 740 gives position 12 and offset -20, so item 12 is shifted 20 px
                // left.
                val position = scrollOffset / it.getItemWidth()
                val offset = -(scrollOffset - position * it.getItemWidth())
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
            }
            // Gives the range back in view pixels. In the example above this is 300..600, centred
            // in the view.
            startClipX = (startX - scrollOffset).toFloat()
            endClipX = (startClipX + (endX - startX))
            cursorX = startClipX
        } else {
            // The range already fits at zero scroll, so the view only needs its end clamped to
            // maxClipEnd.
            scrollOffset = 0
            startClipX = startX.toFloat()
            endClipX = if (endX > maxClipEnd) {
                maxClipEnd.toFloat()
            } else {
                endX.toFloat()
            }
        }

        // Final clamps keep both ends within the limits that handle dragging enforces.
        if (startClipX < cursorWidth) {
            startClipX = cursorWidth.toFloat()
        }
        if (endClipX > maxClipEnd) {
            endClipX = maxClipEnd.toFloat()
        }

        invalidate()
        return true
    }

    /**
     * Values stored in dragHandle to pick which element a drag moves.
     */
    companion object {
        const val HANDLE_START: Int = 0
        const val HANDLE_END: Int = 1
        const val HANDLE_CENTER: Int = 2
    }
}
