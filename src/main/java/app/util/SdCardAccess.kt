/*
 * Locates removable storage roots, asks the user for document-tree access to one, saves the
 * granted tree URI in default shared preferences keyed by the root path, and later reaches files
 * through DocumentFile from that URI. The permission flow has two halves: requestSdCardPermission
 * stores the pending path and callback and launches the system picker with request code 8000.
 * onSdCardPermissionResult, called from the fragment's activity result, checks the reply through
 * handleAccessResult and saveTreeUri, then fires and clears the callback. getDocumentDir resolves
 * a file by walking down from the saved tree root. Storage roots are cached in a list shared
 * across calls.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.preference.PreferenceManager
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import app.player.base.util.ToastUtils
import app.logging.Logger
import com.crashlytics.android.Crashlytics
import com.galrifen.player.ui.dialog.CommonImageDialog
import com.galrifen.vmplayer.R
import java.io.File
import java.io.IOException

/**
 * Write access to SD card roots through document tree URIs.
 */
object SdCardAccess {

    private val TAG = SdCardAccess::class.java.simpleName

    /**
     * Returns the first cached root that prefixes the file's canonical path, e.g.
     * /storage/sdcard1/Movies/a.mp4 yields /storage/sdcard1. An IOException from canonicalPath
     * ends the search and yields null.
     */
    fun findStorageRoot(file: File, context: Context): String? {
        val roots = getStorageRoots(context)
        try {
            for (i in roots.indices) {
                if (file.canonicalPath.startsWith(roots[i])) {
                    return roots[i]
                }
            }
        } catch (e: IOException) {
        }
        return null
    }

    /**
     * Cache filled once by getStorageRoots and never cleared, so volumes mounted later in the same
     * process are not picked up.
     */
    private val storageRoots = ArrayList<String>()

    private fun getStorageRoots(context: Context): List<String> {
        // Returns a copy so callers cannot change the cached list.
        if (storageRoots.size > 0) {
            return storageRoots.toList()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getExternalFilesDirs lists one app directory per volume; nulls are unavailable
            // volumes, and the entry equal to getExternalFilesDir is primary storage, so both are
            // skipped.
            for (file in context.getExternalFilesDirs("external")) {
                if (file != null && file != context.getExternalFilesDir("external")) {
                    // Cuts the app-specific suffix to get the volume root, e.g.
                    // /storage/1234-ABCD/Android/data/pkg/files/external becomes
                    // /storage/1234-ABCD.
                    val i = file.getAbsolutePath().indexOf("/Android/data")
                    if (i < 0) {
                        Logger.info(TAG, "Unexpected external file dir: " + file.getAbsolutePath())
                    } else {
                        var path = file.getAbsolutePath().substring(0, i)
                        try {
                            // Canonicalized so it matches the canonical file paths compared in
                            // findStorageRoot; on IOException the raw path is kept.
                            path = File(path).canonicalPath
                        } catch (e: IOException) {
                        }

                        storageRoots.add(path)
                    }
                }
            }
        }
        // fallback when getExternalFilesDirs returned no SD card
        if (storageRoots.isEmpty()) {
            storageRoots.add("/storage/sdcard1")
        }
        return storageRoots.toList()
    }

    /**
     * Reads the tree URI stored by saveTreeUri under the storage root path; null when no access
     * was ever saved for that root.
     */
    fun getSavedUri(context: Context, key: String): Uri? {
        val path = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
        if (path != null) {
            return Uri.parse(path)
        }

        return null
    }

