/*
 * Builds and keeps one ongoing media notification with a custom layout showing the current item's
 * title, a thumbnail, and previous, next, play/pause and close buttons that each send a broadcast
 * to NotificationReceiver. createNotification must run first: it gets the NotificationManager,
 * creates the channel on Android O and later, builds remoteViews and builder, and posts
 * notification 101. The playback callbacks then edit that same remoteViews and call
 * refreshNotification, which rebuilds from the stored builder and reposts under id 101, replacing
 * the shown notification. Thumbnails load asynchronously through Glide, and loading one also ends
 * in a refresh.
 */
package app.player.overlay

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.common.AppHolder
import app.common.util.DensityUtils
import app.player.control2.VideoInfo2
import app.floatwindow.hook.PlaybackListener
import player.callback.PlayerController
import app.player.core.main.ui.play.util.YoutubeThumbnails
import app.welvalin.WelvaLinUri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.player.ui.R
import com.galrifen.videoplayer.feature.player.ui.ui.NotificationReceiver
import com.galrifen.videoplayer.feature.player.ui.ui.VideoPlayerService
import java.io.File

/**
 * The constructor is private, so the only instance comes from Holder through instance(); every
 * field stays null until createNotification runs.
 */
class AudioNotification private constructor() : PlaybackListener {

    /**
     * The builder receives this same object through setContent, so later edits here appear
     * whenever refreshNotification rebuilds.
     */
    private var remoteViews: RemoteViews? = null

    private var builder: NotificationCompat.Builder? = null

    private var notificationManager: NotificationManager? = null

    private var notification: Notification? = null

    // Holds the single shared instance
    object Holder {
        /**
         * A Kotlin object is initialised on first access, so the instance is created the first
         * time instance() is called.
         */
        val instance = AudioNotification()
    }

    companion object {
        fun instance() = Holder.instance
    }

    /**
     * Returns null until createNotification has built a notification.
     */
    fun getNotification() = notification

    /**
     * The title is not set directly here; it is written together with the thumbnail once Glide
     * delivers the image.
     */
    override fun play(videoInfo: VideoInfo2) {
        loadImageAndUpdate(videoInfo)
    }

    fun createNotification(context: Context) {
        // The manager is fetched once and reused; refreshNotification also uses it to tell whether
        // setup has happened.
        if (notificationManager == null) {
            notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "channel_id_101",
                "channel_name_101",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Creating a channel whose id already exists does not create a second one, so repeated
            // calls are harmless.
            notificationManager!!.createNotificationChannel(channel)
        }

        val intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "notify_click"
        // Every PendingIntent in this class uses request code 0, but Intent.filterEquals compares
        // actions, so "notify_click", "notify_close" and the others each get their own
        // PendingIntent and do not overwrite one another.
        val pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        remoteViews = RemoteViews(context.packageName, R.layout.audio_notification_mini_view)
        remoteViews!!.run {
            bindActions(this, context)
            setTextViewText(
                R.id.audio_notify_audio_name,
                PlayerController.getInstance().videoItem.title
            )

            // The image arrives later through a callback, which then calls refreshNotification.
            loadImageAndUpdate(PlayerController.getInstance().videoItem)
            // This follows the same icon rule as resume and pause: the stop drawable while
            // playing, the start drawable otherwise.
            if (PlayerController.getInstance().isPlaying) {
                setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_stop)
            } else {
                setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_start)
            }
        }

        builder = NotificationCompat.Builder(
            context,
            "channel_id_101"
        )
            .setSmallIcon(R.drawable.audio_notify_small_icon)
            .setDefaults(-1)
            .setShowWhen(false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setContent(remoteViews)
            .setVibrate(longArrayOf(0))

        notification = builder!!.build()
        // The id 101 must match the one in refreshNotification so that updates replace this
        // notification instead of adding another.
        notificationManager!!.notify(101, notification)
    }

    fun bindActions(views: RemoteViews, context: Context) {
        var intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "notify_close"
        var pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.audio_notify_close, pendingIntent)

        intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "notify_next"
        pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.audio_notify_next, pendingIntent)

        intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "notify_pre"
        pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.audio_notify_prev, pendingIntent)

        intent = Intent(context, NotificationReceiver::class.java)
        intent.action = "notify_toggle"
        pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.audio_notify_state, pendingIntent)

    }

    /**
     * Glide loads a square bitmap 118dp on each side, converted to pixels. The when picks the
     * first matching case, so an item with source "youtube" and isHdr true still loads the YouTube
     * thumbnail URL.
     */
    fun loadImageAndUpdate(videoInfo: VideoInfo2) {
        val size = DensityUtils.dpToPx(AppHolder.getContext(), 118f)
        val model = when {
            "youtube" == videoInfo.source -> {
                YoutubeThumbnails.thumbnailUrl(videoInfo.videoId)
            }
            videoInfo.isHdr -> {
                WelvaLinUri(videoInfo.localPath)
            }
            else -> {
                Uri.fromFile(File(videoInfo.localPath))
            }
        }
        Glide.with(AppHolder.getContext()).asBitmap()
            .load(model)
            .into(object : SimpleTarget<Bitmap>(size, size) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This runs when the bitmap is ready. It requires that createNotification has
                    // already set remoteViews.
                    remoteViews!!.run {
                        this.setImageViewBitmap(R.id.audio_notify_img, resource)
                        this.setTextViewText(R.id.audio_notify_audio_name, videoInfo.title)
                        refreshNotification()
                    }
                }
            })
    }

    fun refreshNotification() {
        if (notificationManager != null) {
            // Rebuilding from the shared builder picks up every change made to remoteViews since
            // the last post.
            notification = builder!!.build()
            // Replaces all flags with FLAG_NO_CLEAR, so this repost cannot be swiped away.
            notification!!.flags = Notification.FLAG_NO_CLEAR
            notificationManager!!.notify(101, notification)
        }
    }

    override fun resume() {
        // Requires that createNotification has run first, because remoteViews is dereferenced with
        // !!.
        remoteViews!!.run {
            setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_stop)
            refreshNotification()
        }
    }

    override fun pause() {
        remoteViews!!.run {
            setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_start)
            refreshNotification()
        }
    }

    override fun stop() {
        // Only stops the service; this method does not touch the notification itself.
        VideoPlayerService.stop(AppHolder.getContext())
    }
}
