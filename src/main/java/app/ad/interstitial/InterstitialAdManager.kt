/*
 * Keeps interstitial ads per placement: prepare creates or reuses an AdLoader for a placement,
 * stores it in an AdLoadState in adCaches and starts loading, while showAdInActivity takes the
 * loaded ad and shows it. When a placement has no ad and its recorded fail status is one of a
 * fixed set, showing falls back to the ad held by the separate default-placement state, then to
 * the first configured placement that has one. A LoadCallback per loader writes back into that
 * same AdLoadState, updates failStatuses and fires any pending show callback through notifyResult.
 * prepare and showAdInActivity throw unless run on the main looper, and each prepare and each
 * successful show also tries to top up the default ad.
 */
package app.ad.interstitial

import android.app.Activity
import android.content.Context
import android.os.Looper
import ad.interstitial.AdConfig
import ad.interstitial.model.AdLoadState
import ad.interstitial.report.InterstitialReporter
import ad.interstitial.util.Logger
import app.ad.mediation.AdLoader
import app.ad.mediation.AdLoaderProvider
import app.ad.mediation.AdObject
import app.ad.mediation.AdParams
import app.ad.mediation.AdUnit
import app.common.AppHolder
import app.settings.provider.ServiceResolver

// 插屏广告管理器
object InterstitialAdManager {

    /**
     * Per-placement load state. An entry is stored by the first prepare that passes the early
     * checks and stays until loader creation fails; its loaded flag is true while a load is in
     * flight.
     */
    private val adCaches: MutableMap<String, AdLoadState?> = LinkedHashMap()

    /**
     * Last prepare or load outcome per placement. showAd reports it, and shouldReplaceWithDefault
     * uses it to decide on a fallback ad; a successful load removes the entry.
     */
    private val failStatuses: MutableMap<String, String> = LinkedHashMap()

    /**
     * Listeners keyed by placement. notifyResult removes the show callback before calling it,
     * load-count callbacks receive the running onProgress count, and onDismiss drops both the
     * load-count and the dismiss callback.
     */
    private val showCallbacks: MutableMap<String, ((Boolean) -> Unit)?> = LinkedHashMap()
    private val loadCountCallbacks: MutableMap<String, ((Int) -> Unit)?> = LinkedHashMap()
    private val dismissCallbacks: MutableMap<String, (() -> Unit)?> = LinkedHashMap()

    /**
     * Resolved on first need by createAdLoader and then kept; if resolution gives null it stays
     * null and is looked up again on the next call.
     */
    private var adLoaderService: AdLoaderProvider? = null

    // 默认广告位的加载状态
    private val defaultCache: AdLoadState by lazy {
        // Built on first access and kept for as long as this object lives, so the default
        // placement reuses one loader and one LoadCallback.
        AdLoadState()
    }

    @JvmStatic
    fun prepareAd(placementId: String, force: Boolean = false) {
        prepare(placementId, null, force)
    }

    @JvmStatic
    fun preload(placementId: String) {
        prepareAd(placementId)
    }

    /**
     * Guards run in a fixed order and each early exit sends false through notifyResult: click
     * limit, a load already in flight, a loader that cannot load, the placement condition unless
     * force is set, and replacement by default. Only after all of these does it create the loader,
     * mark the state as loading and start it; the final result arrives later through LoadCallback.
     */
    @JvmStatic
    fun prepare(placementId: String, params: AdParams?, force: Boolean) {
        Logger.INSTANCE.log("prepare ---- $placementId", null)

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("it is not ui thread")
        }

        if (AdConfig.config.isClickLimitReached()) {
            Logger.INSTANCE.log("prepare fail ---- user click count more than config, skip prepare", null)
            InterstitialReporter.instance.reportPrepare("skip", placementId, null, 0L)
            notifyResult(placementId, false)
            return
        }

        // Runs before the placement checks, so even a prepare that stops early can start loading
        // the default ad.
        loadDefaultAd()

        InterstitialReporter.instance.reportPrepare("start", placementId, null, 0L)
        var adCache = adCaches[placementId]

        if (adCache != null && adCache.loaded) {
            InterstitialReporter.instance.reportPrepare("loading", placementId, null, 0L)
            setFailStatus(placementId, "prepare_loading")
            Logger.INSTANCE.log("prepare fail ---- $placementId ad is loading", null)
            notifyResult(placementId, false)
            return
        }

        // canLoad() false on an existing loader is read as an ad already held, so no reload is
        // started.
        if (adCache != null && adCache.ad != null && !adCache.ad!!.canLoad()) {
            InterstitialReporter.instance.reportPrepare("cache", placementId, null, 0L)
            Logger.INSTANCE.log("prepare fail ---- $placementId ad had cache", null)
            notifyResult(placementId, false)
            return
        }

