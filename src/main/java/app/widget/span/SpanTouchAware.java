package app.widget.span;

/**
 * 由 {@link android.widget.TextView} 实现，用于得知当前触摸是否命中了可点击的 Span。
 * {@link app.widget.span.touch.SpanTouchHandler} 在处理触摸事件时调用 {@link #setTouchSpanHit(boolean)}。
 */
public interface SpanTouchAware
{
    /**
     * Notification from {@link app.widget.span.touch.SpanTouchHandler}.
     * @param isTouchSpanHit true if the touch event is on a pressed span. Otherwise false.
     */
    void setTouchSpanHit(boolean isTouchSpanHit);
}
