/*
 * Supplies history streams from the shared app.billing VideoRepository: the video list and the
 * file list, each converted to UI videos, and the unconverted count stream used for clearing. No
 * state is kept, so each call goes to the singleton again.
 */
package app.mvp.impl;

import app.billing.VideoRepository;
import app.model.VideoItem;
import app.mvp.contract.HistoryDataSource;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIVideoInfo;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoDataSource implements HistoryDataSource {
    /**
     * Reads getVideoList, the same raw stream that VideoListSource returns unconverted.
     */
    public Observable<List<UIVideoInfo>> getHistory() {
        Observable<List<VideoItem>> videoList = VideoRepository.getInstance().getVideoList();
        Intrinsics.checkExpressionValueIsNotNull(videoList, "VideoDataControllerManag\u2026          .getVideoList()");
        return PlayerExtensionsKt.convertUiVideoModels(videoList);
    }

    /**
     * Returns the manager's Observable unchanged. Its Integer comes from deleteAllHistory.
     */
    public Observable<Integer> clearHistory() {
        Observable<Integer> deleteAllHistory = VideoRepository.getInstance().clearFiles();
        Intrinsics.checkExpressionValueIsNotNull(deleteAllHistory, "VideoDataControllerManag\u2026      .clearFiles()");
        return deleteAllHistory;
    }

    /**
     * Identical in source and conversion to FolderRepository.getUpdatedHistoryVideos.
     */
    public Observable<List<UIVideoInfo>> getUpdatedHistory() {
        Observable<List<VideoItem>> updateHistoryVideo = VideoRepository.getInstance().getFileList();
        Intrinsics.checkExpressionValueIsNotNull(updateHistoryVideo, "VideoDataControllerManag\u2026    .getFileList()");
        return PlayerExtensionsKt.convertUiVideoModels(updateHistoryVideo);
    }
}
