/*
 * Hosts one full-screen PlayerView and forwards the activity lifecycle to it. onCreate picks a
 * theme by API level, inflates the layout, hands the view the PlayerParams from the "ui_params"
 * intent extra, and then enters full screen. After that, each lifecycle callback runs its super
 * method and then one PlayerView method. Back presses go to picture-in-picture first. Every view
 * lookup goes through a lazily built id-to-view cache.
 */
package com.galrifen.videoplayer.feature.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.ui.publish.PlayerView;

import app.player.base.util.LocaleUtils;
import app.player.base.util.StatusBarUtil;
import app.floatwindow.permission.PlayerParams;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PlayerActivity extends Activity {

    /**
     * Maps a view id to the View found for it. It is created on the first lookup.
     */
    public HashMap _$_findViewCache;

    static {
        // Creates a Companion and discards it. The class has only constructors.
        new Companion(null);
    }

    public void attachBaseContext(Context context) {
        // The saved language is applied before super attaches the context, so resources resolve in
        // that language from the start.
        LocaleUtils.applySavedLanguage(context);
        super.attachBaseContext(context);
    }

    public void onBackPressed() {
        // If enterPip returns true, it consumes the press. Only when it returns false is the
        // "player_activity_back" event posted and the default back handling run.
        if (!((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).enterPip()) {
            EventBus.getDefault().post("player_activity_back");
            // Any exception from the default back handling is caught and dropped.
            try {
                super.onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        // The saved language is re-applied first. Super then gets the activity's current resource
        // configuration, not the incoming one.
        LocaleUtils.applySavedLanguage(this);
        Resources resources = getResources();
        Configuration updatedConfiguration = resources.getConfiguration();
        super.onConfigurationChanged(updatedConfiguration);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // API 26 gets the non-translucent full-screen theme and every other level gets the
        // translucent one. The theme is set before setContentView, so the layout inflates with it.
        if (Build.VERSION.SDK_INT != 26) {
            setTheme(R.style.TranslucentPlayerAcitivityFullscreen);
        } else {
            setTheme(R.style.PlayerAcitivityFullscreen);
        }
        // This must run before the PlayerView lookups below, because findViewById only finds views
        // in the inflated layout.
        setContentView(R.layout.player_activity);
        // The translucent status bar is applied on every API level except 21.
        if (Build.VERSION.SDK_INT != 21) {
            StatusBarUtil.setTranslucentStatusBarForActivity(this, 0.0f);
        }
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).setData((PlayerParams) getIntent().getSerializableExtra("ui_params"));
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).enterFullScreen();
    }

    public void onDestroy() {
        super.onDestroy();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).exitFullScreen();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The PlayerView sees the new intent only when "not_recreate" is absent or false. A
        // missing extra defaults to false, so the intent is forwarded.
        if (!intent.getBooleanExtra("not_recreate", false)) {
            ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).onNewIntent(intent);
        }
    }

    public void onPause() {
        super.onPause();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).destroyPresenter();
    }

    public void onRestart() {
        super.onRestart();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).onShow();
    }

    public void onResume() {
        super.onResume();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).onHide();
    }

    public void onStart() {
        super.onStart();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).onReset();
    }

    public void onStop() {
        super.onStop();
        ((PlayerView) _$_findCachedViewById(R.id.activityPlayerView)).switchToBackground();
    }

    /**
     * On a miss, findViewById runs and its result is stored. A null result is stored too, but get
     * then returns null again, so the next call repeats findViewById.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Holds only constructors. The marker constructor delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
