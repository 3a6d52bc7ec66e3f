/*
 * Creates the presenter and runs its onCreate before BaseActivity.onCreate, so it already exists
 * while the base sets the layout and calls initViews; a null presenter is tolerated. onDestroy
 * runs the base teardown first, then the presenter's onPause, and drops the reference.
 */
package com.galrifen.player.base;

import android.os.Bundle;

import app.mvp.LifecycleView;
import app.mvp.MessageView;

public abstract class BaseMvpActivity<T extends LifecycleView> extends BaseActivity implements MessageView {
    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle bundle) {
        this.presenter = createPresenter();
        LifecycleView lifecycleView = this.presenter;
        if (lifecycleView != null) {
            lifecycleView.onCreate();
        }
        super.onCreate(bundle);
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
