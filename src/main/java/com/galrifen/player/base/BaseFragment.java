package com.galrifen.player.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import e.g.a.skin.compat.SkinLoaderAdapter;
import e.g.a.skin.compat.ThemeUtils;
import app.animation.view.AnimationHost;
import app.animation.view.ViewChecker;
import d.a.OnBackPressedCallback;
import d.s.r.a;
import g.w.d.Intrinsics;
import m.b.a.EventBus;

import java.util.HashMap;

/**
 * Fragment base: inflates getLayoutId() (0 keeps the default view), wires the toolbar, back
 * handling and skin listener once the view exists, then calls initData, onInit and onViewReady in
 * that order.
 */
public abstract class BaseFragment extends Fragment implements AnimationHost {

    public View rootView;
    public Context appContext;

    public ViewGroup toolBarContainer;
    public CommonToolBar toolBar;
    public final String className;
    public HashMap viewCache;
    public final SkinLoaderAdapter skinChangeListener = new SkinLoaderAdapter() {
        @Override
        public void onSkinChanged() {
            BaseFragment.this.onSkinChanged();
        }
    };

    public BaseFragment() {
        // Captured at construction, so each subclass reports its own simple name.
        String simpleName = getClass().getSimpleName();
        Intrinsics.a((Object) simpleName, "this::class.java.simpleName");
        this.className = simpleName;
    }

    public abstract int getLayoutId();

    public void onSkinChanged() {
    }

    public abstract void initData(Bundle bundle);

    public boolean isBackCallbackEnabled() {
        return true;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public ViewGroup getToolBarContainer() {
        return this.toolBarContainer;
    }

    public final CommonToolBar getToolBar() {
        CommonToolBar commonToolBar = this.toolBar;
        if (commonToolBar != null) {
            return commonToolBar;
        }
        Intrinsics.d("toolBar");
        throw null;
    }

    public final String getClassName() {
        return this.className;
    }


    public final Context getAppContext() {
        return this.appContext;
    }

    public final View getRootView() {
        return this.rootView;
    }

    @Override
    public void navigateBack() {
        // Pops the navigation back stack; onBackPressed does the same unless overridden.
        a.a(this).h();
    }

    public void onBackPressed() {
        a.a(this).h();
    }

    @Override
    public void a(Context context) {
        Intrinsics.b(context, "context");
        super.a(context);
        // Keeps the attach context for getAppContext(); it stays null before attach.
        this.appContext = context;
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.b(layoutInflater, "inflater");
        this.rootView = super.a(layoutInflater, viewGroup, bundle);
        int layoutId = getLayoutId();
        // A layout id of 0 means no inflation here, leaving whatever view the superclass returned.
        if (layoutId != 0) {
            this.rootView = layoutInflater.inflate(layoutId, viewGroup, false);
        }
        // Registered while creating the view and unregistered in E0, so it is tied to the view
        // lifecycle.
        if (isEventBusEnabled() && !EventBus.d().a(this)) {
            EventBus.d().c(this);
        }
        return this.rootView;
    }

    public void onInit(Bundle bundle) {
    }

    public void onViewReady() {
    }

    @Override
    public void G0() {
        super.G0();
        clearViewCache();
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        // With no root view nothing is wired up and initData/onInit/onViewReady are never called.
        if (this.rootView != null) {
            ThemeUtils.getInstance().addListener(this.skinChangeListener);
            if (getToolBarContainer() != null) {
                Context context = getContext();
                if (context != null) {
                    Intrinsics.a(context, "context!!");
                    // 6 marks the attribute set and style arguments as defaulted
                    this.toolBar = new CommonToolBar(context, null, 0, 6, null);
                    getToolBar().setToolBarCallback(this);
                    ViewGroup toolBarContainer = getToolBarContainer();
                    if (toolBarContainer != null) {
                        toolBarContainer.addView(getToolBar());
                    } else {
                        Intrinsics.a();
                        throw null;
                    }
                } else {
                    Intrinsics.a();
                    throw null;
                }
            }
            if (isBackCallbackEnabled()) {
                // Tied to this fragment's lifecycle through the owner argument, so the callback
                // goes away with the fragment instead of staying with the activity.
                OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                    @Override
                    public void a() {
                        BaseFragment.this.onBackPressed();
                    }
                };
                ComponentActivity activity = W0();
                Intrinsics.a((Object) activity, "requireActivity()");
                // Throws if the fragment is not attached to an activity.
                activity.h().a(this, callback);
            }
            // Toolbar and back callback exist before subclass init hooks run.
            initData(bundle);
            onInit(bundle);
            onViewReady();
        }
    }

    @Override
    public void E0() {
        super.E0();
        if (isEventBusEnabled() && EventBus.d().a(this)) {
            EventBus.d().d(this);
        }
        // Pairs with the addListener in d(); removing a listener that was never added (null root
        // view) is expected to do nothing.
        ThemeUtils.getInstance().removeListener(this.skinChangeListener);
    }

    @Override
    public void onViewChecked(View view, int i) {
        ViewChecker.checkView(this, view, i);
    }
}
