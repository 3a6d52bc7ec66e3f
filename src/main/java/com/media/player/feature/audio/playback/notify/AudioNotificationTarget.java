/*
 * Receives the cover bitmap that Glide loads for an AudioNotificationTask. It writes the bitmap,
 * with the track's title and artist, into the owning notification's views and then reposts.
 */
package com.media.player.feature.audio.playback.notify;

import android.graphics.Bitmap;

import com.galrifen.videoplayer.feature.audio.player.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class AudioNotificationTarget extends SimpleTarget<Bitmap> {

    public final AudioNotificationTask task;

    public AudioNotificationTarget(AudioNotificationTask task, int width, int height) {
        super(width, height);
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Title and artist come again from this task's bean, so the reposted notification matches
        // the track whose cover arrived; a null bitmap leaves the current image in place, and
        // updateState reposts with the task's state.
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
