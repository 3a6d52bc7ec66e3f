/*
 * Full-screen activity that hosts an InterstitialAdView for the unit id in the "unitId" intent
 * extra. It takes that unit's show listener from AdActivityRegistry and shows the content
 * currently in AdContentHolder. Lifecycle callbacks pause and resume the view's media, back is
 * ignored until the countdown ends, and onDestroy turns off further impression reports.
 */
package com.torrono.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.adsdk.core.loader.AdActivityRegistry;
import com.adsdk.core.loader.AdContentHolder;
import com.adsdk.core.listener.AdShowListener;

import java.lang.ref.WeakReference;

public class InterstitialAdActivity extends Activity {

    public InterstitialAdView interstitialAdView;
    @Override
    public void onBackPressed() {
        // Back works only once the countdown has finished, or if no view was created.
        if (interstitialAdView == null || interstitialAdView.isCountdownFinished()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unitId = getIntent().getStringExtra("unitId");
        interstitialAdView = new InterstitialAdView(this);
        // Kept as a weak reference, so the registry does not keep a finished activity alive.
        AdActivityRegistry.activityRef = new WeakReference<Activity>(this);
        interstitialAdView.setAdUnitId(unitId);
        // Listeners are looked up by unit id; with no matching entry the view has no show
        // listener.
        if(AdActivityRegistry.getListeners() != null && AdActivityRegistry.getListeners().get(unitId) != null){
            interstitialAdView.setAdShowListener((AdShowListener) AdActivityRegistry.getListeners().get(unitId));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Content is bound before setContentView attaches the view to the window.
        interstitialAdView.showAd(AdContentHolder.getContent());
        setContentView(interstitialAdView, layoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(interstitialAdView != null) interstitialAdView.pauseMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(interstitialAdView != null) interstitialAdView.resumeMedia();;
    }


    @Override
    public void onStop() {
        super.onStop();
        if(interstitialAdView != null) interstitialAdView.pauseMedia();;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, reportImpression on the view sends no trackers.
        if(interstitialAdView != null) interstitialAdView.suppressImpressions();
    }
}
