/*
 * Fills the notification's views for one track and state. It shows a placeholder image at once and
 * starts an asynchronous cover load that updates the notification again when it finishes.
 * AudioNotification.init must have run, because the views are read without null checks.
 */
package com.media.player.feature.audio.playback.notify;

import android.graphics.Bitmap;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.R;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class AudioNotificationTask implements Runnable {
    public final AudioNotification notification;
    public final AudioInfoBean bean;
    public final int state;

    public AudioNotificationTask(AudioNotification notification, AudioInfoBean bean, int state){
        this.notification = notification;
        this.bean = bean;
        this.state = state;
    }

    @Override
    public void run() {
        // The dimension is converted to pixels and truncated to int, then used as both width and
        // height of the requested cover bitmap.
        int imageLen = (int) AudioPlayerApplication.getInstance().getResources().getDimension(R.dimen.dimen_118dp);

        AudioNotification.getNormalViews(notification).setTextViewText(R.id.audio_notify_audio_name, bean.getTitle());
        AudioNotification.getMiniViews(notification).setTextViewText(R.id.audio_notify_audio_name, bean.getTitle());
        AudioNotification.getNormalViews(notification).setTextViewText(R.id.audio_notify_audio_artist, bean.getArtist());
        AudioNotification.getNormalViews(notification).setImageViewResource(R.id.audio_notify_img, R.drawable.audio_play_record_mini);
        AudioNotification.getMiniViews(notification).setImageViewResource(R.id.audio_notify_img, R.drawable.audio_play_record_mini);
        RequestBuilder<Bitmap> ar = Glide.with(AudioPlayerApplication.getInstance()).asBitmap();
        ar.load(bean.getCover());
        ar.into(new AudioNotificationTarget(this, imageLen, imageLen));
        // Posts the notification straight away with the placeholder; the target calls updateState
        // a second time once the bitmap arrives.
        notification.updateState(state);
    }
}
