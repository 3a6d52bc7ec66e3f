/*
 * Collapsing-header container like HomeNestedScrollerView, taking its first three children as
 * head, middle strip and scrolling child. onNestedPreScroll shifts scrollY between 0 and
 * headHeight, so the head slides away before the child scrolls and returns once the child is at
 * its top, and a false showHeadView pins the head hidden. Unlike the first view, the child is
 * measured at the full view height, and the can-scroll fallback always asks mScrollerChildView.
 * computeScroll steps mScroller, but nothing here starts it; callers reach it through getMScroller
 * and setMScroller.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Variant of the head-collapsing layout that has no preview listener, no animated show or hide,
 * and never calls stopScroll() on the child.
 */
public final class HomeNestedScrollerView2 extends LinearLayout implements NestedScrollingParent2 {
    /**
     * Stepped only in computeScroll; a caller runs an animation by starting it through
     * getMScroller.
     */
    public Scroller mScroller;

    public View mScrollerChildView;
    /**
     * Measured head height from onMeasure, and the upper bound of scrollY in the pre-scroll logic.
     */
    public int headHeight;
    public View headView;
    public View middleView;
    /**
     * When false, every pre-scroll re-pins scrollY at headHeight and leaves dy to the child.
     */
    public boolean showHeadView = true;

    // The head view scrolls away first; the rest of the scroll is left to the nested child.
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, final int type) {
        if (!showHeadView) {
            if (getScrollY() != headHeight) {
                scrollTo(0, headHeight);
            }
            // Returns without writing consumed, so the child gets the full dy.
            return;
        }

        // Example: with headHeight 200, scrollY 50 and dy 40, nextY is 90, which is inside the
        // range, so scrollY becomes 90 and all 40 is consumed.
        int nextY = getScrollY() + dy;
        // Head fully hidden: downward scrolls go to the child, and upward ones move the head back
        // only when the child cannot scroll up.
        if (getScrollY() >= headHeight) {
            if (dy > 0) {
                dy = 0;
            } else {
                Boolean canScrollUp = childCanScrollListener != null ? childCanScrollListener.invoke(-1) : null;
                // With no listener answer and no child view, canScrollUp stays null, which counts
                // as unable to scroll up and lets the head move.
                if (canScrollUp == null && mScrollerChildView != null) {
                    canScrollUp = mScrollerChildView.canScrollVertically(-1);
                }

                if (!Boolean.TRUE.equals(canScrollUp)) {
                    scrollTo(0, nextY);
                } else {
                    dy = 0;
                }
            }
        } else {
            // Head partly visible: upward scrolls are left to the child while it still has content
            // above.
            Boolean canHeadViewScrollUp = childCanScrollListener != null ? childCanScrollListener.invoke(-1) : null;
            if (canHeadViewScrollUp == null && mScrollerChildView != null) {
                canHeadViewScrollUp = mScrollerChildView.canScrollVertically(-1);
            }
            if (Boolean.TRUE.equals(canHeadViewScrollUp) && dy < 0) {
                return;
            } else {
                // These branches keep scrollY within 0..headHeight.
                if (nextY <= 0) {
                    scrollTo(0, 0);
                    dy = nextY;
                } else if (nextY > headHeight) {
                    scrollTo(0, headHeight);
                    dy = nextY - headHeight;
                } else {
                    // Inside the range the parent consumes all of dy.
                    scrollTo(0, nextY);
                }
            }
        }
        consumed[1] = dy;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Accepts only vertical nested scrolls, so the pre-scroll logic sees no other axis.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child indexes 0, 1 and 2 become head, middle and scrolling child, and getChildAt leaves
        // any missing one null.
        headView = getChildAt(0);
        middleView = getChildAt(1);
        mScrollerChildView = getChildAt(2);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Below API 21 the fling is reported as consumed, so the child does not fling; from API 21
        // the default handling applies.
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } else {
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The head and the middle take the pixel heights in their layout params as exact sizes.
        int s = headView != null && headView.getLayoutParams() != null ? headView.getLayoutParams().height : 0;

        if (headView != null) {
            headView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY));
        }
        int middleHeight = middleView != null && middleView.getLayoutParams() != null ? middleView.getLayoutParams().height : 0;
        if (middleView != null) {
            middleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(middleHeight, MeasureSpec.EXACTLY));
        }
        headHeight = headView != null ? headView.getMeasuredHeight() : 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        if (mScrollerChildView != null) {
            // The child gets the full height, not the height minus the middle strip: with height
            // 1000 and middle 100 it is 1000 tall, so with the head hidden its last 100 pixels lie
            // below the visible area.
            mScrollerChildView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public final View getHeadView() {
        return headView;
    }

    public final void setHeadView(View headView) {
        this.headView = headView;
    }

    public final Scroller getMScroller() {
        return mScroller;
    }

    public final void setMScroller(Scroller mScroller) {
        this.mScroller = mScroller;
    }

    public final View getMScrollerChildView() {
        return mScrollerChildView;
    }

    public final void setMScrollerChildView(View mScrollerChildView) {
        this.mScrollerChildView = mScrollerChildView;
    }

    public final View getMiddleView() {
        return middleView;
    }

    public final void setMiddleView(View middleView) {
        this.middleView = middleView;
    }

    /**
     * Queried with -1; a non-null answer overrides mScrollerChildView.canScrollVertically(-1).
     */
    public Function1<? super Integer, Boolean> childCanScrollListener;

    public final void setChildCanScrollListener(Function1<? super Integer, Boolean> onChildCanScrollListener) {
        childCanScrollListener = onChildCanScrollListener;
    }

    public final void setShowHeadView(boolean showHeadView) {
        this.showHeadView = showHeadView;
    }

    public HomeNestedScrollerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context, new FastOutSlowInInterpolator());
    }

    // Bits in mask mark the arguments that fall back to their defaults.
    public HomeNestedScrollerView2(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HomeNestedScrollerView2(Context context, AttributeSet attrs) {
        // Mask 4 makes defStyleAttr default to 0 while keeping attrs.
        this(context, attrs, 0, 4, null);
    }
}
