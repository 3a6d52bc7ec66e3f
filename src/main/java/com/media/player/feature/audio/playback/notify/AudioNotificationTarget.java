package com.media.player.feature.audio.playback.notify;

import android.graphics.Bitmap;

import com.galrifen.videoplayer.feature.audio.player.R;

import e.b.a.s.j.h_2;

/**
 * Receives the loaded cover and pushes the notification again with the bitmap in place.
 */
public class AudioNotificationTarget extends h_2<Bitmap> {

    public final AudioNotificationTask task;

    public AudioNotificationTarget(AudioNotificationTask task, int width, int height) {
        super(width, height);
        this.task = task;
    }

    @Override
    public void a(Bitmap resource, e.b.a.s.k.b<? super Bitmap> transition) {
        // The text is set again, so this callback always posts complete content even if other
        // updates ran in between.
        AudioNotification.getNormalViews(task.notification).setTextViewText(R.id.audio_notify_audio_name, task.bean.getTitle());
        AudioNotification.getMiniViews(task.notification).setTextViewText(R.id.audio_notify_audio_name, task.bean.getTitle());
        AudioNotification.getNormalViews(task.notification).setTextViewText(R.id.audio_notify_audio_artist, task.bean.getArtist());
        if(resource != null){
            AudioNotification.getNormalViews(task.notification).setImageViewBitmap(R.id.audio_notify_img, resource);
            AudioNotification.getMiniViews(task.notification).setImageViewBitmap(R.id.audio_notify_img, resource);
        }
        task.notification.updateState(task.state);
    }
}
