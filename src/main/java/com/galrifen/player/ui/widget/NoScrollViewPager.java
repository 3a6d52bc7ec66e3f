/*
 * ViewPager whose swipe interception can be switched off through the noScroll flag, which
 * onInterceptTouchEvent checks on every touch.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoScrollViewPager extends ViewPager {
    public boolean noScroll;

    public final boolean getNoScroll() {
        return noScroll;
    }

    public final void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // With noScroll true the pager never intercepts, leaving gestures to its pages; otherwise
        // the usual ViewPager handling applies.
        return noScroll == true ? false : super.onInterceptTouchEvent(arg0);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
