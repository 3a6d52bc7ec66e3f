package app.widget.span.touch;

import android.view.View;

/**
 * 可点击的 Span，由 {@link SpanTouchHandler} 负责分发按下状态和点击事件。
 *
 * @see app.widget.span.SpanTouchAware
 */
public interface SpanClickListener
{
    void onClick(View widget);

    /**
     * Notification from {@link SpanTouchHandler}.
     * @param pressed true if the SpanClickListener is now in a 'pressed' state or false if it is not.
     */
    void setPressed(boolean pressed);
}
