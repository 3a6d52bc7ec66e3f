/*
 * Hands out video and folder data from the shared app.billing VideoRepository singleton as
 * Observables of UI models. Each method fetches the singleton, asks it for one bean stream and
 * converts that stream with PlayerExtensionsKt or FolderMapper. Nothing is cached here, so every
 * call asks the manager again. A null Observable from the manager fails the Kotlin not-null check
 * with IllegalStateException.
 */
package app.mvp.impl;

import app.billing.VideoRepository;
import app.model.VideoItem;
import app.mvp.contract.Searchable;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.player.bean.ui.UIVideoInfo;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class FolderRepository implements Searchable {
    /**
     * The same preferFirst flag goes to findGroup and to FolderMapper, which keeps index 0 or 1 of
     * a two-folder result.
     */
    public Observable<UIFolder> searchFolders(String name, boolean preferFirst) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        VideoRepository videoDataControllerManager = VideoRepository.getInstance();
        Observable folders = videoDataControllerManager.findGroup(name, preferFirst)
                .flatMap(new FolderMapper(preferFirst));
        Intrinsics.checkExpressionValueIsNotNull(folders, "VideoDataControllerManag\u2026          }\n            }");
        return folders;
    }

    /**
     * Same source as VideoDataSource.getUpdatedHistory: the getFileList stream converted to UI
     * videos.
     */
    public Observable<List<UIVideoInfo>> getUpdatedHistoryVideos() {
        Observable<List<VideoItem>> updateHistoryVideo = VideoRepository.getInstance().getFileList();
        Intrinsics.checkExpressionValueIsNotNull(updateHistoryVideo, "VideoDataControllerManag\u2026    .getFileList()");
        return PlayerExtensionsKt.convertUiVideoModels(updateHistoryVideo);
    }

    /**
     * Built from the manager's reloadVideos stream.
     */
    public Observable<List<UIVideoInfo>> getAllVideos() {
        VideoRepository videoDataControllerManager = VideoRepository.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        Observable<List<VideoItem>> allVideo = videoDataControllerManager.reloadVideos();
        Intrinsics.checkExpressionValueIsNotNull(allVideo, "VideoDataControllerManag\u2026e()\n            .allVideo");
        return PlayerExtensionsKt.convertUiVideoModels(allVideo);
    }

    /**
     * Collection videos come from the manager's getRecentList stream here.
     */
    public Observable<List<UIVideoInfo>> getCollectionVideos() {
        VideoRepository videoDataControllerManager = VideoRepository.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        Observable<List<VideoItem>> collectionVideoList = videoDataControllerManager.getRecentList();
        Intrinsics.checkExpressionValueIsNotNull(collectionVideoList, "VideoDataControllerManag\u2026     .collectionVideoList");
        return PlayerExtensionsKt.convertUiVideoModels(collectionVideoList);
    }
}
