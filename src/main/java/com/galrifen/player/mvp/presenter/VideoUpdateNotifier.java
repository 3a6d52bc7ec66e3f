/*
 * Consumer that ignores the list it receives and posts a video_update PlayerEvent on the default
 * EventBus, so a finished history load reaches the subscribers of that event as a single event.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.bean.ui.UIVideoInfo;

import app.player.base.PlayerEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class VideoUpdateNotifier<T> implements Consumer<List<UIVideoInfo>> {

    public static final VideoUpdateNotifier INSTANCE = new VideoUpdateNotifier<Object>();

    @Override
    public final void accept(List<UIVideoInfo> list) {
        EventBus.getDefault().post(new PlayerEvent("video_update"));
    }
}
