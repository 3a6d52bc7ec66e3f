/*
 * Coordinates config updates between processes through content URIs on the app's
 * RemoteConfigProvider. attach must run first: it stores the setting that buildUri and the
 * context-using methods read, picks the cache file, and registers one observer for the success,
 * failure and reset URIs. insertRemoteConfig asks the provider to fetch, and the fetching side
 * reports back through writeCacheAndNotify or notifyUpdateFail. Observers then reread the cache
 * file into ConfigCore or call its fail and reset hooks. If the provider cannot be reached, the
 * main process switches to local mode and reloads ConfigCore itself.
 */
package app.config.remote

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.common.handler.MainHandler
import app.config.ConfigCache
import app.config.ConfigCore
import app.config.ConfigUtil
import app.config.api.ConfigSetting
import app.logging.Logger
import app.settings.provider.EditorHelper
import java.io.File

@Suppress("MaxLineLength")
object RemoteConfigManager {
    private var cacheFile: File? = null
    /**
     * Guards enableLocalMode so its cache is created and loaded at most once; localMode then sends
     * insertRemoteConfig straight to ConfigCore.reload.
     */
    private var localInitDone = false
    private var localMode = false

    private var observersRegistered = false
    private var cache: ConfigCache? = null

    /**
     * One observer, created on the main handler, serves all three URIs and is also passed as the
     * originator to notifyChange.
     */
    private val observer: ConfigUriObserver = ConfigUriObserver(ConfigUtil.getMainHandler())

    @SuppressLint("StaticFieldLeak")
    var settingHolder: ConfigSetting? = null

    /**
     * Lazy, so the URI is built on first use, which needs settingHolder already set; attach
     * assigns it before touching any of these.
     */
    val fetchUpdateUri: Uri by lazy { buildUri("fetch_update") }

    val updateSuccUri: Uri by lazy { buildUri("update_succ") }

    val updateFailUri: Uri by lazy { buildUri("update_fail") }

    val resetConfigUri: Uri by lazy { buildUri("reset_config") }
    fun attach(setting: ConfigSetting) {
        this.settingHolder = setting
        val context = setting.appContext
        cacheFile = getCacheFile(context)
        // Registration happens once per process even if attach runs again; the cache load runs
        // only if local mode was enabled before attach.
        if (!observersRegistered) {
            observersRegistered = true
            context.contentResolver.registerContentObserver(updateSuccUri, true, observer)
            context.contentResolver.registerContentObserver(updateFailUri, true, observer)
            context.contentResolver.registerContentObserver(resetConfigUri, true, observer)
            cache?.load(setting.fetchIntervalSeconds)
        }
    }

    fun insertRemoteConfig() {
        if (localMode) {
            ConfigCore.reload()
            return
        }
        val context = settingHolder?.appContext
        if (context == null) {
            return
        }
        try {
            // An insert on fetch_update is the fetch request; the empty ContentValues carries no
            // data.
            context.contentResolver.insert(fetchUpdateUri, ContentValues())
        } catch (e: Exception) {
            EditorHelper.openEditor(ConfigSpKey.CONFIG_IPC_EXCEPTION).apply {
                putString(ConfigSpKey.ITEM_TYPE, ConfigSpKey.IPC_INSERT)
                putString(ConfigSpKey.REASON, e.toString())
                apply()
            }
            // After a failed insert, a delete on the same URI probes the provider; if that also
            // fails, the provider is treated as unreachable.
            try {
                context.contentResolver.delete(fetchUpdateUri, null, null)
            } catch (e2: Exception) {
                if (isMainProcess(context)) {
                    enableLocalMode()
                    ConfigCore.reload()
                }
                EditorHelper.openEditor(ConfigSpKey.CONFIG_IPC_EXCEPTION).apply {
                    putString(ConfigSpKey.ITEM_TYPE, ConfigSpKey.IPC_DELETE)
                    putString(ConfigSpKey.REASON, e2.toString())
                    apply()
                }
            }
        }
    }

    fun enableLocalMode() {
        if (localInitDone) return
        localInitDone = true
        localMode = true
        cache = ConfigCache()
        settingHolder?.let { cache?.load(it.fetchIntervalSeconds) }
    }

    fun writeCacheAndNotify(data: String) {
        cacheFile?.let {
            ConfigUtil.writeText(data, it)
        }
        val context: Context = settingHolder?.appContext ?: return
        // Posting to the main handler keeps notifyChange off the caller's thread. Passing observer
        // marks it as the origin, so under ContentResolver rules it is not told of its own change,
        // while observers in other processes reread the file.
        MainHandler.post(0, Runnable {
            try {
                context.contentResolver.notifyChange(updateSuccUri, observer)
            } catch (e: Exception) {
            }
        })
    }

    fun notifyUpdateFail() {
        val context: Context = settingHolder?.appContext ?: return
        MainHandler.post(0, Runnable {
            try {
                context.contentResolver.notifyChange(updateFailUri, observer)
            } catch (exception: Exception) {
            }
        })

    }

    private fun getCacheFile(context: Context): File {
        var root: File? = null
        try {
            root = context.getExternalFilesDir(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // getExternalFilesDir can return null when external storage is unavailable; internal
        // filesDir is then used, giving root/config/conf_ipc_update_cache.
        if (root == null) {
            root = context.filesDir
        }
        val dir = File(root, "config")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "conf_ipc_update_cache")
    }

    private fun buildUri(path: String): Uri {
        // provider URI built from the package name and path
        if (settingHolder?.appContext == null) {
            ConfigUtil.assertTrue(true, "please call init first!")
        }
        return Uri.parse("content://" +
                settingHolder!!.appContext!!.getPackageName() +
                ".RemoteConfigProvider/" +
                path)
    }

    private fun isMainProcess(context: Context): Boolean {
        try {
            val am: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mainProcessName = context.getPackageName()
            val myPid = android.os.Process.myPid()
            val processes = am.runningAppProcesses
            for (info in processes) {
                // The main process carries the package name, so matching both this pid and that
                // name identifies it; any exception, such as iterating a null process list,
                // returns false.
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    internal class ConfigUriObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            if (selfChange) return
            Logger.info("config", "uri = $uri selfChange = $selfChange")
            if (uri == updateSuccUri) {
                // Removing before posting collapses a burst of success notices into a single
                // pending file read.
                MainHandler.removeCallbacks(CacheFileReader)
                MainHandler.post(0, CacheFileReader)
            } else if (uri == updateFailUri) {
                ConfigCore.onUpdateFail()
            } else if (uri == resetConfigUri) {
                ConfigCore.onResetConfig()
            }
        }

        object CacheFileReader : Runnable {
            override fun run() {
                val json = cacheFile?.let {
                    // Reads whatever the last writeCacheAndNotify wrote; a null result leaves the
                    // current config untouched.
                    ConfigUtil.readText(cacheFile!!)
                }
                if (json != null) {
                    ConfigCore.reload(json)
                }
            }
        }
    }

    /**
     * Key names for the record kept when an IPC call fails: item_type says which call failed and
     * reason holds the exception text.
     */
    private object ConfigSpKey {
        val CONFIG_IPC_EXCEPTION = "config_ipc_exception"
        val REASON = "reason"
        val IPC_INSERT = "ipc_insert"
        val ITEM_TYPE = "item_type"
        val IPC_DELETE = "ipc_delete"
    }
}
