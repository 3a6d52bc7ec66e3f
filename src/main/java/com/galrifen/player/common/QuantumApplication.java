/*
 * Application subclass that syncs the saved language into the base context at attach time. In
 * onCreate it records the start time, runs a fixed sequence of one-off init tasks, and builds a
 * task chain that it hands to a scheduler. It also tracks live activities through lifecycle
 * callbacks and subscribes to EventBus string events. The static instance is set first in
 * onCreate, and getInstance returns it. initComponents must run before initMediaManager because
 * isFeatureEnabled reads appManager, which initComponents creates. Memory and configuration
 * callbacks go to the framework first, then to Glide where used, then to AppLifecycleDispatcher.
 */
package com.galrifen.player.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.galrifen.player.ui.dialog.CommonTipDialog;
import com.galrifen.videoplayer.feature.player.ui.PlayerActivity;
import com.galrifen.vmplayer.R;

import androidx.multidex.MultiDex;

import app.common.log.AppLogger;
import app.common.handler.MainHandler;
import app.player.base.util.ActivityLifecycleCallbacksAdapter;
import app.player.base.util.AppManager;
import app.player.base.util.LocaleUtils;
import app.billing.BillingManager;
import app.config2.ParamMap;
import app.init.AppEnv;
import app.shared.main.init.scheduler.SchedulerProvider;
import app.task.ActivationTask;
import app.task.Bootstrap;
import app.task.DatabaseTask;
import app.task.FabricTask;
import app.task.FeedbackTask;
import app.task.LeakCanaryTask;
import app.task.NetworkTask;
import app.task.ProcessInfoTask;
import app.task.RemoteConfigTask;
import app.task.ReportTask;
import app.task.RunTimeTask;
import app.task.SkinTask;
import app.task.VLogTask;
import app.task.flow.LifecycleListener;
import app.task.flow.ProcessUtils;
import app.task.flow.TaskChain;
import app.util.LogUtil;
import app.util.PreferencesUtils;
import app.util.ThumbnailLoader;
import app.util.Tracker;
import app.video.convert.PlayerConfigHelper;

import ext.delegate.application.lifecycle.AppLifecycleDispatcher;

import java.util.LinkedList;

