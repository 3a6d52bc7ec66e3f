package com.galrifen.player.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.LifecycleView;
import app.mvp.MessageView;
import app.player.base.util.ToastUtils;
import g.w.d.Intrinsics;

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
        Intrinsics.b(str, "message");
        // 2 marks the duration argument as defaulted
        ToastUtils.showToastOnMain(str, 0, 2, null);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.b(layoutInflater, "inflater");
        // Created before inflation, so initData and the hooks in d() can use it.
        this.presenter = createPresenter();
        T t = this.presenter;
        if (t != null) {
            t.onCreate();
        }
        return super.a(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void G0() {
        T t = this.presenter;
        if (t != null) {
            t.onPause();
        }
        // Cleared before super.G0, so later callbacks see null and must check for it.
        this.presenter = null;
        super.G0();
        // Clears only viewCache2; other caches are cleared by their own overrides through
        // super.G0.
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
