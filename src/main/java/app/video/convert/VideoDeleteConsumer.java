package app.video.convert;

import com.galrifen.player.bean.ui.UIVideoInfo;

import app.player.base.PlayerEvent;

import f.c.l.d_2;

import g.r.j_2;

import m.b.a.c_2;

import java.util.List;

/**
 * Fires once repository removal completes; the Integer result is ignored.
 */
public final class VideoDeleteConsumer<T> implements d_2<Integer> {

    public final UIVideoInfo info;

    @Override
    public final void a(Integer integer) {
        c_2 eventBus = c_2.d();
        // The delete event carries a one-item list, and the history refresh is posted after it.
        List delete_list = j_2.d(new UIVideoInfo[]{info});
        eventBus.b(new PlayerEvent("video_delete", delete_list));
       c_2.d().b(new PlayerEvent("video_history_update"));
    }

    public VideoDeleteConsumer(UIVideoInfo info) {
        this.info = info;
    }
}
