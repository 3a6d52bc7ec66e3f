/*
 * Collapsing-header container that takes its first three children as a head, a middle strip and a
 * scrolling child, stacked vertically. As a nested scrolling parent it sees each vertical scroll
 * of the child before the child does. In onNestedPreScroll it moves its own scrollY between 0 and
 * headHeight, so the head slides out of view, or back in, before the child's content moves.
 * showHeadView is the shared switch: when it is false the head stays pinned hidden and scrolling
 * goes to the child. showHead and hideHead animate that change through mScroller, which
 * computeScroll steps frame by frame, and onMeasure sets headHeight.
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
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeNestedScrollerView extends LinearLayout implements NestedScrollingParent2 {
    
    /**
     * Moves scrollY for showHead and for hideHead(true); the three-argument constructor creates it
     * with a fast-out-slow-in curve, and computeScroll advances it.
     */
    public Scroller mScroller;

    public View mScrollerChildView;

    /**
     * Hidden means scrolled by at least the measured head height, so while headHeight is still 0
     * (before measuring, or with no head) any scrollY of 0 or more counts as hidden.
     */
    public final boolean isHeadHidden() {
        return getScrollY() >= headHeight;
    }
    
    /**
     * Passing true animates to scrollY = headHeight over 400 ms through mScroller and
     * computeScroll, while false jumps there at once; either way showHeadView becomes false, so
     * later pre-scrolls keep the head pinned away.
     */
    public final void hideHead(boolean immediately) {
        // Returns early when the head is already switched off and the view is scrolled; at scrollY
        // 0 it goes on even if showHeadView is false.
        if (!showHeadView && getScrollY() != 0) {
            return;
        }
        showHeadView = false;

        if (immediately) {
            mScroller.startScroll(0, 0, 0, headHeight - getScrollY(), 400);
            // invalidate() leads to computeScroll, which is what actually moves the view while the
            // Scroller runs.
            invalidate();
        } else {
            scrollTo(0, headHeight);
        }
    }
    
    /**
     * Measured height of the head, set in onMeasure, and the largest scrollY that the pre-scroll
     * clamping sets.
     */
    public int headHeight;
    public View headView;
    public View middleView;
    /**
     * True while touch scrolling may slide the head in and out; false keeps it collapsed.
     */
    public boolean showHeadView = true;

    public View target;
    public Function0<Unit> onPreviewScrollerListener;
    /**
     * Called with -1 (upward); a non-null answer replaces the view's own canScrollVertically(-1)
     * check, and null falls back to it.
     */
    public Function1<? super Integer, Boolean> childCanScrollListener;

    // The head view scrolls away first; the rest of the scroll is left to the nested child.
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, final int type) {
        // Runs on every pre-scroll, before any decision, whether or not the head moves.
        if (onPreviewScrollerListener != null) {
            onPreviewScrollerListener.invoke();
        }
        if (!showHeadView) {
            // Re-pins the head in case scrollY drifted, then returns without writing consumed, so
            // the child receives the whole dy.
            if (getScrollY() != headHeight) {
                scrollTo(0, headHeight);
            }
            // Once the RecyclerView reaches its edge in the scroll direction, stopScroll() is called
            // on it.
            if (target instanceof RecyclerView
                    && (dy > 0 && !target.canScrollVertically(1) || dy < 0 && !target.canScrollVertically(-1))) {
                ((RecyclerView) target).stopScroll();
            }
            return;
        }
        // Example: with headHeight 300, scrollY 100 and dy 50, nextY is 150, which lies inside the
        // head range, so the last branch scrolls to 150 and consumes all 50.
        int nextY = getScrollY() + dy;
        // Head fully hidden: downward movement belongs to the child, and upward movement reveals
        // the head only once the child is back at its top.
        if (getScrollY() >= headHeight) {
            if (dy > 0) {
                // A fling (non-touch) that hits the bottom of the list calls stopScroll() on the
                // RecyclerView.
                if (type == ViewCompat.TYPE_NON_TOUCH && !target.canScrollVertically(1) && target instanceof RecyclerView) {
                    ((RecyclerView) target).stopScroll();
                }
                // Nothing is consumed, so the child scrolls its own content.
                dy = 0;
            } else {
                Boolean childCanScrollUp = childCanScrollListener != null ? childCanScrollListener.invoke(-1) : null;
                // Here the fallback asks the nested target, not mScrollerChildView.
                boolean canScrollUp = childCanScrollUp != null ? childCanScrollUp : target.canScrollVertically(-1);
                if (!canScrollUp) {
                    scrollTo(0, nextY);
                } else {
                    dy = 0;
                }
            }
        } else {
            // Head partly visible: an upward scroll is left to the child while it still has
            // content above, so the list returns to its top before the head reappears.
            Boolean canHeadViewScrollUp = childCanScrollListener != null ? childCanScrollListener.invoke(-1) : null;
            if (canHeadViewScrollUp == null) {
                canHeadViewScrollUp = mScrollerChildView != null ? mScrollerChildView.canScrollVertically(-1) : null;
            }
            if (Boolean.TRUE.equals(canHeadViewScrollUp) && dy < 0) return;
            // The branches below keep scrollY within 0..headHeight.
            if (nextY <= 0) {
                scrollTo(0, 0);
                // A fling that reaches the top calls stopScroll() on the RecyclerView.
                if (type == ViewCompat.TYPE_NON_TOUCH && target instanceof RecyclerView) {
                    ((RecyclerView) target).stopScroll();
                }
                dy = nextY;
            } else if (nextY > headHeight) {
                scrollTo(0, headHeight);
                dy = nextY - headHeight;
            } else {
                // Inside the range the parent takes all of dy.
                scrollTo(0, nextY);
            }
        }
        consumed[1] = dy;
    }

    public final boolean isShowHeadView() {
        return showHeadView;
    }

    /**
     * Re-enables the head and animates scrollY from headHeight to 0 over 400 ms, starting from the
     * fully collapsed position.
     */
    public final void showHead() {
        if (showHeadView) return;
        showHeadView = true;
        mScroller.startScroll(0, headHeight, 0, -headHeight, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate chain.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public final View getHeadView() {
        return headView;
    }

    public final Scroller getMScroller() {
        return mScroller;
    }

    public final View getMScrollerChildView() {
        return mScrollerChildView;
    }

    public final View getMiddleView() {
        return middleView;
    }

    public final Function0<Unit> getOnPreviewScrollerListener() {
        return onPreviewScrollerListener;
    }

    public final View getTarget() {
        return target;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child order is the contract: index 0 is the head, 1 the middle strip and 2 the scrolling
        // child, and getChildAt leaves any missing one null.
        headView = getChildAt(0);
        middleView = getChildAt(1);
        mScrollerChildView = getChildAt(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = 0;
        // The head and the middle are each measured at the pixel height in their layout params,
        // taken as an exact size.
        int s = headView != null && headView.getLayoutParams() != null ? headView.getLayoutParams().height : 0;

        if (headView != null) {
            headView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY));
        }

        int middleHeight = middleView != null && middleView.getLayoutParams() != null ? middleView.getLayoutParams().height : 0;
        if (middleView != null) {
            middleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(middleHeight, MeasureSpec.EXACTLY));
        }

        if (headView != null) {
            i = headView.getMeasuredHeight();
        }
        // headHeight is refreshed on every measure, so a changed head size takes effect on the
        // next layout pass.
        headHeight = i;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        if (mScrollerChildView != null) {
            // The child gets the view height minus the middle strip: with height 1000, head 300
            // and middle 100 it is 900 tall, so at scrollY 300 the middle and the child fill the
            // 1000 visible pixels exactly.
            mScrollerChildView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - middleHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Below API 21, returning true tells the child the fling is already consumed, so it does
        // not fling on its own; from API 21 the default handling applies.
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } else {
            return true;
        }
    }

    public final void setChildCanScrollListener(Function1<? super Integer, Boolean> onChildCanScrollListener) {
        childCanScrollListener = onChildCanScrollListener;
    }

    public final void setHeadView(View headView) {
        this.headView = headView;
    }

    public final void setMScroller(Scroller mScroller) {
        this.mScroller = mScroller;
    }

    public final void setMScrollerChildView(View mScrollerChildView) {
        this.mScrollerChildView = mScrollerChildView;
    }

    public final void setMiddleView(View middleView) {
        this.middleView = middleView;
    }

    public final void setOnPreviewScrollerListener(Function0<Unit> onPreviewScrollerListener) {
        this.onPreviewScrollerListener = onPreviewScrollerListener;
    }

    public final void setShowHeadView(boolean showHeadView) {
        this.showHeadView = showHeadView;
    }

    public final void setTarget(View target) {
        this.target = target;
    }

    public HomeNestedScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context, new FastOutSlowInInterpolator());
    }

    // Bits in mask mark the arguments that fall back to their defaults.
    public HomeNestedScrollerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HomeNestedScrollerView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs and defStyleAttr both take their defaults.
        this(context, null, 0, 6, null);
    }

    public HomeNestedScrollerView(Context context, AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr, to 0, and keeps attrs.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Empty hooks: all head handling happens in onNestedPreScroll.
     */
    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Only vertical nested scrolls are accepted; for any other axis no pre-scroll callbacks
        // reach this view.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }
}
