/*
 * A PagerAdapter that forwards every call to a wrapped adapter. The constructor registers a
 * DelegateObserver on that adapter, so each change or invalidation of it also runs this wrapper's
 * base notifyDataSetChanged. Observers registered through this wrapper are stored on the wrapped
 * adapter.
 */
package com.galrifen.player.ui.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class DelegatingPagerAdapter extends PagerAdapter {
    /**
     * Set once in the constructor. A null adapter fails there with a NullPointerException.
     */
    public final PagerAdapter delegate;

    // Forwards changes of the wrapped adapter to this adapter
    public static class DelegateObserver extends DataSetObserver {
        public final DelegatingPagerAdapter adapter;

        public DelegateObserver(DelegatingPagerAdapter delegatingPagerAdapter) {
            this.adapter = delegatingPagerAdapter;
        }

        /**
         * Changes in the wrapped adapter arrive here and are passed to the base notify of this
         * wrapper.
         */
        @Override
        public void onChanged() {
            DelegatingPagerAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                DelegatingPagerAdapter.notifyDelegateChanged(adapter2);
            }
        }

        @Override
        public void onInvalidated() {
            // An invalidation is handled the same way as a change.
            onChanged();
        }
    }

    public static void notifyDelegateChanged(DelegatingPagerAdapter delegatingPagerAdapter) {
        delegatingPagerAdapter.notifyDelegateChanged();
    }

    public int getCount() {
        return this.delegate.getCount();
    }

    public CharSequence getPageTitle(int i) {
        return this.delegate.getPageTitle(i);
    }

    public Object instantiateItem(View view, int i) {
        return this.delegate.instantiateItem(view, i);
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return this.delegate.instantiateItem(viewGroup, i);
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        this.delegate.restoreState(parcelable, classLoader);
    }

    public void finishUpdate(View view) {
        this.delegate.finishUpdate(view);
    }

    public void destroyItem(View view, int i, Object obj) {
        this.delegate.destroyItem(view, i, obj);
    }

    public void finishUpdate(ViewGroup viewGroup) {
        this.delegate.finishUpdate(viewGroup);
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        this.delegate.destroyItem(viewGroup, i, obj);
    }

    /**
     * The observer is added to the wrapped adapter rather than this wrapper, so it hears the
     * wrapped adapter's notifications directly.
     */
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.registerDataSetObserver(dataSetObserver);
    }

    public boolean isViewFromObject(View view, Object obj) {
        return this.delegate.isViewFromObject(view, obj);
    }

    public float getPageWidth(int i) {
        return this.delegate.getPageWidth(i);
    }

    /**
     * This call notifies the wrapped adapter, whose DelegateObserver then calls
     * notifyDelegateChanged. The wrapped adapter's observers and this wrapper's base notify
     * therefore both run from one call.
     */
    public void notifyDataSetChanged() {
        this.delegate.notifyDataSetChanged();
    }

    public void startUpdate(View view) {
        this.delegate.startUpdate(view);
    }

    public void setPrimaryItem(View view, int i, Object obj) {
        this.delegate.setPrimaryItem(view, i, obj);
    }

    public void startUpdate(ViewGroup viewGroup) {
        this.delegate.startUpdate(viewGroup);
    }

    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        this.delegate.setPrimaryItem(viewGroup, i, obj);
    }

    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.unregisterDataSetObserver(dataSetObserver);
    }

    public Parcelable saveState() {
        return this.delegate.saveState();
    }

    public int getItemPosition(Object obj) {
        return this.delegate.getItemPosition(obj);
    }

    /**
     * Registering here means any change in the wrapped adapter reaches this wrapper from
     * construction on.
     */
    public DelegatingPagerAdapter(PagerAdapter aVar) {
        this.delegate = aVar;
        aVar.registerDataSetObserver(new DelegateObserver(this));
    }

    public PagerAdapter getDelegate() {
        return this.delegate;
    }

    /**
     * Calls the base notify directly; the forwarding notifyDataSetChanged() would notify the
     * delegate again and loop.
     */
    public final void notifyDelegateChanged() {
        super.notifyDataSetChanged();
    }
}
