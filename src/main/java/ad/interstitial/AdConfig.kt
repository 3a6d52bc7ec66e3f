package ad.interstitial

import ad.interstitial.model.FrequencyConfig
import ad.interstitial.util.AdPrefs
import ad.interstitial.util.DateUtils
import ad.interstitial.util.Logger
import app.config.api.ConfigManager

/**
 * Interstitial rules: how often ads may show, for all placements together (total) and for each
 * placement (sub), read from the remote config section buss/interstitial with the FrequencyConfig
 * defaults; the day's counts and the last show times live in the ad_interstitial_share
 * preferences.
 */
class AdConfig private constructor() {

    companion object {
        @JvmStatic
        val config: AdConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdConfig()
        }
    }

    private fun store() = ConfigManager.INSTANCE.getStore("buss", "interstitial")

    /**
     * Counts and cool-downs as configured; cool-downs are in seconds.
     */
    private fun frequency(): FrequencyConfig {
        val defaults = FrequencyConfig.Builder()
        val store = store()
        return FrequencyConfig(
            store.getInt("total_max", defaults.totalMax),
            store.getInt("total_cd", defaults.totalCD),
            store.getInt("sub_max", defaults.subMax),
            store.getInt("sub_cd", defaults.subCD),
            store.getInt("sub_fre", defaults.subFre)
        )
    }

    /**
     * The placement whose ad is kept loaded to stand in for the others; empty for none.
     */
    fun defaultPlacementId(): String {
        return store().getString("default_id", "") ?: ""
    }

    /**
     * Placements whose filled ads may stand in for another placement, in order of preference.
     */
    fun placementIds(): List<String> {
        return idList("placements")
    }

    /**
     * True for a placement that shows the default ad instead of loading its own.
     */
    fun isReplaceWithDefault(placementId: String): Boolean {
        return idList("replace_with_default").contains(placementId)
    }

    private fun idList(key: String): List<String> {
        val ids = store().getString(key, "") ?: ""
        return ids.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Clicks are counted per day; once as many ads were clicked as may show in a day, no more are
     * prepared or shown that day.
     */
    fun isClickLimitReached(): Boolean {
        return todayCount("click") >= frequency().totalMax
    }

    fun isShowLimitReached(): Boolean {
        return todayCount("total") >= frequency().totalMax
    }

    /**
     * The day's limits only: an ad may be loaded while a cool-down still runs.
     */
    fun isConditionReached(placementId: String, from: String): Boolean {
        return check(placementId, from, false, false)
    }

    /**
     * Limits and cool-downs; with checkOnly a failed check is not logged.
     */
    fun checkCondition(placementId: String, from: String = "", checkOnly: Boolean = false): Boolean {
        return check(placementId, from, true, checkOnly)
    }

    private fun check(placementId: String, from: String, coolDown: Boolean, checkOnly: Boolean): Boolean {
        val frequency = frequency()
        val now = System.currentTimeMillis()
        val reason = when {
            todayCount("total") >= frequency.totalMax -> "total_max"
            todayCount("sub_$placementId") >= frequency.subMax -> "sub_max"
            todayCount("attempt_$placementId") > frequency.subFre -> "sub_fre"
            coolDown && now - AdPrefs.INSTANCE.getLong2("total_last", 0L) < frequency.totalCD * 1000L -> "total_cd"
            coolDown && now - AdPrefs.INSTANCE.getLong2("sub_last_$placementId", 0L) < frequency.subCD * 1000L -> "sub_cd"
            else -> null
        }
        if (reason != null && !checkOnly) {
            Logger.INSTANCE.log("$from ---- $placementId condition fail: $reason", null)
        }
        return reason == null
    }

    fun recordShowAttempt(placementId: String) {
        addTodayCount("attempt_$placementId")
    }

    fun recordShowSuccess(placementId: String) {
        val now = System.currentTimeMillis()
        addTodayCount("total")
        addTodayCount("sub_$placementId")
        AdPrefs.INSTANCE.putLong2("total_last", now)
        AdPrefs.INSTANCE.putLong2("sub_last_$placementId", now)
    }

    /**
     * Counts a click on a shown ad.
     */
    fun recordProgress() {
        addTodayCount("click")
    }

    /**
     * A count belongs to the day it was last raised on; on another day it reads 0.
     */
    private fun todayCount(key: String): Int {
        val day = AdPrefs.INSTANCE.getLong2("${key}_day", 0L)
        if (!DateUtils.INSTANCE.isSameDay(day, System.currentTimeMillis())) {
            return 0
        }
        return AdPrefs.INSTANCE.getInt2(key, 0)
    }

    private fun addTodayCount(key: String) {
        val count = todayCount(key) + 1
        AdPrefs.INSTANCE.putInt2(key, count)
        AdPrefs.INSTANCE.putLong2("${key}_day", System.currentTimeMillis())
    }
}
