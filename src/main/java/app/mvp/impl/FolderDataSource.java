package app.mvp.impl;

import app.billing.VideoDataControllerManager;
import app.model.FolderItem;
import app.mvp.contract.Dismissable;
import app.util.PlayerExtensionsKt;

import com.galrifen.player.bean.ui.UIFolder;

import f.c.c_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FolderDataSource implements Dismissable {
    /**
     * Fetches the folder list from the shared manager and converts it to UI folders. The
     * conversion runs inside the returned c_2, not on this call.
     */
    public c_2<List<UIFolder>> loadFolders() {
        VideoDataControllerManager videoDataControllerManager = VideoDataControllerManager.getInstance();
        Intrinsics.a(videoDataControllerManager, "VideoDataControllerManag\u2026           .getInstance()");
        c_2<List<FolderItem>> folderVideoList = videoDataControllerManager.getFolderVideoList();
        Intrinsics.a(folderVideoList, "VideoDataControllerManag\u2026         .folderVideoList");
        return PlayerExtensionsKt.convertUiFolderModels(folderVideoList);
    }
}
