/*
 * Writes changes to videos through the shared app.billing VideoRepository, whose simple name this
 * class shares, so that one is written fully qualified here. Each method turns UI models into
 * beans with VideoInfoMapper, calls one manager method and returns its Observable as is; only
 * renameVideo adds a step. A null list or argument throws at once from the Kotlin checks, before
 * the manager is reached.
 */
package app.mvp.impl;

import app.mvp.contract.RenameSource;
import app.video.convert.VideoInfoMapper;

import com.galrifen.player.bean.ui.UIVideoInfo;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoRepository implements RenameSource {
    /**
     * The Integer stream from the manager's removeVideos is passed through unchanged.
     */
    public Observable<Integer> removeVideos(List<UIVideoInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Observable<Integer> removeVideos = app.billing.VideoRepository.getInstance().removeVideos(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.checkExpressionValueIsNotNull(removeVideos, "VideoDataControllerManag\u2026verToVideoInfoBean(list))");
        return removeVideos;
    }

    /**
     * Calls the manager's removeCollections, so the Long result comes from that removal.
     */
    public Observable<Long> saveVideos(List<UIVideoInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "videInfo");
        Observable<Long> removeCollections = app.billing.VideoRepository.getInstance().removeCollections(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.checkExpressionValueIsNotNull(removeCollections, "VideoDataControllerManag\u2026oVideoInfoBean(videInfo))");
        return removeCollections;
    }

    /**
     * Calls saveCollections on the converted list and returns its Long stream.
     */
    public Observable<Long> addVideos(List<UIVideoInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "videInfo");
        Observable<Long> saveCollections = app.billing.VideoRepository.getInstance().saveCollections(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.checkExpressionValueIsNotNull(saveCollections, "VideoDataControllerManag\u2026oVideoInfoBean(videInfo))");
        return saveCollections;
    }

    /**
     * After the rename, RenameMapper copies the returned bean into this same uiVideoInfo and emits
     * true, or emits false when the bean has no info, so the caller's object changes in place on
     * success.
     */
    public Observable<Boolean> renameVideo(UIVideoInfo uiVideoInfo, String newName) {
        Intrinsics.checkParameterIsNotNull(uiVideoInfo, "uiVideoInfo");
        Intrinsics.checkParameterIsNotNull(newName, "newName");
        Observable renamed = app.billing.VideoRepository
                .getInstance()
                .renameVideo(VideoInfoMapper.toVideoInfoBean(uiVideoInfo), newName)
                .flatMap(new RenameMapper(uiVideoInfo));
        Intrinsics.checkExpressionValueIsNotNull(renamed, "VideoDataControllerManag\u2026          }\n            }");
        return renamed;
    }

    /**
     * Calls deleteFiles with the converted list and returns its Integer stream.
     */
    public Observable<Integer> updateVideos(List<UIVideoInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "videoInfoList");
        Observable<Integer> deleteFiles = app.billing.VideoRepository.getInstance().deleteFiles(VideoInfoMapper.toVideoInfoBeanList(list));
        Intrinsics.checkExpressionValueIsNotNull(deleteFiles, "VideoDataControllerManag\u2026oInfoBean(videoInfoList))");
        return deleteFiles;
    }
}
