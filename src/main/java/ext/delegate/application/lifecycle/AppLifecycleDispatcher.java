package ext.delegate.application.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.galrifen.videoplayer.feature.ad.remote.config.AdInterstitialApplication;
import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.feedback.FeedbackApplication;
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the lifecycle calls of the process's Application to the Applications of the feature
 * modules, so each module runs its own start code. The modules are created when the base context
 * is attached, each on that same base context, and get every later call in the same order.
 */
public final class AppLifecycleDispatcher {
    public static final AppLifecycleDispatcher instance = new AppLifecycleDispatcher();

    public final List<Application> applications = new ArrayList<>();

    public static AppLifecycleDispatcher getInstance() {
        return instance;
    }

    public List<Application> createApplications() {
        List<Application> list = new ArrayList<>();
        list.add(new AudioPlayerApplication());
        list.add(new VideoPlayerApplication());
        list.add(new FeedbackApplication());
        list.add(new AdInterstitialApplication());
        return list;
    }

    public void attachBaseContext(Context base) {
        if (!applications.isEmpty()) {
            return;
        }
        applications.addAll(createApplications());
        for (Application application : applications) {
            attach(application, base);
        }
    }

    /**
     * attachBaseContext is protected in ContextWrapper, so it is called through reflection.
     */
    public static void attach(Application application, Context base) {
        try {
            Method method = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            method.setAccessible(true);
            method.invoke(application, base);
        } catch (Exception e) {
            throw new IllegalStateException("Can't attach " + application.getClass().getName(), e);
        }
    }

    public void onCreate() {
        for (Application application : applications) {
            application.onCreate();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Application application : applications) {
            application.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory() {
        for (Application application : applications) {
            application.onLowMemory();
        }
    }

    public void onTerminate() {
        for (Application application : applications) {
            application.onTerminate();
        }
    }

    public void onTrimMemory(int level) {
        for (Application application : applications) {
            application.onTrimMemory(level);
        }
    }
}