    /**
     * On N and later a StorageVolume access intent is tried for the volume holding rootPath, where
     * createAccessIntent(null) asks for the whole volume. Otherwise, or when no volume matches,
     * the generic tree picker is used. The result returns to the fragment with code 8000, which
     * handleAccessResult checks.
     */
    fun requestExternalAccess(context: Context, fragment: Fragment, rootPath: String) {
        var intent: Intent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val storageManager = context.getSystemService(StorageManager::class.java)
            val volume = storageManager.getStorageVolume(File(rootPath))
            if (volume != null) {
                intent = volume.createAccessIntent(null)
            }
        }
        if (intent == null) {
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        }
        try {
            fragment.startActivityForResult(intent, 8000)
        } catch (e: Exception) {
            // Launch failures, e.g. no activity able to handle the intent, are only reported and
            // not rethrown.
            Crashlytics.logException(e)
        }
    }

    /**
     * Walks from the saved tree root one path segment at a time, e.g. /storage/sdcard1/Movies/x
     * with root /storage/sdcard1 gives segments Movies and x. Each segment not found is created as
     * a directory. Returns null when there is no matching root, no saved URI, or any step fails.
     */
    private fun getDocumentDir(path: File, context: Context): DocumentFile? {
        val startTime = System.currentTimeMillis()
        Logger.verbose("HideFiles", "getDocumentDir")

        val root = findStorageRoot(path, context)
        if (root != null) {
            val treeUri = getSavedUri(context, root)
            if (treeUri != null) {
                var filePath = path.canonicalPath
                var currentFile = DocumentFile.fromTreeUri(context, treeUri)
                if (currentFile != null) {
                    if (filePath == root) {
                        return currentFile
                    }
                    // Drops the root and the slash after it, leaving the path relative to the tree
                    // root.
                    filePath = filePath.substring(root.length + 1)
                    val paths = filePath.split("/")
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    for (entry in paths) {
                        // findFile lists the current directory's children, so a deep path costs
                        // one listing per segment.
                        val file = currentFile!!.findFile(entry)
                        // create missing directories along the path
                        currentFile = if (file == null) currentFile.createDirectory(entry) else file
                        if (currentFile == null) {
                            return null
                        }
                    }

                    Logger.verbose(
                        "HideFiles",
                        "getDocumentDir time=" + (System.currentTimeMillis() - startTime)
                    )
                    return currentFile
                }
            }
        }
        return null
    }

    @SuppressLint("NewApi")
    fun renameDocument(context: Context, src: File, dest: File): Boolean {
        // Only same-directory renames are handled, since DocumentFile.renameTo changes the name in
        // place and cannot move a document; every other case returns false.
        val sameFolder = src.parent == dest.parent
        if (sameFolder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val srcDoc = getDocumentDir(src, context)
            if (srcDoc != null) {
                return srcDoc.renameTo(dest.name)
            }
        }
        return false
    }

    /**
     * Saves only when the granted tree is writable. Taking a persistable permission keeps the
     * grant across app restarts, so the saved URI stays usable later.
     */
    fun saveTreeUri(context: Context, path: String, treeUri: Uri): Boolean {
        val file = DocumentFile.fromTreeUri(context, treeUri)
        if (file != null && file.canWrite()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(path, treeUri.toString()).apply()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                context.contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            return true
        } else {
            Logger.warn(TAG, "no write permission: $path")
            return false
        }
    }

    fun handleAccessResult(context: Context, path: String?, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Ignores results of other requests, so callers can route every activity result here.
        if (requestCode != 8000) {
            return false
        }

        // Cancellation, a missing path or an intent without a URI all count as failure.
        return if (resultCode == Activity.RESULT_OK &&
            path != null && data != null && data.data != null) {
            saveTreeUri(context, path, data.data!!)
        } else {
            false
        }
    }

    /**
     * State shared between requestSdCardPermission and onSdCardPermissionResult; only one request
     * can be pending, and a second call overwrites the first.
     */
    private var pendingPath: String? = null
    private var pendingCallback: ((Boolean) -> Unit)? = null

    /**
     * path: storage root, e.g. "/storage/sdcard1"
     *
     * callback's argument: true when access is granted or no request is needed,
     *                      false when the request failed
     */
    fun requestSdCardPermission(
        context: Context,
        fragment: Fragment,
        path: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Stored before any branch, so the result handler sees it even when no request is
        // launched.
        pendingPath = path
        if (!path.isNullOrEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Before N an explanatory dialog with a step image is shown first, and the picker
                // opens from its negative button.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    CommonImageDialog().setContent(
                        context.resources.getString(R.string.request_ext_sdcard_permission)
                    )
                        .setImageRes(R.drawable.sd_operate_step)
                        .setNegativeClickCallback {
                            requestExternalAccess(context, fragment, path)
                        }
                        .show(fragment.fragmentManager!!, "tag")
                } else {
                    requestExternalAccess(context, fragment, path)
                }
                // Set only when a request is launched; on versions before Lollipop or with an
                // empty path the callback gets true at once below.
                pendingCallback = callback
                return
            }
        }
        callback?.let { it(true) }
    }

    fun onSdCardPermissionResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Without a pending path no callback fires; both fields are cleared afterwards either way,
        // so a stale callback cannot run on a later result.
        pendingPath?.let {
            if (it.isNotEmpty()) {
                val success =
                    handleAccessResult(
                        context,
                        it,
                        requestCode,
                        resultCode,
                        data
                    )
                if (success) {
                    pendingCallback?.invoke(true)
                } else {
                    pendingCallback?.invoke(false)
                    // Failure also shows a toast in addition to the false callback.
                    ToastUtils.showToast(R.string.delete_sd_failed)
                }
            }
        }
        pendingCallback = null
        pendingPath = null
    }

}
