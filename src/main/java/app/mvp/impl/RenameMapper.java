package app.mvp.impl;

import app.model.VideoItem;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIVideoInfo;

import f.c.c_2;
import f.c.d_2;
import f.c.e_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a renamed bean to a one-value c_2<Boolean>, copying the bean into the UI model it holds.
 */
public final class RenameMapper<T, R> implements f.c.l.e_2 {
    public final UIVideoInfo uiVideoInfo;

    public RenameMapper(UIVideoInfo uiVideoInfo) {
        this.uiVideoInfo = uiVideoInfo;
    }

    public final c_2<Boolean> apply(VideoItem videoItem) {
        Intrinsics.b(videoItem, "videoInfoBean");
        // Emits true and copies the bean into the UI model when the renamed bean carries info.
        return c_2.a(new e_2() {
            @Override
            public final void a(d_2 emitter) {
                Intrinsics.b(emitter, "emitter");
                VideoItem item = videoItem;
                // A null bean or a null getInfo() emits false and leaves uiVideoInfo untouched.
                if ((item != null ? item.getInfo() : null) != null) {
                    VideoInfoMapper.fillUiVideoInfo(RenameMapper.this.uiVideoInfo, videoItem);
                    emitter.a(Boolean.valueOf(true));
                } else {
                    emitter.a(Boolean.valueOf(false));
                }
            }
        });
    }

    @Override
    public Object apply(Object o) {
        return apply((VideoItem) o);
    }
}
