/*
 * Gates ad work on two checks: the user has not bought ad removal, and, for loading, the app is in
 * the main process. preloadAd starts a load for a placement. getAdObject returns whatever is
 * cached and triggers a reload on a miss. showNativeAd binds a fetched ad into a NativeAdView.
 */
package app.ads;

import android.view.View;

import app.ad.mediator.core.ads.Ad;
import app.ad.mediation.AdObject;
import app.ad.mediator.core.loader.AdLoadCallback;
import app.ad.mediator.core.loader.AdLoader;
import app.billing.BillingManager;
import app.common.AppHolder;
import app.task.flow.ProcessUtils;

import com.galrifen.videoplayer.feature.ad.mediator.publish.NativeAdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public final boolean isAdFree() {
        return BillingManager.hasNoAdsPurchase();
    }

    // 预加载广告
    // @param listener 预加载广告成功或失败的回调
    public static final void preloadAd(String placementId, final Function1<? super Boolean, Unit> listener) {
        // When any condition fails the listener is never called, so callers must not wait on it;
        // an already loaded placement also gets no callback.
        if (ProcessUtils.isMainProcess(AppHolder.getContext()) && !AdManager.INSTANCE.isAdFree() && !AdLoader.isLoaded(placementId)) {
            AdLoader.load(placementId, new AdLoadCallback() {
                @Override
                public final void onResult(boolean success) {
                    if (listener != null) {
                        listener.invoke(success);
                    }
                }
            });
        }
    }

    public final void showNativeAd(AdObject adObject, View parent, Function1<? super Boolean, Unit> listener) {
        if (isAdFree()) {
            return;
        }
        // Other object or view types are ignored without notice, and the listener is attached only
        // after the bind.
        if (adObject instanceof Ad && parent instanceof NativeAdView) {
            Ad ad = (Ad) adObject;
            NativeAdView view = (NativeAdView) parent;
            ad.bindView(view.getContext(), view);
            if (listener != null) {
                view.setOnAdActionListener(new ActionListenerWrapper(listener));
            }
        }
    }

    // 获取 ad 的广告数据对象
    public final AdObject getAdObject(String placementId) {
        if (ProcessUtils.isMainProcess(AppHolder.getContext()) && !isAdFree()) {
            AdObject adItem = AdLoader.getAd(placementId);
            // The ad is read before the loaded check, so this call returns whatever was cached and
            // the reload only serves a later call.
            if (!AdLoader.isLoaded(placementId)) {
                preloadAd(placementId, null);
            }
            return adItem;
        }
        return null;
    }

    public final void handleAdObject(AdObject iAdObject) {
    }
}
