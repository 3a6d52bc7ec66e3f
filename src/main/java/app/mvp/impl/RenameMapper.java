package app.mvp.impl;

import app.model.VideoItem;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIVideoInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a renamed bean to a one-value Observable<Boolean>, copying the bean into the UI model it holds.
 */
public final class RenameMapper<T, R> implements Function {
    public final UIVideoInfo uiVideoInfo;

    public RenameMapper(UIVideoInfo uiVideoInfo) {
        this.uiVideoInfo = uiVideoInfo;
    }

    public final Observable<Boolean> apply(VideoItem videoItem) {
        Intrinsics.checkParameterIsNotNull(videoItem, "videoInfoBean");
        // Emits true and copies the bean into the UI model when the renamed bean carries info.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                VideoItem item = videoItem;
                // A null bean or a null getInfo() emits false and leaves uiVideoInfo untouched.
                if ((item != null ? item.getInfo() : null) != null) {
                    VideoInfoMapper.fillUiVideoInfo(RenameMapper.this.uiVideoInfo, videoItem);
                    emitter.onNext(Boolean.valueOf(true));
                } else {
                    emitter.onNext(Boolean.valueOf(false));
                }
            }
        });
    }

    @Override
    public Object apply(Object o) {
        return apply((VideoItem) o);
    }
}
