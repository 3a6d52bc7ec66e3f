/*
 * Adds a presenter to the full-screen activity base. createPresenter is called once in onCreate
 * after the base setup, its onCreate runs, and it is registered as an observer of the activity
 * lifecycle. onDestroy undoes this in reverse, removing the observer and calling the presenter's
 * onPause before the base teardown.
 */
package com.galrifen.player.base;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.galrifen.player.mvp.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFullScreenMvpActivity<T extends BasePresenter<?, ?>> extends BaseFullScreenActivity {
    public T presenter;

    public abstract T createPresenter();

    public final T getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null result from createPresenter throws here, after the base onCreate has already run.
        this.presenter = createPresenter();
        T t = this.presenter;
        if (t != null) {
            t.onCreate();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        Lifecycle lifecycle = getLifecycle();
        T t2 = this.presenter;
        if (t2 != null) {
            lifecycle.addObserver(t2);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        T t = this.presenter;
        if (t != null) {
            getLifecycle().removeObserver(t);
            t.onPause();
        }
        super.onDestroy();
    }
}