import me.weishu.reflection.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuantumApplication extends MultiDexApplication {
    /**
     * Holds the running application; it stays null until onCreate assigns it, so getInstance
     * returns null if called earlier.
     */
    public static QuantumApplication instance;

    // a Handler is created once when the class is loaded
    static {
        new Handler();
    }

    /**
     * Created by initComponents; until then isFeatureEnabled returns false and getSessionId
     * returns null.
     */
    public ProcessInfoTask appManager;
    /**
     * Built and registered by initMediaManager; addListener and removeListener dereference it, so
     * they need that call to have happened first.
     */
    public TaskChain mediaManager;
    /**
     * False until onCreate sets it true; afterwards setAppActive, updateActiveState and the
     * activity-destroyed callback change it.
     */
    public boolean appActive = false;
    /**
     * Defaults to true, and only setPolicyAccepted changes it.
     */
    public boolean policyAccepted = true;
    public boolean offlineMode = false; // 离线模式
    
    public static QuantumApplication getInstance() {
        return instance;
    }
    
    @Override
    public void attachBaseContext(Context base) {
        // Applies the saved language to the incoming context before the framework attaches it, so
        // resources resolved from that context use the chosen locale.
        LocaleUtils.syncLanguage(base);
        super.attachBaseContext(base);
        // Runs after super because MultiDex installation needs the attached base context.
        MultiDex.install(this);
        Reflection.unseal(base);
        AppLifecycleDispatcher.getInstance().attachBaseContext(base);
    }
    
    /**
     * 设置是否接受政策
     */
    public void setPolicyAccepted(boolean accepted) {
        policyAccepted = accepted;
    }

    /**
     * 设置离线模式
     */
    public void setOfflineMode(boolean isOffline) {
        offlineMode = isOffline;
    }
    
    public final void initComponents() {
        // Process detection comes first because isFeatureEnabled depends on it, and that check
        // runs at the end of this method and again in initMediaManager.
        appManager = new ProcessInfoTask();
        appManager.detectProcess();

        // getInstance is non-null here only because onCreate assigns instance before calling this
        // method.
        PreferencesUtils.initPreferences(getInstance());

        ThumbnailLoader.initOptions();

        new ActivationTask().activate();

        ParamMap.getInstance().fillAid();
        
        new NetworkTask().initNetwork();
        
        new ReportTask().reportStats();
        
        new DatabaseTask().initDatabase();
        
        new SkinTask(this).doWork();

        // init remote config
        new RemoteConfigTask().fetchRemoteConfig();

        // Feedback networking is set up only in the main process.
        if (isFeatureEnabled()) {
            // init feedback network
            new FeedbackTask().initFeedbackNetwork();
        }
    }

    public boolean isAppActive() {
        return appActive;
    }

    public boolean isPolicyAccepted() {
        return policyAccepted;
    }

    /**
     * True only when initComponents has run and the detected process is the main one.
     */
    public boolean isFeatureEnabled() {
        return appManager != null && appManager.isMainProcess();
    }

    public boolean isOfflineMode () {
        return offlineMode;
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	/**
         * 将应用的 context 更新
         */
    	LocaleUtils.syncLanguage(this);
        // super receives the configuration read back from resources after the language sync rather
        // than newConfig, while the dispatcher below still gets newConfig unchanged.
        final Resources res = this.getResources();
        super.onConfigurationChanged(res.getConfiguration());
        LogUtil.logFormatted("zyw====app===onConfigurationChanged===2====" + newConfig.locale, new Object[0]);
        AppLifecycleDispatcher.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initComponents and initMediaManager, which read the instance through
        // getInstance and the static field.
        instance = this;
        appActive = true;

        // record app start time
        Tracker.getInstance().setStartTime(System.currentTimeMillis());
        
        initComponents();
        initMediaManager();
        // 注册应用生命周期回调
        AppManager.getInstance().init(this);
        // Keeps AppManager's activity list in step with created and destroyed activities, and
        // onEvent later walks that list.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }
            
            @Override
            public void onActivityDestroyed(final Activity activity) {
                AppManager.getInstance().removeActivity(activity);
                final LinkedList<Activity> list = AppManager.getInstance().getActivityList();
                // When no tracked activity remains, for example after the last one is destroyed,
                // appActive is set to true through updateActiveState.
                if (list == null || list.size() == 0) {
                    updateActiveState(QuantumApplication.this, true);
                }
            }
        });
        // Registers this object as a subscriber for the @Subscribe onEvent handler below.
        EventBus.getDefault().register(this);

        BillingManager.INSTANCE.startBillingConnection();

        AppLifecycleDispatcher.getInstance().onCreate();
    }

    /**
     * 在主线程接收的字符串事件
     * @param msg 事件名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {

        if ("first_enter_float_window".equals(msg)) {
            // Copies the list so that pollLast removes entries from the copy only and leaves
            // AppManager's own list intact.
            LinkedList<Activity> list = new LinkedList<>(AppManager.getInstance().getActivityList());
            // Walks from the most recently added activity backwards. With [Main, Player] it skips
            // Player and shows the dialog on Main. If every entry is a PlayerActivity, the loop
            // ends with nothing shown.
            Activity activity = list.pollLast();

            while (activity != null) {
                if (activity instanceof PlayerActivity) {
                    activity = list.pollLast();
                } else {

                    CommonTipDialog commonTipDialog =  new CommonTipDialog()
                            .setTitle(R.string.youtube_floating_play)
                            .setContent(R.string.floating_play_another_tip)
                            .setPositiveText(R.string.try_it)
                            .setNegativeText(R.string.dialog_cancel);
                    commonTipDialog.setOnPositiveClick(() -> {
                        AppManager.getInstance().moveToBackground();
                        Tracker.getInstance().track("float_outside_app", "act", "try_it");
                        return null;
                    });
                    commonTipDialog.setOnNegativeClick(() -> {
                        Tracker.getInstance().track("float_outside_app", "act", "cancel");
                        return null;
                    });

                    // The cast requires the chosen activity to be an AppCompatActivity.
                    commonTipDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "tag");

                    Tracker.getInstance().track("float_outside_app", "act", "show");
                    // Unregistering after the first dialog is shown means later float-window
                    // events are ignored; if no dialog was shown, the subscription stays.
                    EventBus.getDefault().unregister(this);
                    break;
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases Glide's in-memory caches before notifying the dispatcher.
        Glide.get(this).clearMemory();
        AppLifecycleDispatcher.getInstance().onLowMemory();
    }

    @Override
    public void onTerminate() {
        // The player config and logger are released before super and before the dispatcher is
        // notified.
        PlayerConfigHelper.release();
        AppLogger.release();
        super.onTerminate();
        AppLifecycleDispatcher.getInstance().onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide trim its caches to match the level the system reports.
        Glide.get(this).onTrimMemory(level);
        AppLifecycleDispatcher.getInstance().onTrimMemory(level);
    }


    /**
     * Writes state into the given application's flag and returns the same value, so callers can
     * use the call inline.
     */
    public static boolean updateActiveState(QuantumApplication application, boolean  state) {
        application.appActive = state;
        return state;
    }

    public void setAppActive(boolean  state) {
        appActive = state;
    }

    public void addListener(LifecycleListener listener) {
        mediaManager.addObserver(listener);
    }

    /**
     * Returns the detected process name, or null before initComponents has run.
     */
    public String getSessionId() {
        return appManager != null ? appManager.getProcessName() : null;
    }

    public final void initMediaManager() {
        TaskChain.Builder builder = new TaskChain.Builder();

        RunTimeTask runTimeTask2 = new RunTimeTask();
        VLogTask vLogTask = new VLogTask();
        FabricTask fabricTask = new FabricTask();

        // In non-main processes with the feature enabled, Bootstrap is initialised on the
        // background thread.
        if (isFeatureEnabled()) {
            if (!ProcessUtils.isMainProcess(this)) {
                MainHandler.post(0, ()-> {
                    Bootstrap.instance.init();
                });
            }
        }

        builder.attach(runTimeTask2);
        builder.attach(fabricTask);
        builder.attach(vLogTask);

        builder.attachAfter(runTimeTask2);


        // LeakCanaryTask is added only when the feature is enabled and AppEnv.debug
        // is set.
        if (isFeatureEnabled()) {
            if (AppEnv.debug) {
                builder.attach(new LeakCanaryTask());
            }
        }
        mediaManager = builder.build();

        // QuantumApplication.instance is non-null here because onCreate sets it before calling
        // this method; the chain is registered before the scheduler is started.
        SchedulerProvider.get(QuantumApplication.instance).register(mediaManager, 1);
        SchedulerProvider.get(QuantumApplication.instance).start();

    }

    public void cleanupAppResources() {
        // onEvent may already have unregistered this object, so registration is checked first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        
        AppManager.getInstance().finishAllActivities();
    }

    public void removeListener(LifecycleListener listener) {
        mediaManager.removeObserver(listener);
    }
}
