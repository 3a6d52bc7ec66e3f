package com.galrifen.player.ui.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll bar laid over a RecyclerView (a sibling in the same parent, found when the bar is
 * attached): a handle at the end edge that follows the list's scroll position, shows while the list
 * scrolls and fades out shortly after it stops.
 */
public class MaterialScrollBar extends FrameLayout {
    public static final long HIDE_DELAY = 1500L;

    public RecyclerView recyclerView;
    public final View handle;
    public final int handleWidth;
    public final int handleHeight;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0) {
                show();
            }
            refresh();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleHide();
            }
        }
    };

    public MaterialScrollBar(Context context) {
        this(context, null);
    }

    public MaterialScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleWidth = dp(6);
        handleHeight = dp(48);
        handle = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#9E9E9E"));
        drawable.setCornerRadius(dp(3));
        handle.setBackground(drawable);
        LayoutParams params = new LayoutParams(handleWidth, handleHeight, Gravity.END | Gravity.TOP);
        params.setMarginEnd(dp(2));
        addView(handle, params);
        handle.setVisibility(View.INVISIBLE);
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Binds the bar to the list it scrolls; called on attach with the first RecyclerView beside the
     * bar when none was set.
     */
    public void setRecyclerView(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = view;
        if (view != null) {
            view.addOnScrollListener(scrollListener);
        }
        refresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof RecyclerView) {
                    setRecyclerView((RecyclerView) child);
                    break;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The fraction of the list scrolled so far, 0 at the top and 1 at the bottom.
     */
    public float getScrollFraction() {
        if (recyclerView == null) {
            return 0f;
        }
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) range));
    }

    /**
     * Moves the handle to the list's current scroll position.
     */
    public void refresh() {
        int track = getHeight() - handleHeight;
        handle.setTranslationY(track > 0 ? getScrollFraction() * track : 0f);
    }

    /**
     * Shows the handle, only when the list is longer than the screen.
     */
    public void show() {
        removeCallbacks(hideRunnable);
        if (recyclerView != null && recyclerView.canScrollVertically(1) || recyclerView != null && recyclerView.canScrollVertically(-1)) {
            handle.setVisibility(View.VISIBLE);
            handle.animate().cancel();
            handle.setAlpha(1f);
        }
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        handle.animate().alpha(0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                handle.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }
}
