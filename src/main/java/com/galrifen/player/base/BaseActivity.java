/*
 * Base activity that fixes the setup order for every screen built on it. onCreate optionally
 * registers with EventBus, sets the layout from getLayoutId, applies status-bar flags chosen from
 * the skin and API level, hides the support action bar, subscribes to skin changes and finally
 * runs setupToolBar. setupToolBar places a CommonToolBar in the container from
 * getToolBarContainer, then calls initViews and afterToolBarSetup, so subclasses can rely on the
 * layout and toolbar existing there. The saved language is applied when the base context is
 * attached, to the override configuration and on every configuration change. onDestroy undoes the
 * EventBus and skin registrations.
 */
package com.galrifen.player.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.player.ui.widget.toolbar.CommonToolBar;
import com.galrifen.vmplayer.R;
import app.util.LogUtil;
import e.g.a.skin.compat.SkinManager;
import app.animation.view.AnimationHost;
import app.animation.view.ViewChecker;
import app.player.base.util.LocaleUtils;
import app.player.base.util.StatusBarUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import skin.support.utils.SkinPreference;

public abstract class BaseActivity extends AppCompatActivity implements AnimationHost {
    public CommonToolBar toolBar;

    /**
     * Registered with SkinManager from onCreate until onDestroy; each successful skin load
     * re-evaluates the status bar through updateStatusBar.
     */
    public final SkinManager.SkinLoaderAdapter skinChangeListener = new SkinManager.SkinLoaderAdapter() {
        @Override
        public void onSuccess() {
            BaseActivity.this.updateStatusBar();
        }
    };

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Read once by onCreate and passed to setContentView, so views of that layout can be found
     * from setupToolBar onward.
     */
    public abstract int getLayoutId();

    /**
     * Called twice by setupToolBar: null on the first call skips the toolbar entirely, while null
     * on the second call after a non-null first one throws.
     */
    public abstract ViewGroup getToolBarContainer();

    public abstract void initViews();

    /**
     * Only gates registration; onDestroy unregisters whenever EventBus reports this activity as
     * registered.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Throws until setupToolBar has built a toolbar, which never happens when getToolBarContainer
     * returns null.
     */
    public final CommonToolBar getToolBar() {
        CommonToolBar commonToolBar = this.toolBar;
        if (commonToolBar != null) {
            return commonToolBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        throw null;
    }

    public void updateStatusBar() {
        SkinPreference instance = SkinPreference.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "SkinPreference.getInstance()");
        // Only the skin named "light" on API 21 or later takes the second call; any other skin
        // name, or an older API, takes the first. onCreate makes the same choice from
        // SkinManager.isDarkSkin instead of the skin name.
        if (!Intrinsics.areEqual((Object) instance.getSkinName(), (Object) "light") || Build.VERSION.SDK_INT < 21) {
            StatusBarUtil.clearLightStatusBarActivity(this);
        } else {
            StatusBarUtil.clearLightStatusBarActivityFor(this);
        }
    }

    public void setupToolBar() {
        if (getToolBarContainer() != null) {
            // 6 marks the attribute set and style arguments as defaulted
            setToolBar(new CommonToolBar(this, null, 0, 6, null));
            getToolBar().setToolBarCallback(this);
            ViewGroup toolBarContainer = getToolBarContainer();
            if (toolBarContainer != null) {
                toolBarContainer.addView(getToolBar());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // initViews runs whether or not a toolbar was created, and when one was, it is already in
        // its container.
        initViews();
        afterToolBarSetup();
    }

    public void afterToolBarSetup() {
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "newBase");
        // The saved language is applied to the incoming context before super stores it as the base
        // context.
        LocaleUtils.applySavedLanguage(context);
        super.attachBaseContext(context);
    }

    public final void setToolBar(CommonToolBar commonToolBar) {
        Intrinsics.checkParameterIsNotNull(commonToolBar, "<set-?>");
        this.toolBar = commonToolBar;
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            // Forces the locale that LocaleUtils reports for this activity onto any override
            // configuration; a null configuration is passed through unchanged.
            configuration.setLocale(LocaleUtils.instance.getContextLocale(this));
            configuration.uiMode = configuration.uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade_in and fade_out pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkParameterIsNotNull(configuration, "newConfig");
        LocaleUtils.applySavedLanguage(this);
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        // The incoming configuration is ignored: super receives the resources' configuration as it
        // stands after the saved language is reapplied.
        super.onConfigurationChanged(resources.getConfiguration());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Calling super's version bypasses any setContentView override in subclasses, so the frame
        // layout always becomes the window content.
        super.setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtil.setTranslucentStatusBarForActivity(this, 0.0f);
        }
        if (SkinManager.Companion.isDarkSkin() || Build.VERSION.SDK_INT < 21) {
            StatusBarUtil.clearLightStatusBarActivity(this);
        } else {
            StatusBarUtil.clearLightStatusBarActivityFor(this);
        }
        if (getSupportActionBar() != null) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Added before setupToolBar so skin changes during initViews are already delivered;
        // removed again in onDestroy.
        SkinManager.Companion.getInstance().addListener(this.skinChangeListener);
        setupToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtil.logWithFormat("BaseActivity", "onDestroy");
        SkinManager.Companion.getInstance().removeListener(this.skinChangeListener);
    }

    @Override
    public void onViewChecked(View view, int i) {
        ViewChecker.INSTANCE.checkView(this, view, i);
    }
}
