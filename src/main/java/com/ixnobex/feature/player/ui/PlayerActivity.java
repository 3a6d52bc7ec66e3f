/*
 * Hosts a single PlayerView and forwards the activity lifecycle to it. onCreate picks a fullscreen
 * theme, inflates the layout, hands PlayerView the UiParams from the intent's "ui_params" extra
 * and then calls its onCreate. Each later callback runs the framework step first and then the
 * PlayerView method of the same name. The locale is applied through LanguageHelper both when the
 * base context is attached and on every configuration change. Back presses go to PlayerView first,
 * and views are found through a per-instance id cache.
 */
package com.ixnobex.feature.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import c.d.a.i.b.e.LanguageHelper;
import c.d.a.i.b.e.StatusBarHelper;
import c.d.a.i.l.h.UiParams;

import com.ixnobex.feature.player.ui.publish.PlayerView;
import com.player.ui.R$id;
import com.player.ui.R$layout;
import com.player.ui.R$style;

import g.f.b.DefaultConstructorMarker;

import java.util.HashMap;

import m.b.a.EventBus;

public class PlayerActivity extends Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs on newBase before it is attached, so whatever LanguageHelper changes on it is in
        // place before the activity uses it.
        LanguageHelper.applyLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setTheme comes after super.onCreate but before setContentView, so the chosen theme
        // applies to the inflated layout. API 26 exactly gets the non-translucent fullscreen
        // theme, and every other level gets the translucent one.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setTheme(R$style.TranslucentPlayerAcitivityFullscreen);
        } else {
            setTheme(R$style.PlayerAcitivityFullscreen);
        }
        setContentView(R$layout.player_activity);

        // Status bar alpha is set to 0 on every API level except 21.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.setStatusBarAlpha(this, 0F);
        }

        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).setData((UiParams) getIntent().getSerializableExtra("ui_params"));
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onCreate();

    }

    @Override
    public void onStart() {
        super.onStart();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageHelper.applyLanguage(this);
        // Passes the activity's resource configuration, read after applyLanguage has run, instead
        // of newConfig, so the framework sees the configuration as it stands after the language
        // step.
        super.onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When "not_recreate" is true the intent is not forwarded to PlayerView. A missing extra
        // counts as false, and the intent is forwarded.
        if (intent.getBooleanExtra("not_recreate", false)) {
            return;
        }
        ((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returning true means PlayerView consumed the press. Only otherwise is
        // "player_activity_back" posted on the default EventBus and the default back handling run,
        // and any exception from that handling is discarded.
        if (!((PlayerView) _$_findCachedViewById(R$id.activityPlayerView)).handleBackPressed()) {
            EventBus.getDefault().post("player_activity_back");
            try {
                super.onBackPressed();
            } catch (Exception e) {

            }
        }
    }

    public static final PlayerActivityCompanion Companion = new PlayerActivityCompanion(null);

    public static final class PlayerActivityCompanion {
        public PlayerActivityCompanion() {
        }

        /**
         * The marker constructor only delegates to the no-argument one.
         */
        public PlayerActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id and calls findViewById only on the first request; the map
     * is created lazily. A null result is stored but reads back as a miss, so a missing view is
     * looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<Integer, View>();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

}
