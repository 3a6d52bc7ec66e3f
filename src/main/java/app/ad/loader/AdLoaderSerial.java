/*
 * Loads ads for one placement by trying its ad requests one at a time, in list order, and stops at
 * the first request that returns ads. loadAd starts a round, and loadNext runs checkLoad and then
 * requestAd. The source listener either queues the ads and signals onFinished, or it advances
 * currentIndex and calls loadNext again. When getCurrentRequest runs out, finishLoad reports the
 * round as failed. The loading flag, currentIndex and pendingReset are shared across these steps.
 * A placement swap asked for mid-load waits in pendingReset until the round succeeds or finishes.
 */
package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import app.ad.mediation.api.AdLoader;
import app.ad.mediation.api.AdParams;
import app.ad.mediation.api.object.AdObject;
import app.ad.mediation.api.source.AdRequest2;
import app.ad.mediation.api.source.AdSourceFactory;

import ad.mediator.stat.AdLog;
import ad.mediator.stat.AdRequestHelper;
import ad.mediator.stat.AdStats;

import com.galrifen.videoplayer.feature.ad.mediator.entity.AdPlacement;
import com.galrifen.videoplayer.feature.ad.mediator.entity.AdRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class AdLoaderSerial implements AdLoader {
    private static final String LOG_TAG = "AdLoader";

    /**
     * Ads from successful loads, appended in arrival order and removed only by getAd from the
     * front.
     */
    private final List<AdObject> adObjects = new LinkedList<>();
    private AdParams params;
    private AdLoadCallback listener;
    private AdPlacement placement;
    private String configVer;
    private final AdSourceFactory sourceFactory;
    private final Context context;
    /**
     * Set by checkLoad for the current request; requestAd uses whatever checkLoad set last, so
     * checkLoad must run before it.
     */
    private app.ad.mediation.api.source.AdLoader loader;
    /**
     * True while a source request is outstanding; loadAd and checkLoad refuse to start another
     * attempt while it is set.
     */
    private volatile boolean loading = false;
    /**
     * New UUID per loadAd round, shared by every stats report of that round.
     */
    private String requestId;
    /**
     * Round start time; finishLoad clears it, so the round-level failure report fires at most once
     * per round.
     */
    private long loadTime;
    /**
     * Start time of the latest single source request, used for per-request reports.
     */
    private long startTime;
    /**
     * Position in the placement's request list; reset to 0 on success and in finishLoad, so each
     * round starts from the first request.
     */
    private int currentIndex = 0;
    private Runnable pendingReset = null;

    public AdLoaderSerial(
            Context context,
            AdPlacement placement,
            AdSourceFactory factory,
            String configVer
    ) {
        this.context = context;
        this.placement = placement;
        this.sourceFactory = factory;
        this.configVer = configVer;
    }

    /**
     * Returns true only when requestAd may proceed. A missing format goes to the listener
     * directly, without finishLoad, so the index is not reset. When the factory yields no loader,
     * this reports the request as failed, advances and recurses into loadNext. It then returns
     * false so the outer loadNext does not also call requestAd for a request the nested call may
     * already have started.
     */
    private boolean checkLoad() {
        if (TextUtils.isEmpty(placement.getFormat())) {
            if (listener != null) {
                listener.onLoadError(5, "format is null");
            }
            return false;
        }

        AdRequest currentRequest = getCurrentRequest();
        if (currentRequest == null || TextUtils.isEmpty(currentRequest.getUnitid())) {
            finishLoad(6, "adRequest or adUnitId is null");
            return false;
        }

        loader = sourceFactory.createLoader(currentRequest.getPlatform(), placement.getFormat());
        if (null == loader) {
            AdStats.reportFail(
                    placement,
                    currentRequest.getUnitid(), 7, configVer,
                    requestId, loadTime);
            currentIndex++;
            loadNext();
            return false;
        }

        if (loading) {
            AdLog.e(LOG_TAG, "checkLoadAd->isLoadingAd:" + loading);
        }
        return !loading;
    }

    /**
     * Returns null once currentIndex passes the end; e.g. with 2 requests, index 2 gives null,
     * which callers treat as the end of the round.
     */
    private AdRequest getCurrentRequest() {
        if (placement == null || placement.getAdRequests().size() <= currentIndex) {
            return null;
        }
        AdRequest adRequest;
        // a platform given in the params takes the first request of that platform
        if (params != null && params.getValues() != null
                && params.getValues().get("special_one_platform") != null) {
            String platform = (String) params.getValues().get("special_one_platform");
            adRequest = null;
            // With no matching platform adRequest stays null, which ends the round like an
            // exhausted list.
            for (AdRequest request : placement.getAdRequests()) {
                if (request.getPlatform().equals(platform)) {
                    adRequest = request;
                    break;
                }
            }
        } else {
            adRequest = placement.getAdRequests().get(currentIndex);
        }
        return adRequest;
    }

    /**
     * One step of the serial chain; checkLoad may itself advance and recurse, so requestAd runs
     * only on a true result.
     */
    private void loadNext() {
        if (!checkLoad()) {
            return;
        }
        requestAd();
    }

    private void requestAd() {

        AdRequest adRequest = getCurrentRequest();
        if (adRequest == null || TextUtils.isEmpty(adRequest.getUnitid())) {
            finishLoad(6, "adRequest or adUnitId is null");
            return;
        }
        AdLog.d(LOG_TAG, "requestAd->adUnitId:" + adRequest.getUnitid() + ";currentIndex:" + currentIndex);

        // A request skipped by AdRequestHelper counts as a failure and moves to the next request
        // without calling the source.
        if (AdRequestHelper.isRequestSkipped(adRequest)) {
            AdLog.d(LOG_TAG, "skip by too many no fill");
            AdStats.reportFail(
                    placement,
                    adRequest.getUnitid(), 9, configVer,
                    requestId, System.currentTimeMillis(), adRequest);
            this.loading = false;
            currentIndex++;
            loadNext();
            return;
        }

        // Set before the asynchronous load so a concurrent loadAd or checkLoad returns early.
        loading = true;
        // Per-request values come from the config entry; params, requestId and placement id are
        // shared by the whole round.
        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder();
        builder.setCount(adRequest.getCount());
        builder.setUnitId(adRequest.getUnitid());
        builder.setExt(adRequest.getExt());
        builder.setConfigVer(configVer);
        builder.setParams(params);
        builder.setRequestId(requestId);
        builder.setPlacementId(placement.getId());
        AdRequest2 adRequest2 = builder.build();

        AdStats.reportStart(placement, configVer, requestId, adRequest.getUnitid(), adRequest);
        // Recorded just before load so the listener can report this request's duration.
        startTime = System.currentTimeMillis();
        // The listener captures adRequest, so click, impression and close reports stay tied to the
        // request that produced the ad even after currentIndex moves.
        loader.load(context, adRequest2, new app.ad.mediation.api.source.AdLoader.AdListener() {
            @Override
            public void onLoadSuccess(List<AdObject> list) {

                // An empty success is routed through onLoadError so it advances to the next
                // request like any failure.
                if (null == list || list.isEmpty()) {
                    onLoadError(10, "response error");
                    return;
                }

                if (startTime > 0) {
                    // Two success reports: one timed from the round start (loadTime), one from
                    // this request's start.
                    AdStats.reportSuccess(placement,
                            adRequest.getUnitid(), configVer, requestId, loadTime, list);
                    AdStats.reportSuccess(placement,
                            adRequest.getUnitid(), configVer, requestId, startTime, list, adRequest);
                }

                // Records the outcome with AdRequestHelper, the same helper whose isRequestSkipped
                // gates requests above.
                AdRequestHelper.recordRequest(adRequest, true);
                loading = false;
                AdLog.d(LOG_TAG, "onLoadSuccess->adObjectList:"
                        + list.toString() + ";size:" + list.size() + ";firstObject:"
                        + (null == list ? null : list.get(0).getInfo()));

                adObjects.addAll(list);
                currentIndex = 0;
                if (listener != null) {
                    listener.onFinished();
                }
                // The deferred placement swap runs after the listener is notified, so it affects
                // only the next round.
                if (pendingReset != null) {
                    pendingReset.run();
                    pendingReset = null;
                }
            }

            @Override
            public void onLoadError(int errorCode, String errorMsg) {
                if (startTime > 0) {
                    AdStats.reportFail(
                            placement,
                            adRequest.getUnitid(), errorCode, configVer,
                            requestId, startTime, adRequest);
                }
                // The error code is kept with the request history before advancing.
                AdRequestHelper.recordRequest(adRequest, false, errorCode);

                loading = false;
                currentIndex++;
                AdLog.d(LOG_TAG, "onLoadError->errorCode:" + errorCode
                        + ";errorMsg:" + errorMsg + ";currentIndex:"
                        + currentIndex);
                // After the increment, null means every request failed (or no platform matched),
                // so the round ends; otherwise the next request is tried.
                if (getCurrentRequest() == null) {
                    finishLoad(3, "no ad filled");
                } else {
                    AdLog.d(LOG_TAG, "onLoadError->loadAd again");
                    loadNext();
                }
            }

            @Override
            public void onClicked(AdObject adObject) {
                if (null == adObject) {
                    return;
                }
                if (listener != null) {
                    listener.onClicked(adObject);
                }
                // Clicks are forwarded to the listener and reported; impressions below are only
                // reported, and closes are reported then forwarded.
                AdStats.reportClick(
                        adObject, placement.getId(), adRequest, configVer);
                AdLog.d(LOG_TAG, "onClicked");
            }

            @Override
            public void onImpressed(AdObject adObject) {
                if (null == adObject) {
                    return;
                }
                AdStats.reportImpression(
                        adObject, placement.getId(), adRequest, configVer);
                AdLog.d(LOG_TAG, "onImpressed");
            }

            @Override
            public void onClose(AdObject adObject, boolean isFromClick) {
                if (null == adObject) {
                    return;
                }
                AdStats.reportClose(adObject, placement.getId(), adRequest, configVer);
                if (listener != null) {
                    listener.onClose(adObject, isFromClick);
                }
            }

        });
    }

    /**
     * Pops the oldest queued ad, or returns null when none is queued.
     */
    @Override
    public synchronized AdObject getAd() {
        if (adObjects.isEmpty()) {
            return null;
        }
        AdObject adObject = adObjects.get(0);
        adObjects.remove(0);
        AdLog.d(LOG_TAG, "getAd->currentAdObject:" + adObject);
        return adObject;
    }

    /**
     * Ignored while a load is running; otherwise starts a round with a fresh requestId and params,
     * from currentIndex, which the end of a round leaves at 0.
     */
    @Override
    public synchronized void loadAd(AdParams adParams) {
        AdLog.d(LOG_TAG, "loadAd->placement id:" + placement.getId());
        if (loading) {
            return;
        }
        requestId = UUID.randomUUID().toString();
        this.params = adParams;
        AdStats.reportStart(placement,
                configVer, requestId);
        loadTime = System.currentTimeMillis();
        loadNext();
    }

    @Override
    public boolean isEmpty() {
        return adObjects.isEmpty();
    }

    @Override
    public synchronized boolean hasAd() {
        return !adObjects.isEmpty();
    }

    @Override
    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * While loading, the swap is deferred so the running chain keeps indexing into the same
     * request list. A second call during the same load overwrites the first, so only the latest
     * swap is applied.
     */
    @Override
    public void resetPlacementInfo(AdPlacement placement, String configVer) {

        if (loading) {
            AdLog.d(LOG_TAG, "resetPlacementInfo(" + placement.getId() + ")-> isLoading");
            // The lambda's placement and configVer are the parameters, which shadow the fields,
            // hence the explicit this and AdLoaderSerial.this.
            pendingReset = () -> {
                AdLog.d(LOG_TAG, "resetPlacementInfo(" + placement.getId() + ")->" +
                        " old:" + AdLoaderSerial.this.configVer +
                        ",new:" + configVer);
                this.placement = placement;
                this.configVer = configVer;
            };
        } else {
            AdLog.d(LOG_TAG, "resetPlacementInfo(" + placement.getId() + ")->" +
                    " old:" + this.configVer +
                    ",new:" + configVer);
            this.placement = placement;
            this.configVer = configVer;
        }
    }

    /**
     * Ends a round without ads: resets the index, reports the round failure with an empty unit id
     * once, notifies the listener, then applies any pending swap.
     */
    private void finishLoad(int errorCode, String errorMsg) {
        currentIndex = 0;

        //custom event
        if (loadTime > 0) {
            AdStats.reportFail(
                    placement, "",
                    errorCode, configVer, requestId, loadTime);
            loadTime = 0;
        }

        if (listener != null) {
            listener.onLoadError(errorCode, errorMsg);
        }

        if (pendingReset != null) {
            pendingReset.run();
            pendingReset = null;
        }
    }
}
