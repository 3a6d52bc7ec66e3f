/*
 * Loads ads for one placement by running several request tasks at once over its ordered list of ad
 * requests and caching each filled ad under its request index. loadAd starts
 * placement.parallelCount tasks. When a task fails it takes the next unused index from
 * requestCounter and tries again. When a task succeeds it ends the load right away if no lower
 * index is still in flight; otherwise it waits placement.waitTime so a lower index can still fill.
 * finishLoad reports the outcome once per load and applies any placement reset that was deferred
 * while loading.
 */
package app.ad.loader

import android.util.SparseArray
import android.util.SparseBooleanArray
import app.ad.mediation.api.AdLoader
import app.ad.mediation.api.AdParams
import app.ad.mediation.api.model.AdObject
import app.ad.mediation.api.source.AdRequest2
import app.ad.mediation.api.source.AdSourceFactory
import app.ad.mediation.api.source.AdLoader as SourceAdLoader
import app.common.AppHolder
import ad.mediator.stat.AdLog
import ad.mediator.stat.AdRequestHelper
import ad.mediator.stat.AdStats
import com.galrifen.videoplayer.feature.ad.mediator.entity.AdPlacement
import com.galrifen.videoplayer.feature.ad.mediator.entity.AdRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class AdLoaderParallel(adPlacement: AdPlacement, adAdapterFactory: AdSourceFactory, configVer: String) : AdLoader {
    private val TAG = "AdLoaderParallel"
    private var placement: AdPlacement = adPlacement
    private val adapterFactory: AdSourceFactory = adAdapterFactory
    private var configVer: String = configVer
    private var listener: AdLoader.AdLoadCallback? = null
    private var pendingReset: Runnable? = null
    /**
     * Filled ads keyed by request index; since SparseArray keys are sorted ascending, key 0 is the
     * highest-priority ad.
     */
    private val adCache = SparseArray<AdObject>()
    /**
     * Indexes whose request is still in flight; the smallest key is the lowest pending index.
     */
    private val requestedIndexes = SparseBooleanArray()
    /**
     * Next request index to hand to a task after a failure; it starts at parallelCount.
     */
    private val requestCounter = AtomicInteger()
    private val loading = AtomicBoolean()
    /**
     * Guards finishLoad so the listener and stats see one result per load.
     */
    private var loadFinished = false
    /**
     * Pending delayed finish, started when a higher index fills while a lower one is still in
     * flight.
     */
    private var loadJob: Job? = null
    private var requestId = ""
    private var startTime = 0L
    /**
     * Caller params passed into every AdRequest2 built during this load.
     */
    private var loadCallback: AdParams? = null

    /**
     * Returns and removes the ad with the lowest index, so a lower index is always served before a
     * higher one.
     */
    override fun getAd(): AdObject? {
        return if (adCache.size() > 0) {
            val key = adCache.keyAt(0)
            val ad = adCache.valueAt(0)
            AdLog.d(TAG, "getAd -> id: ${placement.id}, type: ${ad.type}_${ad.format}, index: $key")
            adCache.delete(key)
            ad
        } else {
            null
        }
    }

    override fun hasAd(): Boolean {
        return adCache.size() > 0
    }

    override fun isLoading(): Boolean {
        return loading.get()
    }

    /**
     * Rejects a load when the format is missing (code 5 via finishLoad), when index 0 is already
     * cached (the listener gets onFinish without a new load), or while a load or request is still
     * running.
     */
    fun canLoad(): Boolean {
        if (placement.format.isNullOrEmpty()) {
            AdLog.d(TAG, "cancel load, format is null")
            finishLoad(5, "format is null")
            return false
        }
        if (adCache.get(0) != null) {
            AdLog.d(TAG, "cancel load, had high priority ad")
            listener?.onFinish()
            return false
        }
        if (loading.get() || requestedIndexes.size() > 0) {
            AdLog.d(TAG, "cancel load, is loading")
            return false
        }
        return true
    }

    override fun setListener(newListener: AdLoader.AdLoadCallback?) {
        listener = newListener
    }

    override fun isHighPriorityEmpty(): Boolean {
        return adCache.get(0) == null
    }

    /**
     * While a load runs, the new placement and version are stored in pendingReset and applied in
     * finishLoad, so running tasks keep the list they started with; a second call during the same
     * load replaces the first.
     */
    override fun resetPlacementInfo(placement: AdPlacement, version: String) {
        if (isLoading()) {
            AdLog.d(TAG, "resetPlacementInfo(${this.placement.id})-> isLoading")
            pendingReset = object : Runnable {
                override fun run() {
                    AdLog.d(TAG, "resetPlacementInfo(${this@AdLoaderParallel.placement.id})-> old:$configVer,new:$version")
                    this@AdLoaderParallel.placement = placement
                    configVer = version
                }
            }
        } else {
            AdLog.d(TAG, "resetPlacementInfo(${this.placement.id})-> old:$configVer,new:$version")
            this.placement = placement
            configVer = version
        }
    }

    override fun loadAd(params: AdParams?) {
        loadCallback = params
        // loadFinished is only reset after canLoad passes, so a format-null rejection reports
        // through finishLoad only if the previous load already finished.
        if (canLoad()) {
            loading.set(true)
            requestId = UUID.randomUUID().toString()
            startTime = System.currentTimeMillis()
            loadFinished = false
            AdStats.reportStart(placement, configVer, requestId)
            GlobalScope.launch(Dispatchers.IO) {
                val count = placement.parallelCount
                // Indexes 0 until count are taken by the first tasks, so the counter starts at
                // count; for example count 2 with 4 requests starts tasks 0 and 1, and failures
                // then pull 2 and 3.
                requestCounter.set(count)
                val listDeferred = ArrayList<Deferred<Unit>>()
                for (i in 0 until count) {
                    listDeferred.add(async { loadTask(i, "task${i + 1}") })
                }
                listDeferred.forEach { it.await() }
            }
        }
    }

    /**
     * Snapshots placement so this request uses one format and id even if a reset lands mid-call;
     * the listener callbacks read the field again.
     */
    private fun loadRequest(index: Int, request: AdRequest, callback: (AdObject?) -> Unit) {
        val currentPlacement = placement
        val adapter = adapterFactory.createLoader(request.platform, currentPlacement.format)
        // A missing adapter is reported with code 7 and counts as a failed index.
        if (adapter == null) {
            AdStats.reportFail(currentPlacement, request.unitid, 7, configVer, requestId, System.currentTimeMillis(), request)
            callback(null)
            return
        }
        // Requests that AdRequestHelper marks for skipping are reported with code 9 and treated as
        // failures without calling the source.
        if (AdRequestHelper.isRequestSkipped(request)) {
            AdLog.d(TAG, "skip by too many no fill")
            AdStats.reportFail(currentPlacement, request.unitid, 9, configVer, requestId, System.currentTimeMillis(), request)
            callback(null)
            return
        }
        val adRequest = AdRequest2.AdRequestBuilder().apply {
            count = request.count
            unitId = request.unitid
            ext = request.ext
            configVer = this@AdLoaderParallel.configVer
            params = loadCallback
            requestId = this@AdLoaderParallel.requestId
            placementId = currentPlacement.id
        }.build()
        val requestStartTime = System.currentTimeMillis()
        AdStats.reportStart(currentPlacement, configVer, requestId, request.unitid, request)
        AdLog.d(TAG, "actRequestAd -> index: $index, id: ${currentPlacement.id}, type: ${request.platform}_${currentPlacement.format}, adId: ${request.unitid}")
        adapter.load(AppHolder.getContext(), adRequest, object : SourceAdLoader.AdListener {
            override fun onLoadSuccess(ads: List<AdObject>?) {
                AdLog.d(TAG, "onLoadSuccess -> index: $index, id: ${placement.id}, type: ${request.platform}_${placement.format}, adId: ${request.unitid}")
                AdStats.reportSuccess(placement, request.unitid, configVer, requestId, requestStartTime, ads, request)
                AdRequestHelper.recordRequest(request, true)
                // Only the first returned ad is kept; a null or empty list counts as no fill.
                callback(ads?.firstOrNull())
            }

            override fun onLoadError(code: Int, errorMessage: String?) {
                AdLog.d(TAG, "onLoadError -> index: $index, id: ${placement.id}, type: ${request.platform}_${placement.format}, adId: ${request.unitid}")
                AdStats.reportFail(placement, request.unitid, code, configVer, requestId, requestStartTime, request)
                AdRequestHelper.recordRequest(request, false, code)
                callback(null)
            }

            override fun onAdLoaded(ad: AdObject?) {
                ad ?: return
                AdStats.reportClick(ad, placement.id, request, configVer)
                listener?.onAdLoaded(ad)
            }

            override fun onAdShow(ad: AdObject?) {
                ad ?: return
                AdStats.reportImpression(ad, placement.id, request, configVer)
            }

            override fun onAdClose(ad: AdObject?, rewarded: Boolean) {
                ad ?: return
                AdStats.reportClose(ad, placement.id, request, configVer)
                listener?.onAdClose(ad, rewarded)
            }
        })
    }

    /**
     * True when nothing is in flight or this index is below every pending one. For example, if
     * index 1 fills while 0 is pending, keyAt(0) is 0 and the result is false.
     */
    private fun isIndexAllowed(index: Int): Boolean {
        return requestedIndexes.size() == 0 || index < requestedIndexes.keyAt(0)
    }

    private suspend fun loadTask(index: Int, taskName: String) {
        val result = requestAd(index, taskName)
        AdLog.d(TAG, "requestAdFinish($taskName) -> index: $index, isSuccess: $result")
        if (result) {
            // Clearing loading on the first success stops failed tasks from pulling further
            // indexes.
            loading.set(false)
            val unitId = placement.adRequests.getOrNull(index)?.unitid ?: ""
            if (isIndexAllowed(index)) {
                // A lower or only remaining index filled, so any delayed finish is cancelled and
                // the load finishes now.
                loadJob?.let {
                    it.cancel()
                }
                loadJob = null
                finishLoad(unitid = unitId)
            } else if (loadJob == null) {
                loadJob = GlobalScope.launch(Dispatchers.IO) {
                    delay(placement.waitTime)
                    finishLoad(unitid = unitId)
                    loadJob = null
                }
            }
        } else if (loading.get()) {
            val i = requestCounter.getAndIncrement()
            val size = placement.adRequests.size
            if (i < size) {
                // The same task retries with the next free index, so the number of concurrent
                // requests stays at parallelCount.
                loadTask(i, taskName)
            } else if (requestedIndexes.size() == 0) {
                loading.set(false)
                finishLoad(3, "no ad filled")
            }
        }
    }

    /**
     * Resolves true at once when this index is already cached. Otherwise it resolves when the
     * source calls back, true only when an ad was returned.
     */
    private suspend fun requestAd(index: Int, taskName: String): Boolean = suspendCancellableCoroutine { cont ->
        AdLog.d(TAG, "requestAd($taskName) -> index: $index")
        if (null != adCache.get(index)) {
            AdLog.d(TAG, "requestAd -> had cache")
            cont.resume(true)
        } else {
            val request = placement.adRequests.getOrNull(index)
            val unitId = request?.unitid
            if (request != null && !unitId.isNullOrEmpty()) {
                // The index is marked in flight before the request starts, so isIndexAllowed and
                // canLoad see it until the callback removes it.
                requestedIndexes.put(index, true)
                loadRequest(index, request) {
                    requestedIndexes.delete(index)
                    it?.let { ad -> adCache.put(index, ad) }
                    // The try keeps an exception thrown by resume from propagating into the
                    // source's listener.
                    try {
                        cont.resume(it != null)
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                }
            } else {
                AdLog.d(TAG, "requestAd -> request error")
                // An index beyond the list or with an empty unit id is reported with code 6 and
                // counts as a failure.
                AdStats.reportFail(placement, "", 6, configVer, requestId, startTime)
                cont.resume(false)
            }
        }
    }

    /**
     * Code 0 means success and calls onFinish; any other code calls onError. The first call in a
     * load wins, and later calls in the same load do nothing.
     */
    private fun finishLoad(code: Int = 0, message: String? = null, unitid: String = "") {
        if (!loadFinished) {
            loadFinished = true
            if (code == 0) {
                AdLog.d(TAG, "loadFinish -> onLoadSuccess")
                listener?.onFinish()
                AdStats.reportSuccess(placement, unitid, configVer, requestId, startTime)
            } else {
                AdLog.d(TAG, "loadFinish -> onLoadError, code: $code, msg: $message")
                listener?.onError(code, message)
                AdStats.reportFail(placement, unitid, code, configVer, requestId, startTime)
            }
            // Applies a reset deferred by resetPlacementInfo now that this load is over.
            pendingReset?.let {
                it.run()
                pendingReset = null
            }
        }
    }
}
