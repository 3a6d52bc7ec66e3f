/*
 * Movement method that hands every touch to the shared SpanTouchHandler; the single instance is
 * created on the first getInstance call.
 */
package app.widget.span.touch;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod
{
    public static SpanLinkMovementMethod instance;
    public static SpanTouchHandler handler = new SpanTouchHandler();

    public static MovementMethod getInstance()
    {
        if (instance == null)
        {
            instance = new SpanLinkMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        boolean isTouchTarget = handler.onTouch(widget, buffer, event);
        // If no span takes the event, Touch.onTouchEvent handles it for scrolling;
        // LinkMovementMethod's own link handling is not called.
        return isTouchTarget || Touch.onTouchEvent(widget, buffer, event);
    }
}
