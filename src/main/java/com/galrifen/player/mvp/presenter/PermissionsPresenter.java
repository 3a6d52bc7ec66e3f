/*
 * Runs the launch screen that works out how the app was opened and where to go next. The
 * constructor records the start time and turns the launch intent into an OpenSourceContract whose
 * numeric type marks the entry point. onCreate captures the activity and registers for EventBus
 * events, and onPause undoes the registration. checkPermissions asks for storage access if needed.
 * checkAuthThenProceed then waits for the video list when the repository is not loaded, and
 * dispatchOpenSource tracks the entry and, once the rest of displayDelay has passed, opens the
 * source unless the app has gone to the background.
 */
package com.galrifen.player.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.mvp.BasePresenter;
import com.galrifen.player.ui.activities.PermissionsActivity;
import com.galrifen.videoplayer.feature.audio.player.activity.AudioPlayerDetailActivity;
import com.galrifen.videoplayer.feature.player.ui.PlayerActivity;
import com.galrifen.vmplayer.R;

import app.common.handler.MainHandler;
import app.ad.interstitial.InterstitialAdManager;
import app.player.base.util.AppManager;
import app.player.base.util.AppFrontBackHelper;
import app.player.base.util.ToastUtils;
import app.ads.AdManager;
import app.player.main.ad.AdSlots;
import app.task.Bootstrap;
import app.billing.BillingManager;
import app.billing.VideoRepository;
import app.mvp.MessageView;
import app.mvp.contract.PermissionView;
import app.mvp.contract.Sortable;
import app.mvp.impl.VideoListSource;
import e.g.a.open.source.OpenSourceContract;
import e.g.a.open.source.OpenSourceFactory;
import app.util.DownloadQueue;
import app.util.LogUtil;
import app.util.PermissionChecker;
import app.util.PreferencesUtils;
import app.util.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionsPresenter extends BasePresenter<PermissionView, MessageView> implements Sortable {
    /**
     * Both storage permissions are requested together, so if either is denied both are asked for
     * again.
     */
    public static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Checks which permissions are still denied; it is built on the application context.
     */
    public PermissionChecker launchHelper;
    /**
     * Source of the video list that checkAuthThenProceed waits on when the repository is not yet
     * loaded.
     */
    public VideoListSource permissionRequester;
    /**
     * Set from the view in initActivity, so it is null before onCreate.
     */
    public PermissionsActivity activity;
    /**
     * Minimum time in ms the screen stays before the source opens; dispatchOpenSource raises it to
     * 2000 for plain launches in offline mode.
     */
    public long displayDelay = 200;
    /**
     * Construction time in ms, which getRemainingDelay and the start tracking measure from.
     */
    public long startTime = 0;
    /**
     * Entry point parsed from the intent or restored from saved state; it is null until one of
     * those runs.
     */
    public OpenSourceContract openSource = null;
    /**
     * Set when handleAuthResult cancels a queued placement, so that the next call with neither the
     * started nor the finished flag set closes the activity.
     */
    public boolean pendingFinish;

    public PermissionsPresenter(PermissionView view) {
        super(view);
        startTime = System.currentTimeMillis();
        launchHelper = new PermissionChecker(QuantumApplication.getInstance());
        permissionRequester = new VideoListSource();
        parseIntent();

        // A tracker start time is recorded here only when the policy has not yet been accepted.
        if (!QuantumApplication.getInstance().isPolicyAccepted()) {
            Tracker.getInstance().setStartTime(System.currentTimeMillis());
        }

    }

    /**
     * Finishes the given activity, then asks AppManager to move the app to the background.
     */
    public final void closeActivity(Activity activity) {
        activity.finish();
        AppManager.getInstance().moveToBackground();
    }

    public void handleAuthResult(Activity activity) {

        // Clears the started/finished flags, then either dismisses loading or closes the activity
        if (openSource.isStarted() || openSource.isFinished()) {
            boolean cancelStatus = false;
            // The started flag is checked first, so when both flags are set only the started
            // placement is cancelled.
            if (openSource.isStarted()) {
                cancelStatus = DownloadQueue.cancel(AdSlots.PLACEMENT_STARTED);
            } else {
                cancelStatus = DownloadQueue.cancel(AdSlots.PLACEMENT_FINISHED);
            }

            pendingFinish = true;
            openSource.setStarted(false);
            openSource.setFinished(false);
            // A successful cancel keeps the screen and only hides the loading state; a failed
            // cancel closes the activity at once.
            if (cancelStatus) {
                if (view != null) {
                    view.dismissLoading();
                }
            } else {
                closeActivity(activity);
            }

        } else {
            // With neither flag set, a finish left pending by an earlier call closes the activity
            // now. The flag is then cleared, so this happens only once.
            if (pendingFinish) {
                closeActivity(activity);
                pendingFinish = false;
            }
        }
    }

    public void onRelease() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onCreate; events stop arriving while the screen is paused.
        EventBus.getDefault().unregister(this);
    }

    public void checkPermissions() {
        // If any storage permission is denied, the system request is shown; otherwise the flow
        // goes straight to checkAuthThenProceed.
        if (launchHelper.anyPermissionDenied(storagePermissions)) {
            requestStoragePermissions(storagePermissions);
        } else {
            checkAuthThenProceed();
        }
    }


    /**
     * Declining the guide closes every activity through AppManager.
     */
    public void onAuthCancel() {
        Tracker.getInstance().track("auth_guide", "act", "cancel");
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Opens the app's system settings page, and that call also finishes this activity.
     */
    public void onAuthSet() {
        Tracker.getInstance().track("auth_guide", "act", "set");
        openAppSettings();
    }

    public final long getRemainingDelay() {
        long dt = System.currentTimeMillis() - startTime;
        // For example, with displayDelay 200 and 150 ms elapsed the result is 50; with 250 ms
        // elapsed it is 0, never a negative delay.
        return dt >= displayDelay ? 0 : displayDelay - dt;
    }

    public final void initActivity() {
        // The view's context is this screen's activity; the methods that use activity depend on
        // this having run.
        activity = this.view.getContext();
    }

    /**
     * Creates openSource from the launch intent; a null intent leaves openSource unchanged.
     */
    public final void parseIntent() {
        Intent intent = this.view.getContext().getIntent();
        if (intent != null) {
            openSource = OpenSourceFactory.getInstance().createOpenSource(intent);

            // Type 11 is handled as an error: the activity is closed with an error toast, and no
            // loading state is set.
            if (openSource.getType() == 11) {
                closeActivity(activity);
                ToastUtils.showShortToast(context.getString(R.string.player_unknow_error));
                return;
            }

            // Any other non-zero type shows loading. Type 0, the plain launch, hides it and
            // preloads the launch ad slot.
            if (openSource.getType() != 0) {
                view.setLoading(true);
            } else {
                view.setLoading(false);
                AdManager.preloadAd(AdSlots.PLACEMENT_LAUNCH, null);
            }
        }
    }

    /**
     * Logs the OK tap and restarts the flow at the permission step.
     */
    public void onAuthOk() {
        Tracker.getInstance().track("auth_guide", "act", "OK");
        checkPermissions();
    }

    public void reparseIntent() {
        parseIntent();
    }

    /**
     * Acts only for plain launches (type 0), where it may queue the install placement; a null
     * openSource makes it return at once.
     */
    public void checkInstallFirstLaunch() {

        if (openSource == null) {
            return;
        }

        if (openSource.getType() == 0) {

            // Ads are off when a no-ads purchase exists or when no install time is stored, which
            // reads as 0.
            boolean disableAllAd = BillingManager.hasNoAdsPurchase() || PreferencesUtils.getLong("app_install_time") == 0;

            // All three conditions must hold: ads are allowed, the install placement's condition
            // is met, and Bootstrap is initialized.
            boolean isNewInstall = !disableAllAd && InterstitialAdManager.meetsCondition(AdSlots.PLACEMENT_INSTALL)
                    && Bootstrap.instance.isInitialized();

            if (isNewInstall) {
                // Offline mode set here makes dispatchOpenSource use the 2000 ms delay for this
                // launch.
                QuantumApplication.getInstance().setOfflineMode(true);
                DownloadQueue.enqueue(AdSlots.PLACEMENT_INSTALL);
            }
        }
    }

    /**
     * Tracks the entry point, then schedules opening the source. It returns early with a log when
     * openSource is null, and finishes instead when a plain launch finds a player screen already
     * open.
     */
    public void dispatchOpenSource() {
        PermissionView activityBridge = this.view;
        if (activityBridge != null && activityBridge.getContext() != null) {
            OpenSourceContract openSource = this.openSource;
            if (openSource == null) {
                LogUtil.logFormatted("mOpenSource = null");
                return;
            }

            // Types 1 to 10 only record where the app was started from. Types outside 0 to 10
            // record nothing and go straight on to the delayed open.
            switch (openSource.getType()) {
                case 0:
                    trackAppStart("launch", null);
                    if (QuantumApplication.getInstance().isOfflineMode()) {
                        displayDelay = 2000;
                    }

                    // A plain launch while a video or audio player activity exists just finishes
                    // this screen and opens nothing.
                    if (AppManager.getInstance().hasActivity(PlayerActivity.class)
                            || AppManager.getInstance().hasActivity(AudioPlayerDetailActivity.class)
                    ) {
                        activity.finish();
                        return;
                    }
                    break;
                case 1:
                    trackAppStart("vidmate", "video");
                    break;
                case 2:
                    trackAppStart("vidmate", "music");
                    break;
                case 3:
                    trackAppStart("pullup", "video");
                    break;
                case 4:
                    trackAppStart("pullup", "music");
                    break;
                case 5:
                    trackAppStart("share_ytb", "video");
                    break;
                case 6:
                    trackAppStart("share", "video");
                    break;
                case 7:
                    trackAppStart("share", "music");
                    break;
                case 8:
                    trackAppStart("deeplink", "video");
                    break;
                case 9:
                    trackAppStart("deeplink", "music");
                    break;
                case 10:
                    trackAppStart("deeplink", "download");
                    break;
            }
        }

        // The delay is computed when the task is posted; for example, in offline mode it is 2000
        // ms minus the time already elapsed. The task reads the openSource field when it runs.
        MainHandler.postDelayed(2, () -> {
            if (openSource != null) {
                // If the app went to the background meanwhile, this screen just finishes instead of
                // opening the source.
                if (AppFrontBackHelper.getInstance().getInBackground()) {
                    activity.finish();
                    return;
                }

                openSource.open(((PermissionView) view).getContext());

                // The policy flag is used only once. The first open after acceptance clears it,
                // refreshes the repository's videos and tracks the start with startTime; later
                // opens track with false and 0.
                if (QuantumApplication.getInstance().isPolicyAccepted()) {
                    QuantumApplication.getInstance().setPolicyAccepted(false);
                    VideoRepository.getInstance().refreshVideos().subscribe();
                    Tracker.getInstance().trackAppStart(openSource.getType() + "", true, startTime);
                } else {
                    Tracker.getInstance().trackAppStart(openSource.getType() + "", false, 0);
                }
            }
        }, getRemainingDelay());
    }

    @Override
    public void onCreate() {
        // activity must be set before anything that uses it; the registration here pairs with the
        // unregister in onPause.
        initActivity();
        EventBus.getDefault().register(this);
    }

    /**
     * Events arrive on the main thread. Entering the float window sends the app to the background,
     * and coming back from it finishes this screen; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String t) {
        if ("enter_float_window".equals(t)) {
            AppManager.getInstance().moveToBackground();
        } else if ("player_float_back".equals(t)) {
            AppManager.getInstance().finishActivity(PermissionsActivity.class);
        }
    }

    /**
     * Opens this package's page in the system app details settings, then finishes this screen.
     */
    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
        this.activity.finish();
    }

    public void proceed() {
        dispatchOpenSource();
    }

    public final void trackAppStart(String from, String object) {
        // isAppActive acts as a one-shot flag: only the first call records app_start and then
        // clears the flag, so later calls track nothing.
        if (QuantumApplication.getInstance().isAppActive()) {
            // With no object, as on a plain launch, only the from field is sent.
            if (TextUtils.isEmpty(object)) {
                Tracker.getInstance().track("app_start", "from", from);
            } else {
                Tracker.getInstance().trackEvent("app_start", "from", from, "object", object);
            }
            QuantumApplication.getInstance().setAppActive(false);
        }
    }

    public final void requestStoragePermissions(String... permissions) {
        // Uses request code 0; Android returns the result to the activity, not to this presenter.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public void trackAuthFail(boolean firstTime) {
        // firstTime chooses the time value: first for the first failure, follow for any later one.
        if (firstTime) {
            Tracker.getInstance().track("auth_fail", "time", "first");
        } else {
            Tracker.getInstance().track("auth_fail", "time", "follow");
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // Counterpart of saveState under the same open_source key; the bundle must be non-null.
        openSource = (OpenSourceContract) savedInstanceState.getSerializable("open_source");
    }

    public final void checkAuthThenProceed() {
        // When the repository is not loaded, the flow waits for the video list on the main thread,
        // and each emission calls proceed.
        if (!VideoRepository.getInstance().isLoaded()) {
            permissionRequester.getVideoList().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> proceed());
        } else {
            proceed();
        }
    }

    public void onAuthSucceeded(boolean firstTime) {
        // Proceeds first, then logs the success as first or follow.
        checkAuthThenProceed();
        if (firstTime) {
            Tracker.getInstance().track("auth_succ", "time", "first");
        } else {
            Tracker.getInstance().track("auth_succ", "time", "follow");
        }
    }

    public void saveState(Bundle outState) {
        // Saved so that restoreState can bring back the entry point after the activity is
        // recreated.
        outState.putSerializable("open_source", openSource);
    }
}
