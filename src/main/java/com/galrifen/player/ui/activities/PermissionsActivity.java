/*
 * Gates app start-up on the storage permission while showing a splash layout. getLayoutId
 * registers the activity as an application lifecycle listener. onCreate then finishes at once for
 * a share hand-off, restores presenter state after recreation, or runs Bootstrap and the
 * presenter's permission checks when the scheduler reports alpha enabled. onProjectFinish runs the
 * same checks when the listener reports completion. Permission results go to the presenter on
 * success, or else open a rationale dialog or a settings dialog. isFirstTips, kept in preferences
 * under firstTipsKey, tells the presenter whether the failure or success came before the first
 * rationale dialog.
 */
package com.galrifen.player.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrifen.player.base.BaseFullScreenMvpActivity;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.mvp.presenter.PermissionsPresenter;
import com.galrifen.vmplayer.R;

import app.common.handler.MainHandler;
import player.control.util.Logger;
import app.player.base.util.SystemUiUtils;
import app.config2.AppConfig;
import app.mvp.contract.PermissionView;
import app.shared.main.init.scheduler.SchedulerProvider;
import app.task.Bootstrap;
import app.task.flow.LifecycleListener;
import app.ui.dialog.NormalTipDialog2;
import app.util.LogUtil;
import app.util.PreferencesUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PermissionsActivity extends BaseFullScreenMvpActivity<PermissionsPresenter> implements PermissionView, LifecycleListener {

    /**
     * Preference key for the first-prompt flag. It reads as true while absent and is written false
     * by showPermissionDialog. It is a static, non-final field, so every instance shares it.
     */
    public static String firstTipsKey = "mIsFirstTips";

    static {
        new Companion(null);
    }

    public HashMap viewCache;
    /**
     * Mirrors the stored first-prompt flag. initViews loads it, showPermissionDialog clears it,
     * and it is passed to onAuthSucceeded and trackAuthFail.
     */
    public boolean isFirstTips = true;

    /**
     * Besides giving the layout, this sets the status bar mode and registers the application
     * listener. onDestroy removes the listener, so these side effects happen wherever the base
     * class asks for the layout id.
     */
    @Override
    public int getLayoutId() {
        SystemUiUtils.setStatusBarMode(this, View.GONE);
        QuantumApplication.getInstance().addListener(this);
        return R.layout.activity_permissions;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Logger.log("PermissionsActivity", Integer.toHexString(intent.getFlags()));
        // The stored flag defaults to true. A null Boolean from the preference helper leads to
        // throwNpe at the end of the method.
        Boolean bool = PreferencesUtils.getBoolean(firstTipsKey, true);
        if (bool != null) {
            this.isFirstTips = bool.booleanValue();
            if (AppConfig.isVidPlayerFamily()) {
                ImageView imageView = (ImageView) findCachedView(R.id.ivSplashColorful);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "ivSplashColorful");
                // 8 and 0 are View.GONE and View.VISIBLE. The colourful splash image is hidden
                // only in the VidPlayer family flavours.
                imageView.setVisibility(8);
                return;
            }
            ImageView imageView2 = (ImageView) findCachedView(R.id.ivSplashColorful);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivSplashColorful");
            imageView2.setVisibility(0);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * -1 is the platform value for a denied permission. For example, {0, -1} gives false, while an
     * empty array gives true because the loop never runs.
     */
    public final boolean hasAllPermissionsGranted(int[] iArr) {
        for (int i : iArr) {
            if (i == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the first-prompt flag in memory and in preferences before the dialog shows, so every
     * later result reports a repeat attempt. A touch outside the dialog cannot dismiss it. Only
     * the positive or negative button closes it.
     */
    public final void showPermissionDialog() {
        PreferencesUtils.putBoolean(firstTipsKey, false);
        this.isFirstTips = false;
        String string = getString(R.string.string_permision);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.string_permision)");
        NormalTipDialog2 dialog = new NormalTipDialog2(this, string, new NormalTipDialog2.NormalTipListener() {
            @Override
            public void onPositive() {
                // The presenter is required here. A null presenter throws instead of dropping the
                // user's choice.
                PermissionsPresenter presenter = (PermissionsPresenter) getPresenter();
                if (presenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                presenter.onAuthOk();
            }

            @Override
            public void onNegative() {
                PermissionsPresenter presenter = (PermissionsPresenter) getPresenter();
                if (presenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                presenter.onAuthCancel();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shown when the rationale may no longer be shown. Positive leads to onAuthSet and negative to
     * onAuthCancel, the same cancel path as the rationale dialog. The first-prompt flag is left
     * unchanged.
     */
    public final void showSettingsDialog() {
        String string = getString(R.string.string_permision_setting);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.string_permision_setting)");
        NormalTipDialog2 dialog = new NormalTipDialog2(this, string, new NormalTipDialog2.NormalTipListener() {
            @Override
            public void onPositive() {
                PermissionsPresenter presenter = (PermissionsPresenter) getPresenter();
                if (presenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                presenter.onAuthSet();
            }

            @Override
            public void onNegative() {
                PermissionsPresenter presenter = (PermissionsPresenter) getPresenter();
                if (presenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                presenter.onAuthCancel();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onTaskFinish(String str) {
        Intrinsics.checkParameterIsNotNull(str, "taskName");
        LogUtil.logMessage("PermissionsActivity  onTaskFinish ==== " + str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str = "dev===onCreate==";
        LogUtil.logFormatted(str, new Object[0]);
        super.onCreate(bundle);
        Intent intent = getIntent();
        // When the intent carries the share-from-player extra set to true, the activity finishes
        // without any permission or start-up work.
        if (intent == null || !intent.getBooleanExtra("extra_share_from_player_base", false)) {
            // On recreation, only presenter state is restored. Permission checks and Bootstrap
            // are not run again from here.
            if (bundle != null) {
                PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
                if (permissionsPresenter != null) {
                    permissionsPresenter.restoreState(bundle);
                    return;
                }
                return;
            }
            SchedulerProvider instance = SchedulerProvider.get(QuantumApplication.getInstance());
            Intrinsics.checkExpressionValueIsNotNull(instance, "SchedulerProvider.get(Qu…plication.getInstance())");
            // Startup runs here only if the start-up flow has already finished. Otherwise
            // onProjectFinish starts it once the project completes.
            if (instance.isAlphaEnabled()) {
                // Bootstrap runs before the permission check. A null presenter at either call
                // throws, after Bootstrap has already started.
                Bootstrap.instance.init();
                LogUtil.logMessage("PermissionsActivity === initView");
                PermissionsPresenter permissionsPresenter2 = (PermissionsPresenter) getPresenter();
                if (permissionsPresenter2 != null) {
                    permissionsPresenter2.checkPermissions();
                    PermissionsPresenter permissionsPresenter3 = (PermissionsPresenter) getPresenter();
                    if (permissionsPresenter3 != null) {
                        permissionsPresenter3.checkInstallFirstLaunch();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            // The presenter is released before the application listener is removed. A null
            // presenter throws, and then the listener stays registered.
            permissionsPresenter.onRelease();
            QuantumApplication.getInstance().removeListener(this);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        String str = "dev===onNewIntent==";
        LogUtil.logFormatted(str, new Object[0]);
        setIntent(intent);
        super.onNewIntent(intent);
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            permissionsPresenter.reparseIntent();
        }
        PermissionsPresenter permissionsPresenter2 = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter2 != null) {
            permissionsPresenter2.checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkParameterIsNotNull(strArr, "permissions");
        Intrinsics.checkParameterIsNotNull(iArr, "grantResults");
        if (i == 0 && hasAllPermissionsGranted(iArr)) {
            PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
            if (permissionsPresenter != null) {
                permissionsPresenter.onAuthSucceeded(this.isFirstTips);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } else {
            PermissionsPresenter permissionsPresenter2 = (PermissionsPresenter) getPresenter();
            if (permissionsPresenter2 != null) {
                permissionsPresenter2.trackAuthFail(this.isFirstTips);
                // From API 23 the rationale check decides the dialog. When it returns false for
                // external-storage write, the settings dialog opens instead of the rationale one.
                // Only that permission is checked, whatever was denied. Older versions always get
                // the rationale dialog.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        showSettingsDialog();
                        return;
                    } else {
                        showPermissionDialog();
                        return;
                    }
                } else {
                    showPermissionDialog();
                    return;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            permissionsPresenter.restoreState(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            permissionsPresenter.handleAuthResult(this);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            permissionsPresenter.saveState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void dismissLoading() {
        if ((ProgressBar) findCachedView(R.id.bgSplashBar) != null) {
            ProgressBar progressBar = (ProgressBar) findCachedView(R.id.bgSplashBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "bgSplashBar");
            progressBar.setVisibility(8);
        }
    }

    @Override
    public PermissionsPresenter createPresenter() {
        return new PermissionsPresenter(this);
    }

    @Override
    public PermissionsActivity getContext() {
        return this;
    }

    @Override
    public void onProjectStart() {
    }

    @Override
    public void onProjectFinish() {
        LogUtil.logMessage("PermissionsActivity ==== onProjectFinish");
        PermissionsPresenter permissionsPresenter = (PermissionsPresenter) getPresenter();
        if (permissionsPresenter != null) {
            permissionsPresenter.checkPermissions();
            // Runs on the main thread after the permission check is queued.
            // The install time is written only while the stored value is 0, so later runs keep the
            // first timestamp.
            MainHandler.post(2, new Runnable() {
                @Override
                public final void run() {
                    PermissionsPresenter presenter = (PermissionsPresenter) getPresenter();
                    if (presenter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    presenter.checkInstallFirstLaunch();
                    // Records the install time only once.
                    if (PreferencesUtils.getLong("app_install_time") == 0L) {
                        PreferencesUtils.putLong("app_install_time", System.currentTimeMillis());
                    }
                }
            });
            // Bootstrap.init is also called from onCreate when alpha is already enabled, so it
            // may run on both paths.
            Bootstrap.instance.init();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void setLoading(boolean z) {
        if (z) {
            ProgressBar progressBar = (ProgressBar) findCachedView(R.id.bgSplashBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "bgSplashBar");
            progressBar.setVisibility(0);
            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.bgSplash);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "bgSplash");
            constraintLayout.setVisibility(8);
            View findCachedView = findCachedView(R.id.loadingBackground);
            Intrinsics.checkExpressionValueIsNotNull(findCachedView, "loadingBackground");
            findCachedView.setVisibility(0);
            return;
        }
        View findCachedView2 = findCachedView(R.id.loadingBackground);
        Intrinsics.checkExpressionValueIsNotNull(findCachedView2, "loadingBackground");
        findCachedView2.setVisibility(8);
        ProgressBar progressBar2 = (ProgressBar) findCachedView(R.id.bgSplashBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar2, "bgSplashBar");
        progressBar2.setVisibility(8);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.bgSplash);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "bgSplash");
        constraintLayout2.setVisibility(0);
    }

    /**
     * Looks the view up in the activity's content. A null result is stored but treated as a miss,
     * so the next call searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
