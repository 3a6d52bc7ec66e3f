/*
 * Starts a video download through Android's DownloadManager into the Download folder on external
 * storage, and reports the result with toasts and tracking events. download checks the file name,
 * the URL and the network, then enqueues the request. It then registers a broadcast receiver that
 * holds the enqueued id. When the completion broadcast for that id arrives, the receiver queries
 * the row's status, rescans the file and folder for media, and posts a refresh event. The return
 * value only says whether a request was enqueued, not whether the download finished.
 */
package com.galrifen.player.manager

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import app.player.base.PlayerEvent
import app.player.base.util.ToastUtils
import app.player.core.main.ui.play.util.VideoUtil
import app.common.util.MediaScanUtil
import app.common.handler.MainHandler
import app.common.util.NetworkUtils
import app.util.Tracker
import app.model.NamePair
import com.galrifen.player.common.QuantumApplication
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication
import com.galrifen.vmplayer.R
import org.greenrobot.eventbus.EventBus
import java.io.File

object DownloadManagerImp {
    
    /**
     * Returns true only when a request was enqueued; every earlier exit shows a toast and returns
     * false. downloadInfo.title gives the file name and subtitle gives the source URL.
     */
    fun download(context: Context, downloadInfo: NamePair): Boolean {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Kept in a variable because the completion receiver below also rescans this folder.
        var storagePath = Environment.getExternalStorageDirectory().toString() + "/Download/"
        val f = File(storagePath)
        if (!f.exists()) {
            f.mkdirs()
        }
        // A title containing any dot is used as is, so "clip.mkv" stays "clip.mkv" while "clip"
        // becomes "clip.mp4".
        val name = downloadInfo.title.let {
            if (it.contains("."))
                downloadInfo.title
            else downloadInfo.title + ".mp4"
        }
        // 是否已下载
        var alreadyExist = false
        val fileExist = File(storagePath, name)
        // Canonical paths resolve ".." segments, so a title like "../x.mp4" resolves outside the
        // Download folder and is rejected. The trailing separator also keeps a sibling folder such
        // as "Download2" from matching the prefix.
        if (!fileExist.canonicalPath.startsWith(f.canonicalPath + File.separator)) {
            ToastUtils.showToast2(R.string.download_fail)
            return false
        }
        // Any existing file with the same name counts as already downloaded; its contents are not
        // compared.
        if (fileExist.exists()) {
            alreadyExist = true
        }
        if (alreadyExist) {
            // 已下载视频
            ToastUtils.showToast2(R.string.has_download)
            return false
        }
        val url = downloadInfo.subtitle
        // An empty or non-HTTP subtitle falls through to the final else and fails without
        // enqueueing.
        if (!TextUtils.isEmpty(url) && VideoUtil.isHttpUrl(url)) {
            val request = DownloadManager.Request(Uri.parse(url))
            request.setTitle(name)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setMimeType(downloadInfo.title)
            request.setDestinationUri(Uri.fromFile(fileExist))
            // The network is checked after the request is built but before enqueue, so nothing is
            // queued while offline.
            if (!NetworkUtils.isNetworkAvailable(QuantumApplication.getInstance())) {
                ToastUtils.showToast2(R.string.download_fail)
                return false
            }
            // The receiver captures the returned id so it can ignore completion broadcasts for
            // other downloads.
            val id = dm.enqueue(request)
            ToastUtils.showToast2(R.string.download_start)
            val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                        if (downloadId == id) {
                            val query = DownloadManager.Query()
                            query.setFilterById(id)
                            val cursor = downloadManager.query(query)
                            // If no row exists for this id, moveToFirst returns false and nothing
                            // is reported.
                            if (cursor.moveToFirst()) {
                                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    val fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                    // The destination was set from a file URI, so the path part of
                                    // the local URI is the file on disk.
                                    val uri = Uri.parse(fileUri)
                                    val path = uri.path
                                    if (path != null) {
                                        val file = File(path)
                                        // The receiver rescans both the single file and the whole
                                        // Download folder so the new video appears in media
                                        // listings.
                                        MediaScanUtil.scanFile(
                                                VideoPlayerApplication.instance,
                                                file
                                        )
                                        MediaScanUtil.scanPath(VideoPlayerApplication.instance, storagePath)
                                        Tracker.getInstance().trackEvent("deeplink_reply", "act", "download", "state", "success")
                                        // The refresh event and success toast are posted through
                                        // MainHandler with a delay of 300 instead of running
                                        // inside the receiver.
                                        MainHandler.postDelayed(2, Runnable {
                                            EventBus.getDefault().post(PlayerEvent("video_refresh_newest"))
                                            ToastUtils.showToast2(R.string.download_succ)
                                        }, 300)
                                    } else {
                                        Tracker.getInstance().trackEvent("deeplink_reply", "act", "download", "state", "fail")
                                        ToastUtils.showToast2(R.string.download_fail)
                                    }
                                } else {
                                    val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                                    
                                    Tracker.getInstance().trackEvent("deeplink_reply", "act", "download", "state", "fail")
                                    ToastUtils.showToast2(R.string.download_fail)
                                }
                            }
                        }
                    } else {
                        Tracker.getInstance().trackEvent("deeplink_reply", "act", "download", "state", "fail")
                        ToastUtils.showToast2(R.string.download_fail)
                    }
                }
            }
            // Only a download that was actually enqueued gets a receiver.
            context.registerReceiver(receiver, intentFilter)
            return true
        } else {
            ToastUtils.showToast2(R.string.download_fail)
            return false
        }
    }
}
