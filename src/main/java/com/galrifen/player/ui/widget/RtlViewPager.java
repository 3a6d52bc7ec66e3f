/*
 * Reverses a ViewPager's pages in a right-to-left layout while callers keep working in adapter
 * order. When setAdapter runs in RTL, the adapter is wrapped in a ReversingAdapter, and every
 * position crossing the boundary goes through reverse(), which counts from the other end only
 * while that wrapper is installed. Each page listener is wrapped in a ReversingListener that
 * converts positions and scroll offsets back to adapter order, and the map of wrappers lets
 * removal find the wrapper that was actually registered with the superclass.
 */
package com.galrifen.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.player.base.util.ContextKt;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that, in a right-to-left layout, shows its pages in reverse order, so the first page
 * is the rightmost one. Callers keep using the adapter's own positions: the current item, the page
 * change callbacks and the adapter returned by getAdapter are all in adapter order.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Maps each caller's listener to the wrapper registered with the superclass, so remove and
     * clear can reach the wrapper the caller never sees.
     */
    public final Map<OnPageChangeListener, ReversingListener> reversingListeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The direction is read only inside setAdapter, so it decides whether the adapter is wrapped
     * at the time it is set.
     */
    public boolean isRtl() {
        return ContextKt.isRtl(getContext());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // In left-to-right layouts, or with a null adapter, nothing is wrapped and reverse()
        // leaves every position as it is.
        if (adapter != null && isRtl()) {
            super.setAdapter(new ReversingAdapter(adapter));
            // Opens on the adapter's first page, which is the last one of the reversed adapter.
            super.setCurrentItem(adapter.getCount() - 1, false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers get back the adapter they set, never the wrapper; code in this class uses
        // super.getAdapter() when it needs to know whether wrapping is active.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).getDelegate() : adapter;
    }

    /**
     * Maps between reversed and adapter positions, and the same formula works in both directions:
     * with 4 pages, 0 becomes 3 and 3 becomes 0. Positions are returned unchanged when the adapter
     * is not wrapped.
     */
    public int reverse(int position) {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? adapter.getCount() - position - 1 : position;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Listeners are wrapped even in left-to-right layouts, where the wrapper passes positions
        // through unchanged.
        ReversingListener reversingListener = new ReversingListener(listener);
        this.reversingListeners.put(listener, reversingListener);
        super.addOnPageChangeListener(reversingListener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversingListener = this.reversingListeners.remove(listener);
        if (reversingListener != null) {
            super.removeOnPageChangeListener(reversingListener);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        // Both the superclass's list and the map are emptied, so no stale wrapper stays reachable.
        super.clearOnPageChangeListeners();
        this.reversingListeners.clear();
    }

    /**
     * Serves the wrapped adapter's pages in reverse order.
     */
    public class ReversingAdapter extends DelegatingPagerAdapter {
        public ReversingAdapter(PagerAdapter adapter) {
            super(adapter);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = super.getItemPosition(object);
            // Negative results are ViewPager's special codes for an unchanged or removed page, so
            // they pass through unflipped; a real position is flipped, e.g. 1 of 5 becomes 3.
            return position < 0 ? position : getCount() - position - 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(getCount() - position - 1);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(getCount() - position - 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, getCount() - position - 1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, getCount() - position - 1, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, getCount() - position - 1, object);
        }
    }

    /**
     * Hands page positions to the wrapped listener in adapter order.
     */
    public class ReversingListener implements OnPageChangeListener {
        public final OnPageChangeListener listener;

        public ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A worked case: with 3 pages, reversed position 0 at offset 0.25 is reported as
            // adapter page 1 at offset 0.75, with the pixel offset measured from the other side of
            // the view's width.
            if (RtlViewPager.super.getAdapter() instanceof ReversingAdapter && positionOffset > 0f) {
                // Between reversed pages p and p + 1 lie adapter pages reverse(p + 1) and reverse(p).
                this.listener.onPageScrolled(reverse(position + 1), 1f - positionOffset, getWidth() - positionOffsetPixels);
            } else {
                this.listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.listener.onPageScrollStateChanged(state);
        }
    }
}