        // The entry is stored before the condition checks. A placement that fails them still has
        // an entry, so showAd goes to the fallback path instead of the never-prepared branch.
        if (adCache == null) {
            adCache = AdLoadState()
            adCaches[placementId] = adCache
        }

        // force skips only this condition check; the click limit and replace-with-default checks
        // still apply.
        if (!force && !AdConfig.config.isConditionReached(placementId, "ad_interstitial_prepare")) {
            setFailStatus(placementId, "prepare_fail")
            Logger.INSTANCE.log("prepare fail ---- $placementId ad not reach condition", null)
            notifyResult(placementId, false)
            return
        }

        // replace_with_default is one of the statuses for which showAd uses the default ad or
        // another placement's ad.
        if (AdConfig.config.isReplaceWithDefault(placementId)) {
            InterstitialReporter.instance.reportPrepare("replace", placementId, null, 0L)
            setFailStatus(placementId, "replace_with_default")
            Logger.INSTANCE.log("prepare fail ---- $placementId ad replace with default", null)
            notifyResult(placementId, false)
            return
        }

        // The loader and its callback are created once per adCaches entry and reused by later
        // prepares.
        if (adCache.ad == null) {
            val adLoader = createAdLoader(AppHolder.context, placementId)
            if (adLoader == null) {
                setFailStatus(placementId, "prepare_noexist")
                InterstitialReporter.instance.reportPrepare("fail", placementId, "create_fail", 0L)
                // Removing the entry makes the next prepare start over, and makes showAd treat the
                // placement as never prepared.
                adCaches.remove(placementId)
                notifyResult(placementId, false)
                return
            }

            adLoader.setCallback(LoadCallback(placementId, adCache))

            adCache.ad = adLoader
        }

        // Set before startLoad so a second prepare during the load hits the in-flight guard above;
        // LoadCallback clears it on success or error.
        adCache.loaded = true
        setFailStatus(placementId, "prepare_loading")

