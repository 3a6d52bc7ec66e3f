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

/**
 * Presenter lives from view creation to view destruction, not the whole fragment lifetime.
 */
public abstract class BaseMvpFragment<T extends LifecycleView> extends BaseFragment implements MessageView {
    public T presenter;
    public HashMap viewCache2;

    public abstract T createPresenter();

    public final T getPresenter() {
        return this.presenter;
    }

    @Override
    public void showMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "message");
        // 0 is Toast.LENGTH_SHORT
        ToastUtils.showToastOnMain(str, 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Created before inflation, so initData and the hooks in onActivityCreated() can use it.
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
        // Cleared before super.onDestroyView, so later callbacks see null and must check for it.
        this.presenter = null;
        super.onDestroyView();
        // Clears only viewCache2; other caches are cleared by their own overrides through
        // super.onDestroyView.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

}
