package com.galrifen.player.ui.widget.scrollbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.placeholder.scroller.ProxyUtils;
import app.ui.placeholder.scroller.SectionIndexer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Scroll bar whose handle can be dragged to jump through the list. While dragging, the indicator
 * (if one is set) shows the name of the section under the handle, as the adapter gives it.
 */
public class TouchScrollBar extends MaterialScrollBar {
    public Function0<Unit> userStartScrollListener;
    public CustomIndicator indicator;
    public boolean dragging;

    public TouchScrollBar(Context context) {
        super(context);
    }

    public TouchScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once each time the user starts dragging the handle.
     */
    public void setUserStartScrollListener(Function0<Unit> listener) {
        this.userStartScrollListener = listener;
    }

    /**
     * Sets the bubble shown beside the handle while dragging; addSpace keeps a gap between the
     * bubble and the handle.
     */
    public void setIndicator(CustomIndicator indicator, boolean addSpace) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        if (indicator != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
            params.setMarginEnd(handleWidth + (addSpace ? dp(16) : dp(4)));
            addView(indicator, params);
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's strip at the end edge starts a drag; any other touch
                // goes on to the list below.
                if (handle.getVisibility() != View.VISIBLE || !isOnHandleStrip(event.getX())) {
                    return false;
                }
                dragging = true;
                removeCallbacks(hideRunnable);
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                if (userStartScrollListener != null) {
                    userStartScrollListener.invoke();
                }
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (indicator != null) {
                        indicator.setVisibility(View.GONE);
                    }
                    scheduleHide();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    public boolean isOnHandleStrip(float x) {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int strip = dp(32);
        return rtl ? x <= strip : x >= getWidth() - strip;
    }

    /**
     * Scrolls the list to the position under the given height of the bar and moves the handle and
     * the indicator there.
     */
    public void scrollTo(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int track = getHeight() - handleHeight;
        float fraction = track > 0 ? Math.max(0f, Math.min(1f, (y - handleHeight / 2f) / track)) : 0f;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        int scrollPosition;
        int sectionPosition;
        if (adapter instanceof ProxyUtils) {
            scrollPosition = ((ProxyUtils) adapter).getSectionPosition(fraction, true);
            sectionPosition = ((ProxyUtils) adapter).getSectionPosition(fraction, false);
        } else {
            scrollPosition = Math.round(fraction * (itemCount - 1));
            sectionPosition = scrollPosition;
        }
        scrollPosition = Math.max(0, Math.min(itemCount - 1, scrollPosition));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(scrollPosition, 0);
        } else {
            recyclerView.scrollToPosition(scrollPosition);
        }
        handle.setTranslationY(fraction * Math.max(0, track));
        if (indicator != null) {
            String name = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSectionName(sectionPosition) : null;
            if (TextUtils.isEmpty(name)) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setText(name);
                indicator.setVisibility(View.VISIBLE);
                float top = handle.getTranslationY() + handleHeight / 2f - indicator.getHeight() / 2f;
                indicator.setTranslationY(Math.max(0f, Math.min(getHeight() - indicator.getHeight(), top)));
            }
        }
    }
}
