package com.galrifen.player.ui.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import d.a0.a.a;

/**
 * Wraps another pager adapter and forwards every call to it.
 */
public class DelegatingPagerAdapter extends a {
    public final a delegate;

    // Forwards changes of the wrapped adapter to this adapter
    public static class DelegateObserver extends DataSetObserver {
        public final DelegatingPagerAdapter adapter;

        public DelegateObserver(DelegatingPagerAdapter delegatingPagerAdapter) {
            this.adapter = delegatingPagerAdapter;
        }

        /**
         * When the wrapped adapter changes, this adapter notifies its own observers.
         */
        @Override
        public void onChanged() {
            DelegatingPagerAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                DelegatingPagerAdapter.notifyDelegateChanged(adapter2);
            }
        }

        /**
         * Invalidation is handled the same way as a change.
         */
        @Override
        public void onInvalidated() {
            onChanged();
        }
    }

    public static void notifyDelegateChanged(DelegatingPagerAdapter delegatingPagerAdapter) {
        delegatingPagerAdapter.notifyDelegateChanged();
    }

    public int a() {
        return this.delegate.a();
    }

    public CharSequence a(int i) {
        return this.delegate.a(i);
    }

    public Object a(View view, int i) {
        return this.delegate.a(view, i);
    }

    public Object a(ViewGroup viewGroup, int i) {
        return this.delegate.a(viewGroup, i);
    }

    public void a(Parcelable parcelable, ClassLoader classLoader) {
        this.delegate.a(parcelable, classLoader);
    }

    public void a(View view) {
        this.delegate.a(view);
    }

    public void a(View view, int i, Object obj) {
        this.delegate.a(view, i, obj);
    }

    public void a(ViewGroup viewGroup) {
        this.delegate.a(viewGroup);
    }

    public void a(ViewGroup viewGroup, int i, Object obj) {
        this.delegate.a(viewGroup, i, obj);
    }

    public void a(DataSetObserver dataSetObserver) {
        this.delegate.a(dataSetObserver);
    }

    public boolean a(View view, Object obj) {
        return this.delegate.a(view, obj);
    }

    public float b(int i) {
        return this.delegate.b(i);
    }

    public void b() {
        this.delegate.b();
    }

    public void b(View view) {
        this.delegate.b(view);
    }

    public void b(View view, int i, Object obj) {
        this.delegate.b(view, i, obj);
    }

    public void b(ViewGroup viewGroup) {
        this.delegate.b(viewGroup);
    }

    public void b(ViewGroup viewGroup, int i, Object obj) {
        this.delegate.b(viewGroup, i, obj);
    }

    public void c(DataSetObserver dataSetObserver) {
        this.delegate.c(dataSetObserver);
    }

    public Parcelable c() {
        return this.delegate.c();
    }

    public int a(Object obj) {
        return this.delegate.a(obj);
    }

    public DelegatingPagerAdapter(a aVar) {
        this.delegate = aVar;
        // Registering the observer in the constructor keeps this adapter's observers in step with
        // the delegate for its whole life.
        aVar.a(new DelegateObserver(this));
    }

    public a getDelegate() {
        return this.delegate;
    }

    /**
     * Calls the base notify directly; the forwarding b() would notify the delegate again and loop.
     */
    public final void notifyDelegateChanged() {
        super.b();
    }
}
