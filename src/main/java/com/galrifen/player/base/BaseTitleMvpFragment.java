/*
 * Combines the titled fragment with a presenter: createPresenter runs in onCreateView before the
 * layout is inflated, and onDestroyView calls the presenter's onPause and drops it, so each view
 * lifetime gets a fresh presenter. Cached lookups move to viewCache5, which BaseTitleFragment's
 * container and content lookups reach through virtual dispatch. showMessage shows its text as a
 * short toast through ToastUtils.
 */
package com.galrifen.player.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.LifecycleView;
import app.mvp.MessageView;
import app.player.base.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseTitleMvpFragment<T extends LifecycleView> extends BaseTitleFragment implements MessageView {
    public T presenter;
    public HashMap viewCache5;

    public abstract T createPresenter();

    public final T getPresenter() {
        return this.presenter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Created before inflation, so initData and the hooks in onActivityCreated() can reach it.
        this.presenter = createPresenter();
        T t = this.presenter;
        if (t != null) {
            t.onCreate();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        T t = this.presenter;
        if (t != null) {
            t.onPause();
        }
        // Cleared before super.onDestroyView; anything that runs later sees a null presenter.
        this.presenter = null;
        super.onDestroyView();
        // The clearViewCache override below clears viewCache5 only.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache5;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Used by BaseTitleFragment's onActivityCreated and initData through virtual dispatch; returns
     * null without caching when the fragment has no view.
     */
    @Override
    public View findViewCached(int i) {
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }
        View view = (View) this.viewCache5.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache5.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void showMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "message");
        // 0 is Toast.LENGTH_SHORT
        ToastUtils.showToastOnMain(str, 0);
    }
}
