package app.mvp.impl;

import app.billing.VideoDataControllerManager;
import app.model.VideoItem;
import app.mvp.contract.HistoryDataSource;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIVideoInfo;

import f.c.c_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoDataSource implements HistoryDataSource {
    /**
     * History comes from the manager's full video list, converted to UI models.
     */
    public c_2<List<UIVideoInfo>> getHistory() {
        c_2<List<VideoItem>> videoList = VideoDataControllerManager.getInstance().getVideoList();
        Intrinsics.a(videoList, "VideoDataControllerManag\u2026          .getVideoList()");
        return PlayerExtensionsKt.convertUiVideoModels(videoList);
    }

    /**
     * Returns the manager's c_2 unchanged. Its Integer comes from deleteAllHistory.
     */
    public c_2<Integer> clearHistory() {
        c_2<Integer> deleteAllHistory = VideoDataControllerManager.getInstance().deleteAllHistory();
        Intrinsics.a(deleteAllHistory, "VideoDataControllerManag\u2026      .deleteAllHistory()");
        return deleteAllHistory;
    }

    /**
     * Same conversion as getHistory, but reads from updateHistoryVideo.
     */
    public c_2<List<UIVideoInfo>> getUpdatedHistory() {
        c_2<List<VideoItem>> updateHistoryVideo = VideoDataControllerManager.getInstance().updateHistoryVideo();
        Intrinsics.a(updateHistoryVideo, "VideoDataControllerManag\u2026    .updateHistoryVideo()");
        return PlayerExtensionsKt.convertUiVideoModels(updateHistoryVideo);
    }
}
