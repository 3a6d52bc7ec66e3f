package com.galrifen.player.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import e.g.a.skin.compat.SkinManager;
import app.animation.view.AnimationHost;
import app.animation.view.ViewChecker;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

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
    /**
     * Whether the fragment is shown to the user: resumed, not hidden and, inside a pager, the
     * current page.
     */
    public boolean visibleToUser;
    /**
     * Set while a lazy fragment's initData/onInit/onViewReady wait for the fragment to be shown.
     */
    public boolean initPending;
    public Bundle pendingState;
    public final SkinManager.SkinLoaderAdapter skinChangeListener = new SkinManager.SkinLoaderAdapter() {
        @Override
        public void onSuccess() {
            BaseFragment.this.onSkinChanged();
        }
    };

    public BaseFragment() {
        // Captured at construction, so each subclass reports its own simple name.
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "this::class.java.simpleName");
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
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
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
        NavHostFragment.findNavController(this).navigateUp();
    }

    public void onBackPressed() {
        NavHostFragment.findNavController(this).navigateUp();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Keeps the attach context for getAppContext(); it stays null before attach.
        this.appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        int layoutId = getLayoutId();
        // A layout id of 0 means no inflation here, leaving whatever view the superclass returned.
        if (layoutId != 0) {
            this.rootView = layoutInflater.inflate(layoutId, viewGroup, false);
        }
        // Registered while creating the view and unregistered in onDestroy, so it is tied to the
        // view lifecycle.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this.rootView;
    }

    public void onInit(Bundle bundle) {
    }

    public void onViewReady() {
    }

    /**
     * Asks the page to load its data again; pages that show data override it.
     */
    public void refreshData() {
    }

    /**
     * When true, initData, onInit and onViewReady run when the fragment is first shown instead of
     * when its view is created.
     */
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Called each time the fragment is shown to or hidden from the user.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }

    public final void updateVisibility(boolean isVisible) {
        if (isVisible && this.initPending) {
            this.initPending = false;
            Bundle bundle = this.pendingState;
            this.pendingState = null;
            initData(bundle);
            onInit(bundle);
            onViewReady();
        }
        if (this.visibleToUser != isVisible) {
            this.visibleToUser = isVisible;
            onVisibilityChanged(isVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            updateVisibility(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateVisibility(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // With no root view nothing is wired up and initData/onInit/onViewReady are never called.
        if (this.rootView != null) {
            SkinManager.Companion.getInstance().addListener(this.skinChangeListener);
            if (getToolBarContainer() != null) {
                Context context = getContext();
                if (context != null) {
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    // 6 marks the attribute set and style arguments as defaulted
                    this.toolBar = new CommonToolBar(context, null, 0, 6, null);
                    getToolBar().setToolBarCallback(this);
                    ViewGroup toolBarContainer = getToolBarContainer();
                    if (toolBarContainer != null) {
                        toolBarContainer.addView(getToolBar());
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Only a navigation destination takes the back key: a page nested in another
            // fragment (a tab, a list inside a screen) registers later and would otherwise come
            // before its screen's own handling.
            if (isBackCallbackEnabled() && getParentFragment() instanceof NavHostFragment) {
                // Tied to this fragment's lifecycle through the owner argument, so the callback
                // goes away with the fragment instead of staying with the activity.
                OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        BaseFragment.this.onBackPressed();
                    }
                };
                ComponentActivity activity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull((Object) activity, "requireActivity()");
                // Throws if the fragment is not attached to an activity.
                activity.getOnBackPressedDispatcher().addCallback(this, callback);
            }
            // Toolbar and back callback exist before subclass init hooks run.
            if (isLazyLoad()) {
                this.initPending = true;
                this.pendingState = bundle;
            } else {
                initData(bundle);
                onInit(bundle);
                onViewReady();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the addListener in onActivityCreated(); removing a listener that was never
        // added (null root view) is expected to do nothing.
        SkinManager.Companion.getInstance().removeListener(this.skinChangeListener);
    }

    @Override
    public void onViewChecked(View view, int i) {
        ViewChecker.INSTANCE.checkView(this, view, i);
    }
}
