/*
 * Turns touch events on a TextView into press and click calls on SpanClickListener spans.
 * findSpanAt maps a touch to a character offset and returns the span there; onTouch keeps that
 * span in pressedSpan from ACTION_DOWN, drops it if a move leaves it and clicks it on ACTION_UP.
 * While the span is pressed its text is selected, and each outcome is reported to the view when
 * the view implements SpanTouchAware.
 */
package app.widget.span.touch;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import app.widget.span.SpanTouchAware;

public class SpanTouchHandler
{
    /**
     * Span pressed by the current gesture, or null; SpanLinkMovementMethod holds one static
     * handler, so every TextView using that method shares this state.
     */
    public SpanClickListener pressedSpan;

    /**
     * Returns the span beneath the finger.
     *
     * @param textView    tapped
     * @param spannable   {@code TextView#getText()}
     * @param touchedFrom touched event
     * @return null if no span is beneath the finger else a {@link SpanClickListener}
     */
    public SpanClickListener findSpanAt(TextView textView, Spannable spannable, MotionEvent touchedFrom)
    {
        // Coordinates within the view 相对于 TextView 自身坐标系
        final int touchedX = (int) touchedFrom.getX() - textView.getTotalPaddingLeft();
        final int touchedY = (int) touchedFrom.getY() - textView.getTotalPaddingTop();

        // Add scroll amount 相对于 TextView 自身坐标
        final int currentXOffset = touchedX + textView.getScrollX();
        // Example: touch y 120, total top padding 16 and scrollY 40 give content y 144, which
        // picks the layout line.
        final int currentYOffset = touchedY + textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(currentYOffset);
        try
        {
            int offset = layout.getOffsetForHorizontal(line, currentXOffset);
            // 触摸点在该行文本的左侧界限之外或者超过右侧界限
            if (currentXOffset < layout.getLineLeft(line) || currentXOffset > layout.getLineRight(line))
            {
                // -1 lies before every character offset, so a touch in the blank space left or
                // right of a line's text does not match the span at the nearest character.
                offset = -1;
            }
            SpanClickListener[] clickListeners = spannable.getSpans(offset, offset, SpanClickListener.class);
            // When spans overlap, only the first one returned is used.
            return clickListeners.length > 0 ? clickListeners[0] : null;
        }
        catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Handles the touch event for the spans of the given text.
     *
     * @return true while a span is pressed or has been clicked
     */
    public boolean onTouch(TextView textView, Spannable spannable, MotionEvent event)
    {
        boolean isTouchSpanHit;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            pressedSpan = findSpanAt(textView, spannable, event);
            if (pressedSpan != null)
            {
                pressedSpan.setPressed(true);
                // The span's text range stays selected while it is pressed; the later branches
                // clear the selection.
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
            }

            if (textView instanceof SpanTouchAware)
            {
                ((SpanTouchAware) textView).setTouchSpanHit(pressedSpan != null);
            }

            isTouchSpanHit = pressedSpan != null;
        }

        // 移动时如果手指离开了按下的 Span，则取消之前的按下效果。
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Once cleared here, pressedSpan stays null for the rest of the gesture, so moving
            // back onto the span neither presses it again nor clicks it on ACTION_UP.
            SpanClickListener touchedSpan = findSpanAt(textView, spannable, event);
            if (pressedSpan != null && touchedSpan != pressedSpan)
            {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }

            if (textView instanceof SpanTouchAware)
            {
                ((SpanTouchAware) textView).setTouchSpanHit(pressedSpan != null);
            }
            isTouchSpanHit = pressedSpan != null;

        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // A click fires only when the span pressed on ACTION_DOWN stayed under the finger at
            // every move; true is then returned for this event.
            isTouchSpanHit = false;
            if (pressedSpan != null)
            {
                pressedSpan.setPressed(false);
                pressedSpan.onClick(textView);
                isTouchSpanHit = true;
            }

            pressedSpan = null;
            Selection.removeSelection(spannable);

            if (textView instanceof SpanTouchAware)
            {
                ((SpanTouchAware) textView).setTouchSpanHit(isTouchSpanHit);
            }
        }
        else
        {
            // Any other action, such as ACTION_CANCEL, unpresses the span without a click and
            // clears the selection.
            if (pressedSpan != null)
            {
                pressedSpan.setPressed(false);
            }
            if (textView instanceof SpanTouchAware)
            {
                ((SpanTouchAware) textView).setTouchSpanHit(false);
            }
            isTouchSpanHit = false;
            Selection.removeSelection(spannable);
        }
        return isTouchSpanHit;
    }
}
