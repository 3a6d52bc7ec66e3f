package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * TextView that always reports focus, so the marquee keeps running without real focus.
 */
public final class MarqueeTextView extends TextView {

    // Always reports focus so that marquee scrolling keeps running.
    @Override
    public boolean isFocused() {
        return true;
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Bits in mask mark the arguments that fall back to their defaults.
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 resets attrs to null and bit 4 resets defStyleAttr to 0; a mask of 6 resets both.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public MarqueeTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