        startLoad(adCache, placementId, params)
    }

    /**
     * Stamps loadTime just before load so LoadCallback can pass the start time to the reporter. If
     * the loader cannot load, the pending show callback receives false; nothing happens when the
     * state has no loader.
     */
    private fun startLoad(loadState: AdLoadState, placementId: String, params: AdParams? = null) {
        InterstitialReporter.instance.reportPrepare("start_load", placementId, null, 0L)
        Logger.INSTANCE.log("prepare ---- act start load $placementId", null)

        val adLoader = loadState.ad
        if (adLoader != null) {
            if (adLoader.canLoad()) {
                loadState.loadTime = System.currentTimeMillis()
                adLoader.load(params)
            } else {
                notifyResult(placementId, false)
            }
        }
    }

    @JvmStatic
    fun showAdNow(placementId: String): Boolean {
        return showAd(placementId)
    }

    @JvmStatic
    fun showAd(placementId: String, force: Boolean = false): Boolean {
        return showAdInActivity(placementId, null, force)
    }

    /**
     * Passes checkOnly = true and records nothing, unlike the show path, which records an attempt
     * first and then checks with a tag.
     */
    @JvmStatic
    fun meetsCondition(placementId: String): Boolean {
        return AdConfig.config.checkCondition(placementId, checkOnly = true)
    }

    /**
     * Order: main-looper guard, click limit, then (unless force) a recorded attempt and the show
     * condition, then the placement's own ad, then a fallback. The activity is the show context
     * when given, otherwise the app context. Returns true only when the ad is an AdUnit and show
     * was called.
     */
    @JvmStatic
    fun showAdInActivity(placementId: String, activity: Activity?, force: Boolean): Boolean {
        val context = activity ?: AppHolder.context

        Logger.INSTANCE.log("showAd call ---- $placementId", null)

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("it is not ui thread")
        }

        if (AdConfig.config.isClickLimitReached()) {
            Logger.INSTANCE.log("showAd fail ---- user click count more than config, skip show", null)
            InterstitialReporter.instance.reportShow("skip", placementId, null, null)
            return false
        }

        InterstitialReporter.instance.reportShow("start", placementId, null, null)

        if (!force) {
            // The attempt is recorded before the condition is checked, so refused shows still
            // reach recordShowAttempt.
            AdConfig.config.recordShowAttempt(placementId)

            if (!AdConfig.config.checkCondition(placementId, "ad_interstitial_show")) {
                Logger.INSTANCE.log("showAd fail ---- $placementId not reach condition", null)
                return false
            }
        }

        val adCache = adCaches[placementId]

        // No entry means prepare was never called, stopped at the click limit, or removed the
        // entry after loader creation failed. The stored fail status goes into the report.
        if (adCache == null) {
            val status = getFailStatus(placementId)
            InterstitialReporter.instance.reportShow("fail", placementId, status, null)
            Logger.INSTANCE.log("showAd fail ---- $placementId no call prepare", null)
            return false
        }

        // showId records where the ad came from: "origin" for this placement, "default" for the
        // default state, or the id of another placement.
        var ad = adCache.ad?.getAd()
        var showId = "origin"

        if (ad == null) {
            Logger.INSTANCE.log("showAd ---- $placementId no cache and check default ad", null)
            val result = getFallbackAd(placementId)
            if (result != null){
                showId = result.first
                ad = result.second
            }
        }

        if (ad == null) {
            val status = getFailStatus(placementId)
            InterstitialReporter.instance.reportShow("fail", placementId, status, null)
            Logger.INSTANCE.log("showAd fail ---- $placementId no cache and no default ad", null)
            // There is nothing to show from any source, so a default-ad load is attempted for next
            // time.
            loadDefaultAd()
            return false
        }

        // An AdObject that is not an AdUnit is not shown, and the call returns false without a
        // report.
        if (ad is AdUnit) {
            Logger.INSTANCE.log("showAd ---- $placementId act show, show with: $showId", null)

            ad.show(context)

            val status = getFailStatus(placementId)
            InterstitialReporter.instance.reportShow(
                "suc",
                placementId,
                showId,
                if (status == "replace_with_default") "replace" else ""
            )

            if (!force) {
                AdConfig.config.recordShowSuccess(placementId)
            }

            // Only the placement's own ad clears its state here; fallback sources clear theirs
            // inside getFallbackAd or findFallbackAd.
            if (showId == "origin") {
                adCache.loaded = false
            }

            loadDefaultAd()
            return true
        }

        return false
    }

    /**
     * Called once the ad mediation service is set up; the debug log follows the app's debug flag.
     */
    @JvmStatic
    fun init(context: Context) {
        setTracking(AppHolder.isDebug())
    }

    /**
     * Skips when no default placement is configured or the total show limit is reached. With &&
     * binding tighter than ||, the check below reads (loader exists and cannot load) or a load is
     * in flight. For example, an idle state whose loader's canLoad() is true goes on to startLoad.
     */
    @JvmStatic
    fun loadDefaultAd() {
        val placementId = AdConfig.config.defaultPlacementId()

        if (placementId.isEmpty()) {
            return
        }

        if (AdConfig.config.isShowLimitReached()) {
            Logger.INSTANCE.log("loadDefaultAd ---- show count more than total max config", null)
            return
        }

        val ad = defaultCache.ad

        if (ad != null && !ad.canLoad() || defaultCache.loaded) {
            Logger.INSTANCE.log("loadDefaultAd ---- default ad do not need to load", null)
            return
        }

        if (defaultCache.ad == null) {
            val adLoader =
                createAdLoader(AppHolder.context, placementId)
            if (adLoader == null) {
                Logger.INSTANCE.log("loadDefaultAd ---- get default adLoader fail", null)
                return
            }

            adLoader.setCallback(LoadCallback(placementId, defaultCache))

            defaultCache.ad = adLoader
        }

        defaultCache.loaded = true

        startLoad(defaultCache, placementId)
    }

    /**
     * Tries the default state's ad first and clears that state's flag, then the first configured
     * placement holding an ad. Returns null when the fail status does not qualify or neither
     * source yields an ad.
     */
    private fun getFallbackAd(placementId: String): Pair<String, AdObject>? {
        var ad: AdObject? = null
        var showId: String? = null

        if (shouldReplaceWithDefault(placementId)) {
            val defaultAd = defaultCache.ad?.getAd()
            if (defaultAd != null) {
                ad = defaultAd
                showId = "default"

                Logger.INSTANCE.log("getDefaultAD ---- $placementId replace with default AD", null)

                defaultCache.loaded = false
            } else {
                val fallbackAds = findFallbackAd()
                if (fallbackAds != null) {
                    showId = fallbackAds.first
                    ad = fallbackAds.second

                    Logger.INSTANCE.log("getDefaultAD ---- $placementId replace with other ad, id = $showId", null)
                }
            }
        }

        if (ad != null && showId != null) {
            return Pair(showId, ad)
        }

        return null
    }

    /**
     * Walks placementIds in config order and takes the first placement whose loader returns an ad,
     * then clears that placement's loaded flag.
     */
    private fun findFallbackAd(): Pair<String, AdObject>? {
        val ids = AdConfig.config.placementIds()

        if (ids.isNotEmpty()) {
            for (placeId in ids) {
                val ad = adCaches[placeId]?.ad?.getAd()

                if (ad != null) {

                    val fallbackId = placeId
                    val fallbackAd = ad

                    adCaches[placeId]!!.loaded = false

                    return Pair(fallbackId, fallbackAd)
                }
            }
        }

        return null
    }

    /**
     * A status that is empty (none recorded, or removed after a successful load), prepare_fail or
     * prepare_noexist does not qualify, so such placements get no fallback.
     */
    private fun shouldReplaceWithDefault(placementId: String): Boolean {
        val status = getFailStatus(placementId)
        val result = listOf(
            "prepare_loading",
            "prepare_nofill",
            "replace_with_default",
            "waiting_load"
        )

        val should = result.contains(status)
        Logger.INSTANCE.log(
            "getDefaultAD ---- $placementId status = $status, ${if (should) "should replace" else "don`t need to replace"} with other ad", null
        )
        return should
    }

    /**
     * A missing entry and an empty entry both come back as an empty string.
     */
    private fun getFailStatus(placementId: String): String {
        val status = failStatuses[placementId]
        return if (!status.isNullOrEmpty()) status else ""
    }

    /**
     * Being public, this lets callers outside the object change the status that showAd reports and
     * that decides fallback.
     */
    fun setFailStatus(placementId: String, failStatus: String) {
        failStatuses[placementId] = failStatus
    }

    fun removeFailStatus(placementId: String) {
        failStatuses.remove(placementId)
    }

    /**
     * Returns null when no provider resolves or the provider gives no loader; prepare records that
     * as prepare_noexist.
     */
    private fun createAdLoader(context: Context, placementId: String): AdLoader? {
        if (adLoaderService == null) {
            adLoaderService =
                ServiceResolver.resolve(AdLoaderProvider::class.java)
        }

        return adLoaderService?.createLoader(context, placementId)
    }

    /**
     * The callback is removed before it is invoked, so each registered callback fires at most
     * once.
     */
    private fun notifyResult(placementId: String, success: Boolean) {
        val callback = showCallbacks[placementId]
        if (callback != null) {
            showCallbacks.remove(placementId)
            callback(success)
        }
    }

    internal fun setTracking(enabled: Boolean) {
        Logger.INSTANCE.setEnabled(enabled)
    }

    /**
     * One instance per loader, sharing the AdLoadState held in adCaches or defaultCache. The flag
     * changes made here are what prepare, loadDefaultAd and showAd read later.
     */
    private class LoadCallback(private val placementId: String, private val state: AdLoadState) : AdLoader.AdLoadCallback {

        private var progressCount: Int = 0

        override fun onLoadError(errorCode: Int, errorMsg: String) {
            Logger.INSTANCE.log("prepare ---- onLoadError: $placementId errorCode:$errorCode, errorMsg:$errorMsg", null)
            // Clearing the flag lets the next prepare retry, and prepare_nofill makes the
            // placement eligible for a fallback ad in showAd.
            state.loaded = false

            setFailStatus(placementId, "prepare_nofill")
            InterstitialReporter.instance.reportPrepare("fail", placementId, "load_fail", state.loadTime)

            notifyResult(placementId, false)
        }

        override fun onLoadSuccess() {
            Logger.INSTANCE.log("prepare ---- onLoadSuccess: $placementId", null)
            InterstitialReporter.instance.reportPrepare("suc", placementId, null, state.loadTime)

            state.loaded = false

            // With the status removed, a later show that finds no ad for this placement gets no
            // fallback until a new status is set.
            removeFailStatus(placementId)
            notifyResult(placementId, true)
        }

        /**
         * progressCount grows on each call and is passed to the load-count callback; for example,
         * two calls deliver 1 and then 2. It restarts at 0 on dismiss.
         */
        override fun onProgress(ad: AdObject) {
            AdConfig.config.recordProgress()

            progressCount++
            val callback = loadCountCallbacks[placementId]
            if (callback != null) {
                callback(progressCount)
            }
        }

        /**
         * Resets the count and drops the load-count listener. The dismiss callback is removed
         * before it runs, so it fires once.
         */
        override fun onDismiss(ad: AdObject, clicked: Boolean) {
            progressCount = 0
            loadCountCallbacks.remove(placementId)
            var callback = dismissCallbacks.remove(placementId)
            if (callback != null) {
                callback()
            }
        }
    }
}
