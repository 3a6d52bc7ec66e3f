package app.mvp.impl;

import app.billing.VideoRepository;
import app.model.FolderItem;
import app.mvp.contract.Dismissable;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIFolder;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FolderDataSource implements Dismissable {
    /**
     * Fetches the folder list from the shared manager and converts it to UI folders. The
     * conversion runs inside the returned Observable, not on this call.
     */
    public Observable<List<UIFolder>> loadFolders() {
        VideoRepository videoDataControllerManager = VideoRepository.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        Observable<List<FolderItem>> folderVideoList = videoDataControllerManager.getGroups();
        Intrinsics.checkExpressionValueIsNotNull(folderVideoList, "VideoDataControllerManag\u2026         .folderVideoList");
        return PlayerExtensionsKt.convertUiFolderModels(folderVideoList);
    }
}
