/*
 * An RxJava Consumer that runs after a video has been removed. It posts a "video_delete" event
 * carrying a one-element list with the stored info, then a "video_history_update" event. The
 * Integer result it receives is ignored.
 */
package app.video.convert;

import com.galrifen.player.bean.ui.UIVideoInfo;

import app.player.base.PlayerEvent;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class VideoDeleteConsumer<T> implements Consumer<Integer> {

    public final UIVideoInfo info;

    @Override
    public final void accept(Integer integer) {
        EventBus eventBus = EventBus.getDefault();
        List delete_list = CollectionsKt.mutableListOf(new UIVideoInfo[]{info});
        // Delete is posted before the history update, so subscribers see them in that order.
        eventBus.post(new PlayerEvent("video_delete", delete_list));
       EventBus.getDefault().post(new PlayerEvent("video_history_update"));
    }

    public VideoDeleteConsumer(UIVideoInfo info) {
        this.info = info;
    }
}
