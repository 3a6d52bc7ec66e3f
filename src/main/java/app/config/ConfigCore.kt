package app.config

import app.config.api.ConfigSetting
import app.config.api.ConfigStore
import app.config.remote.RemoteConfigManager
import app.logging.Logger
import app.net.client.NetClient
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Holds the remote config of the process: the section/function tree last fetched from the config
 * server, kept in a file so a restart starts from it. The fetch runs only in the process that owns
 * the config provider; the others reload what it writes.
 */
object ConfigCore {
    val gson = Gson()

    @Volatile
    private var initialized = false

    @Volatile
    private var root: JsonObject = JsonObject()

    private var setting: ConfigSetting? = null

    /**
     * Loads the config kept from the last fetch, then asks the provider's process for an update.
     */
    fun init(setting: ConfigSetting) {
        this.setting = setting
        reload()
        initialized = true
        RemoteConfigManager.insertRemoteConfig()
    }

    fun isInitialized(): Boolean = initialized

    fun getStore(sectionKey: String, functionKey: String): ConfigStore {
        val section = root.get(sectionKey)
        val function: JsonElement? = if (section != null && section.isJsonObject) {
            section.asJsonObject.get(functionKey)
        } else {
            null
        }
        return RemoteConfig(sectionKey, functionKey, function)
    }

    private fun cacheFile(): File? {
        val context = setting?.appContext ?: return null
        val dir = File(context.filesDir, "config")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "conf_cache")
    }

    /**
     * Reads the kept config file again.
     */
    fun reload() {
        val file = cacheFile() ?: return
        if (!file.exists()) {
            return
        }
        val json = ConfigUtil.readText(file)
        if (json.isNotEmpty()) {
            reload(json)
        }
    }

    /**
     * Replaces the config with the given JSON text; text that is not a JSON object is ignored.
     */
    fun reload(json: String) {
        try {
            val element = JsonParser.parseString(json)
            if (element.isJsonObject) {
                root = element.asJsonObject
                Logger.info("config", "config reloaded")
            } else {
                Logger.warn("config", "config is not a json object")
            }
        } catch (e: Exception) {
            Logger.warnWithThrowable("config", "config parse error", e)
        }
    }

    fun onUpdateFail() {
        Logger.warn("config", "config update failed, keeping the current config")
    }

    /**
     * Drops the config and its file, so every store gives its defaults until the next fetch.
     */
    fun onResetConfig() {
        root = JsonObject()
        cacheFile()?.delete()
    }

    /**
     * Fetches the config from the server in the background. The new config is kept and handed to
     * the other processes; a failure keeps the current config and tells them it failed.
     */
    fun fetchUpdate() {
        val setting = setting ?: return
        val url = HttpUrl.parse(setting.serverHost + setting.serverPath)
        if (url == null) {
            Logger.warn("config", "bad config url " + setting.serverHost + setting.serverPath)
            return
        }
        val requestUrl = url.newBuilder()
            .addQueryParameter("sign", setting.signatureSource.signature)
            .build()
        val request = Request.Builder().url(requestUrl).get().build()
        NetClient.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.warnWithThrowable("config", "config fetch failed", e)
                RemoteConfigManager.notifyUpdateFail()
                onUpdateFail()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body()?.string() else null }
                if (body.isNullOrEmpty()) {
                    Logger.warn("config", "config fetch failed: http " + response.code())
                    RemoteConfigManager.notifyUpdateFail()
                    onUpdateFail()
                    return
                }
                cacheFile()?.let { ConfigUtil.writeText(body, it) }
                reload(body)
                RemoteConfigManager.writeCacheAndNotify(body)
            }
        })
    }
}
