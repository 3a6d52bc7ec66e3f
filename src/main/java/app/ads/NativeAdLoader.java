/*
 * Implements the player bridge for native ads, mapping an int type to a placement and delegating
 * fetches to AdManager and loads to AdLoader. registerListener keeps one listener in a shared
 * field and starts a load. The load callback reads that field when it fires, so stop() silences
 * pending results, and a later registration replaces the earlier listener.
 */
package app.ads;

import android.view.View;

import app.ad.mediator.core.ads.Ad;
import app.ad.mediator.core.ads.AdObject;
import app.ad.mediator.core.loader.AdLoadCallback;
import app.ad.mediator.core.loader.AdLoader;
import app.billing.BillingManager;
import app.core.ProcessConfig;
import app.floatwindow.permission.PlayerBridge;

import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NativeAdLoader implements PlayerBridge {
    public PlayerBridge.PlaybackListener adLoadListener;

    /**
     * Type 0 maps to the history placement and 1 to the playlist placement; any other value yields
     * null.
     */
    public final String getPlacementId(int type) {
        String placementId;
        switch (type) {
            case 0:
                placementId = AdPlacements.HISTORY_NATIVE;
                break;
            case 1:
                placementId = AdPlacements.PLAYLIST_NATIVE;
                break;
            default:
                placementId = null;
                break;
        }
        return placementId;
    }

    public boolean isLoaded(int type) {
        if (ProcessConfig.INSTANCE.isMainProcess() && !isAdFree()) {
            String placementId = getPlacementId(type);
            return AdLoader.isLoaded(placementId);
        }
        return false;
    }

    @Override
    public Object getItemAt(int type) {
        String placementId = getPlacementId(type);
        // An empty placement id yields no ad, while an unknown type (null id) throws
        // NullPointerException instead of returning null.
        if (placementId != null && placementId.isEmpty()) {
            return null;
        }
        if (placementId == null) {
            throw new NullPointerException();
        }
        return AdManager.INSTANCE.getAdObject(placementId);
    }

    @Override
    public void registerListener(int type, PlayerBridge.PlaybackListener adLoadListener) {
        if (ProcessConfig.INSTANCE.isMainProcess() && !isAdFree()) {
            this.adLoadListener = adLoadListener;
            String placementId = getPlacementId(type);
            // If the placement is already loaded, no load starts and the stored listener receives
            // nothing from this call.
            if (!isLoaded(type)) {
                AdLoader.load(placementId, new AdLoadCallback() {
                    @Override
                    public final void onResult(boolean success) {
                        // reads the current listener, which may have been cleared by stop()
                        PlayerBridge.PlaybackListener listener = NativeAdLoader.this.adLoadListener;
                        if (listener != null) {
                            // Success is reported through onDismiss, and failure through onEvent
                            // with code 0 and an empty message.
                            if (success) {
                                listener.onDismiss();
                            } else {
                                listener.onEvent(0, "");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void bind(Object adObject) {
        boolean isAdObject = adObject instanceof AdObject;
    }

    public final boolean isAdFree() {
        return BillingManager.hasNoAdsPurchase();
    }

    @Override
    public void stop() {
        adLoadListener = null;
    }

    @Override
    public void bindView(Object adObject, View parent, Function1<? super Boolean, Unit> listener) {
        // Mirrors AdManager.showNativeAd: skipped when ad-free or when the object or view has the
        // wrong type.
        if (isAdFree()) {
            return;
        }
        if (adObject instanceof Ad && parent instanceof NativeAdView) {
            Ad ad = (Ad) adObject;
            NativeAdView view = (NativeAdView) parent;
            ad.bindView(view.getContext(), view);
            if (listener != null) {
                view.setOnAdActionListener(new NativeAdActionWrapper(listener));
            }
        }
    }
}
