/*
 * Turns one folder bean into a one-value Observable holding a single UI folder, for use with
 * flatMap. The conversion runs on subscribe, not when apply is called, and preferFirst chooses
 * between two converted folders.
 */
package app.mvp.impl;

import app.model.FolderItem;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIFolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FolderMapper<T, R> implements Function {
    public final boolean preferFirst;

    public FolderMapper(boolean preferFirst) {
        this.preferFirst = preferFirst;
    }

    public final Observable<UIFolder> apply(FolderItem folderVideoInfoBean) {
        Intrinsics.checkParameterIsNotNull(folderVideoInfoBean, "it");
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                List<UIFolder> list = VideoInfoMapper.toUiFolders(folderVideoInfoBean);
                UIFolder folder;
                // A single result is used as is; two results pick index 0 when preferFirst is true
                // and index 1 otherwise; a null list, an empty one, or three or more fall through
                // to null.
                if (list != null && list.size() == 1) {
                    folder = list.get(0);
                } else if (list != null && list.size() == 2) {
                    if (FolderMapper.this.preferFirst) {
                        folder = list.get(0);
                    } else {
                        folder = list.get(1);
                    }
                } else {
                    folder = null;
                }
                // Null becomes a fresh UIFolder, so subscribers never receive a null folder.
                emitter.onNext(folder == null ? new UIFolder() : folder);
            }
        });
    }

    /**
     * Untyped Function entry point; input that is not a FolderItem throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return apply((FolderItem) o);
    }
}
