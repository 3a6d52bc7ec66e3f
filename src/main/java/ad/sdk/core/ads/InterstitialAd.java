/*
 * Loads a "video" ad for one unit through a fresh AdContentHolder and opens InterstitialAdActivity
 * to display it, passing the unit id as an extra. The instance is the holder's ResultCallback, so
 * a successful load sets shown to true. Show listeners live in a static map keyed by unit id and
 * shared by all instances.
 */
package ad.sdk.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrono.sdk.ui.InterstitialAdActivity;

import ad.sdk.core.listener.AdListener;
import ad.sdk.core.listener.AdShowListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InterstitialAd implements AdContentHolder.ResultCallback {
    /**
     * Holds one listener per unit id. Registering again for the same id replaces the earlier one,
     * and a null unitId is accepted as a key.
     */
    public static Map<String, AdShowListener> listeners = new HashMap<>();
    public Context context;
    public String unitId;
    public AdListener listener;
    public static WeakReference<Activity> activityRef;
    public boolean shown;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public static Map<String, AdShowListener> getListeners() {
        return listeners;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void load() {
        AdContentHolder adHolder = new AdContentHolder();
        // "video" matches none of loadAd's branches, so only the unit id is sent.
        adHolder.loadAd(this.unitId, this.context, this.listener, "video", null, this);
    }

    public void show(Context context) {
        Intent activityIntent = new Intent(context, InterstitialAdActivity.class);
        activityIntent.putExtra("unitId", this.unitId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(activityIntent);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void registerListener(AdShowListener listener) {
        listeners.put(this.unitId, listener);
    }

    @Override
    public void onResult(boolean success) {
        this.setShown(success);
    }
}
