/*
 * RxJava success consumer for a video reload: it ignores the list it receives and only posts a
 * video_update PlayerEvent on the default EventBus. SettingFragment subscribes this shared
 * instance after reloading videos.
 */
package com.galrifen.player.ui.activities;

import app.model.VideoItem;
import app.player.base.PlayerEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class VideoUpdateCallback<T> implements Consumer<List<VideoItem>> {
    public static final VideoUpdateCallback updateListener = new VideoUpdateCallback();

    @Override
    public final void accept(List<VideoItem> list) {
        EventBus.getDefault().post(new PlayerEvent("video_update"));
    }
}
