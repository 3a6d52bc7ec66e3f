/*
 * Adds a presenter to the titled activity by creating it at the start of setupToolBar, which
 * BaseActivity.onCreate calls last. The presenter therefore exists after the frame layout is set
 * but before the toolbar, initViews and afterToolBarSetup. A null presenter is tolerated. View
 * lookups are cached in viewCache4 instead of the parent's map, and onDestroy runs the base
 * teardown before the presenter's onPause and dropping the reference.
 */
package com.galrifen.player.base;

import android.view.View;

import app.mvp.LifecycleView;
import app.mvp.MessageView;

import java.util.HashMap;

public abstract class BaseTitleMvpActivity<T extends LifecycleView> extends BaseTitleActivity implements MessageView {
    public T presenter;
    public HashMap viewCache4;

    public abstract T createPresenter();

    @Override
    public View findViewCached(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache4.put(Integer.valueOf(i), view);
        }

        return view;
    }

    @Override
    public void setupToolBar() {
        this.presenter = createPresenter();
        LifecycleView lifecycleView = this.presenter;
        if (lifecycleView != null) {
            lifecycleView.onCreate();
        }
        super.setupToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleView lifecycleView = this.presenter;
        if (lifecycleView != null) {
            lifecycleView.onPause();
        }
        this.presenter = null;
    }
}
