/*
 * Maintains one ongoing notification built from two custom RemoteViews layouts and reacts to
 * player state changes reported through AudioPlayListener. init must run first, because it creates
 * the channel, builder and views that the other methods use. Track changes go through updateInfo,
 * which posts an AudioNotificationTask to the main handler. That task and its image target edit
 * the views through the static getters and finish in updateState, which picks the play or stop
 * icon and rebuilds and posts the notification. clear stops further posting by dropping the
 * manager.
 */
package com.media.player.feature.audio.playback.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galrifen.videoplayer.feature.audio.player.R;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.audio.player.views.AudioNotifyReceiver;

import app.common.handler.MainHandler;
import music.client.AudioDataUtil;
import music.client.AudioPlayListener;
import app.audio.manager.AudioPlayerManager;
import com.media.player.feature.audio.playback.util.AppInfoUtils;

public class AudioNotification implements AudioPlayListener {

    private static final int SMALL_ICON = R.drawable.audio_notify_small_icon;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public RemoteViews normalViews;
    public RemoteViews miniViews;
    public Notification notification;

    /**
     * Static accessors let AudioNotificationTask and AudioNotificationTarget edit the views; they
     * return null before init.
     */
    public static RemoteViews getNormalViews(AudioNotification notification) {
        return notification.normalViews;
    }

    public static RemoteViews getMiniViews(AudioNotification notification) {
        return notification.miniViews;
    }

    public static int getSmallIcon() {
        return SMALL_ICON;
    }

    /**
     * A single fixed id, so each notify replaces the same notification; it also builds the channel
     * id, giving channel_id_101.
     */
    public static int getNotificationId() {
        return 101;
    }

    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning here leaves the builder and views null, and showNotification will then do
        // nothing.
        if (notificationManager == null) {
            return;
        }

        // Notification channels exist only from API 26; older versions use the channel-less
        // builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("channel_id_" + getNotificationId(), "channel_name_" + getNotificationId(), 2);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, "channel_id_" + getNotificationId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(getSmallIcon());

        normalViews = new RemoteViews(context.getPackageName(), R.layout.audio_notification_view);
        miniViews = new RemoteViews(context.getPackageName(), R.layout.audio_notification_mini_view);

        // Only the normal layout gets the app name, while the app icon, when available, goes into
        // both layouts.
        normalViews.setTextViewText(R.id.audio_notify_app_name, AppInfoUtils.getAppName(context));
        builder.setPriority(2);

        Bitmap bitmap = AppInfoUtils.getAppIcon(context);
        if (bitmap != null) {
            normalViews.setImageViewBitmap(R.id.audio_notify_icon, bitmap);
            miniViews.setImageViewBitmap(R.id.audio_notify_icon, bitmap);
        }

        this.bindClickIntents(normalViews, context);
        this.bindClickIntents(miniViews, context);
        // As written, the normal layout is the collapsed content and the mini layout is the
        // expanded custom view.
        builder.setContent(normalViews);
        builder.setCustomBigContentView(miniViews);
    }

    public Notification getNotification() {
        return this.notification;
    }

    public void showNotification() {
        if (this.notificationManager != null) {
            // The builder is rebuilt on every call, so view edits since the last post are
            // included; flags is then assigned 32 outright, replacing any flags build set.
            this.notification = builder.build();
            this.notification.flags = 32;
            this.notificationManager.notify(getNotificationId(), this.notification);
        }

    }

    public final void updateInfo(AudioInfoBean audio, int state) {
        MainHandler.post(2, new AudioNotificationTask(this, audio, state));
    }

    public void refreshCurrentAudio() {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        AudioInfoBean audio = manager.getCurrentAudio();
        if (audio == null) {
            return;
        }

        this.updateInfo(audio, 2);
    }

    /**
     * Later showNotification and updateState calls post nothing; nothing here cancels a
     * notification already shown, and init must run again to resume.
     */
    public void clear() {
        this.notificationManager = null;
    }

    /**
     * All five PendingIntents use request code 0 but differ by action, so each is a distinct
     * broadcast; FLAG_UPDATE_CURRENT lets the second call, for the mini layout, reuse them.
     */
    public final void bindClickIntents(RemoteViews view, Context context) {
        Intent intent = new Intent(context, AudioNotifyReceiver.class);
        intent.setAction("audio_notify_close");
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.audio_notify_close, pendingIntent1);
        intent = new Intent(context, AudioNotifyReceiver.class);
        intent.setAction("audio_notify_next");
        pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.audio_notify_next, pendingIntent1);
        intent = new Intent(context, AudioNotifyReceiver.class);
        intent.setAction("audio_notify_pre");
        pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.audio_notify_prev, pendingIntent1);
        intent = new Intent(context, AudioNotifyReceiver.class);
        intent.setAction("audio_notify_state");
        pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.audio_notify_state, pendingIntent1);
        intent = new Intent(context, AudioNotifyReceiver.class);
        intent.setAction("audio_notify_click");
        pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.audio_notify_bg, pendingIntent1);
    }

    public void updateState(int state) {
        if (this.normalViews != null) {
            // States 1 and 3 show the stop icon and every other state the start icon; the
            // notification is reposted even when the views are missing.
            if (3 == state || 1 == state) {
                this.normalViews.setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_stop);
                this.miniViews.setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_stop);
            } else {
                this.normalViews.setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_start);
                this.miniViews.setImageViewResource(R.id.audio_notify_state, R.drawable.audio_ic_notify_start);
            }

        }

        this.showNotification();
    }

    @Override
    public void onProgress(long currentPos) {
    }

    @Override
    public void onPlayStateChanged(final int state, final AudioInfoBean audio) {
        MainHandler.post(2, new Runnable() {
            @Override
            public final void run() {
                // State 1, and any state other than 4, 6 or 7, refreshes the content; 4 clears,
                // and 6 and 7 are ignored. updateInfo posts a second task rather than updating
                // inline.
                if (state == 1) {
                    AudioNotification.this.updateInfo(audio, state);
                } else if (state == 4) {
                    AudioNotification.this.clear();
                } else if (state != 6 && state != 7) {
                    AudioNotification.this.updateInfo(audio, state);
                }
            }
        });
    }

    @Override
    public void onData(byte[] bytes) {
        // Raw audio bytes are forwarded to AudioDataUtil with this listener as the receiver.
        AudioDataUtil.dispatchData(this, bytes);
    }
}
