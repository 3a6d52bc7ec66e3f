package app.mvp.impl;

import app.model.FolderItem;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIFolder;

import f.c.c_2;
import f.c.d_2;
import f.c.e_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Maps a FolderItem to exactly one UIFolder, never to null.
 */
public final class FolderMapper<T, R> implements f.c.l.e_2 {
    public final boolean preferFirst;

    public FolderMapper(boolean preferFirst) {
        this.preferFirst = preferFirst;
    }

    public final c_2<UIFolder> apply(FolderItem folderVideoInfoBean) {
        Intrinsics.b(folderVideoInfoBean, "it");
        return c_2.a(new e_2() {
            @Override
            public final void a(d_2 emitter) {
                Intrinsics.b(emitter, "emitter");
                List<UIFolder> list = VideoInfoMapper.toUiFolders(folderVideoInfoBean);
                UIFolder folder;
                // One folder is taken as is. With two, preferFirst picks index 0 and otherwise
                // index 1. Any other count, or null, gives no folder.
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
                // An empty UIFolder replaces a missing one, so subscribers always get a value.
                // Three matched folders, for example, emit an empty one.
                emitter.a(folder == null ? new UIFolder() : folder);
            }
        });
    }

    @Override
    public Object apply(Object o) {
        return apply((FolderItem) o);
    }
}
