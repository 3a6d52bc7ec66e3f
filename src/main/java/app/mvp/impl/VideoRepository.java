package app.mvp.impl;

import app.billing.VideoDataControllerManager;
import app.mvp.contract.RenameSource;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIVideoInfo;

import f.c.c_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoRepository implements RenameSource {
    /**
     * Converts the UI models to beans before handing them to the manager's removeVideos.
     */
    public c_2<Integer> removeVideos(List<UIVideoInfo> list) {
        Intrinsics.b(list, "list");
        c_2<Integer> removeVideos = VideoDataControllerManager.getInstance().removeVideos(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.a(removeVideos, "VideoDataControllerManag\u2026verToVideoInfoBean(list))");
        return removeVideos;
    }

    /**
     * Delegates to removeCollections with the list converted to beans.
     */
    public c_2<Long> saveVideos(List<UIVideoInfo> list) {
        Intrinsics.b(list, "videInfo");
        c_2<Long> removeCollections = VideoDataControllerManager.getInstance().removeCollections(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.a(removeCollections, "VideoDataControllerManag\u2026oVideoInfoBean(videInfo))");
        return removeCollections;
    }

    /**
     * Delegates to saveCollections with the list converted to beans.
     */
    public c_2<Long> addVideos(List<UIVideoInfo> list) {
        Intrinsics.b(list, "videInfo");
        c_2<Long> saveCollections = VideoDataControllerManager.getInstance().saveCollections(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.a(saveCollections, "VideoDataControllerManag\u2026oVideoInfoBean(videInfo))");
        return saveCollections;
    }

    /**
     * The rename result is mapped by RenameMapper, which refreshes uiVideoInfo in place and emits
     * whether the rename took effect.
     */
    public c_2<Boolean> renameVideo(UIVideoInfo uiVideoInfo, String newName) {
        Intrinsics.b(uiVideoInfo, "uiVideoInfo");
        Intrinsics.b(newName, "newName");
        c_2 renamed = VideoDataControllerManager
                .getInstance()
                .renameVideo(VideoInfoMapper.toVideoInfoBean(uiVideoInfo), newName)
                .a(new RenameMapper(uiVideoInfo));
        Intrinsics.a(renamed, "VideoDataControllerManag\u2026          }\n            }");
        return renamed;
    }

    /**
     * Delegates to deleteFiles with the list converted to beans.
     */
    public c_2<Integer> updateVideos(List<UIVideoInfo> list) {
        Intrinsics.b(list, "videoInfoList");
        c_2<Integer> deleteFiles = VideoDataControllerManager.getInstance().deleteFiles(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.a(deleteFiles, "VideoDataControllerManag\u2026oInfoBean(videoInfoList))");
        return deleteFiles;
    }
}
