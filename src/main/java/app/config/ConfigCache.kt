package app.config

/**
 * Used by the process that fetches the config itself: fetches again every fetch interval.
 */
class ConfigCache {
    private var intervalMillis = 0L

    private val refresh = object : Runnable {
        override fun run() {
            ConfigCore.fetchUpdate()
            ConfigUtil.getMainHandler().postDelayed(this, intervalMillis)
        }
    }

    fun load(fetchIntervalSeconds: Long) {
        intervalMillis = fetchIntervalSeconds * 1000L
        ConfigUtil.getMainHandler().removeCallbacks(refresh)
        ConfigUtil.getMainHandler().postDelayed(refresh, intervalMillis)
    }
}
