package app.mvp.impl;

import app.billing.VideoDataControllerManager;
import app.model.VideoItem;
import app.mvp.contract.Searchable;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.player.bean.ui.UIVideoInfo;

import f.c.c_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class FolderRepository implements Searchable {
    /**
     * preferFirst both goes to findGroup and decides which of two matched folders FolderMapper
     * emits.
     */
    public c_2<UIFolder> searchFolders(String name, boolean preferFirst) {
        Intrinsics.b(name, "name");
        VideoDataControllerManager videoDataControllerManager = VideoDataControllerManager.getInstance();
        c_2 folders = videoDataControllerManager.findGroup(name, preferFirst)
                .a(new FolderMapper(preferFirst));
        Intrinsics.a(folders, "VideoDataControllerManag\u2026          }\n            }");
        return folders;
    }

    /**
     * History read through updateHistoryVideo, converted to UI models.
     */
    public c_2<List<UIVideoInfo>> getUpdatedHistoryVideos() {
        c_2<List<VideoItem>> updateHistoryVideo = VideoDataControllerManager.getInstance().updateHistoryVideo();
        Intrinsics.a(updateHistoryVideo, "VideoDataControllerManag\u2026    .updateHistoryVideo()");
        return PlayerExtensionsKt.convertUiVideoModels(updateHistoryVideo);
    }

    /**
     * All videos from the manager, converted to UI models.
     */
    public c_2<List<UIVideoInfo>> getAllVideos() {
        VideoDataControllerManager videoDataControllerManager = VideoDataControllerManager.getInstance();
        Intrinsics.a(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        c_2<List<VideoItem>> allVideo = videoDataControllerManager.getAllVideo();
        Intrinsics.a(allVideo, "VideoDataControllerManag\u2026e()\n            .allVideo");
        return PlayerExtensionsKt.convertUiVideoModels(allVideo);
    }

    /**
     * Collection videos from the manager, converted to UI models.
     */
    public c_2<List<UIVideoInfo>> getCollectionVideos() {
        VideoDataControllerManager videoDataControllerManager = VideoDataControllerManager.getInstance();
        Intrinsics.a(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        c_2<List<VideoItem>> collectionVideoList = videoDataControllerManager.getCollectionVideoList();
        Intrinsics.a(collectionVideoList, "VideoDataControllerManag\u2026     .collectionVideoList");
        return PlayerExtensionsKt.convertUiVideoModels(collectionVideoList);
    }
}
