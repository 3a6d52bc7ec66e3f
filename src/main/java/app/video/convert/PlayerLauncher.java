/*
 * Turns a tapped item in a list of UIVideoInfo into a player launch. playItem is the entry point:
 * it copies the list and bounds-checks the position. It then either reports and deletes a missing
 * video, shows a thumbnail whose callback plays later, or plays at once. playAtIndex picks one of
 * three builders by the item's type. openPlayerWithInfo, openPlayerLocal and openPlayerRemote each
 * fill a PlayerParams builder, partly from the "sw_gesture_operation" and "sw_continues"
 * preferences, map the whole list into the play list, and hand the params to the
 * NavControllerHelper instance. The only state is the shared singleton instance.
 */
package app.video.convert;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.ui.activities.MainActivity;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;
import com.galrifen.vmplayer.R;

import app.share.ShareConfig;
import app.ads.AdPlacements;
import app.billing.FolderResolver;
import app.config2.AppConfig;
import app.task.ThumbnailUrls;
import app.mvp.impl.VideoRepository;
import app.util.DownloadQueue;
import app.util.FileUtil;
import app.util.NavControllerHelper;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.util.toast.ToastUtils;
import app.player.base.PlayerEvent;
import app.floatwindow.permission.PlayerParams;
import app.video.sdk.core.player.ui.util.VideoURLUtils;
import app.welvalin.WelvaLinUri;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PlayerLauncher {
    public static final PlayerLauncher instance = new PlayerLauncher();

    /**
     * Static bridge that PlayerLaunchCallback uses to reach the instance method.
     */
    public static final void dispatchPlay(PlayerLauncher launcher, int index, List list, String extra) {
        launcher.playAtIndex(index, list, extra);
    }

    /**
     * Branch order matters: the type-one check wins over type-two, and any item that is neither
     * gets the local path. The whole list is always passed on, so the player can move to
     * neighbouring items.
     */
    public final void playAtIndex(int index, List<UIVideoInfo> list, String extra) {
        UIVideoInfo item = list.get(index);
        if (item.isTypeOne()) {
            openPlayerWithInfo(index, item, list, extra);
        } else if (item.isTypeTwo()) {
            openPlayerRemote(index, list);
        } else {
            // Only the local path enqueues this placement before opening the player.
            DownloadQueue.enqueue(AdPlacements.VIDEO_PLAY);
            openPlayerLocal(index, list, extra);
        }
    }

    public final void playItem(Context context, List<UIVideoInfo> datas, int clickPosition,
                               ImageView imageView, String source) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(datas, "datas");

        // Works on a copy, so the caller's list is not shared with the player or the callback.
        ArrayList list = new ArrayList(datas);
        // A position at or past the end returns silently. For example, with 3 items, position 3
        // does nothing.
        if (clickPosition >= list.size()) return;

        // With the floating player already on screen, the thumbnail and existence checks are
        // skipped and the item plays directly.
        if (FloatPlayer.Companion.isShowing()) {
            playAtIndex(clickPosition, list, source);
            return;
        }

        UIVideoInfo item = (UIVideoInfo) list.get(clickPosition);
        Intrinsics.checkExpressionValueIsNotNull(item, "uiVideoInfoList[index]");

        // An item counts as missing when it is type zero and its file does not exist, or type one
        // with an empty video id. Such an item gets a toast, is removed from the repository, and
        // is not played.
        if ((item.isTypeZero() && !FileUtil.fileExists(item.getPath())) ||
            (item.isTypeOne() && TextUtils.isEmpty(item.getVideoId()))) {
            QuantumApplication app = QuantumApplication.getInstance();
            ToastUtils.showShortToast(app, app.getString(R.string.video_not_exists));

            VideoRepository repo = new VideoRepository();
            List<UIVideoInfo> deleteList = CollectionsKt.mutableListOf(new UIVideoInfo[]{item});
            // On completion of the removal, VideoDeleteConsumer posts the delete and
            // history-update events for this same item.
            PlayerExtensionsKt.applySchedulers(repo.removeVideos(deleteList), null, true)
                .subscribe(new VideoDeleteConsumer(item));
            return;
        }

        if (item.isTypeZero()) {
            // Without an ImageView nothing is shown and nothing plays.
            if (imageView == null) return;

            // The thumbnail source is tried in order: a thumbnail URL from the video id, the raw
            // path string, a WelvaLinUri for encrypted items, or otherwise a file Uri. The first
            // two branches and the encrypted branch throw NullPointerException if the value they
            // need is null.
            Object thumbSource;
            if (item.isTypeOne()) {
                thumbSource = ThumbnailUrls.thumbnailUrl(item.getVideoId());
            } else if (item.isTypeTwo()) {
                String path = item.getPath();
                if (path == null) Intrinsics.throwNpe();
                thumbSource = path;
            } else if (Intrinsics.areEqual(item.isEncrypted(), Boolean.TRUE)) {
                String path = item.getPath();
                if (path == null) Intrinsics.throwNpe();
                thumbSource = new WelvaLinUri(path);
            } else {
                String path = item.getPath();
                File file = new File(path);
                thumbSource = Uri.fromFile(file);
            }

            Intrinsics.checkExpressionValueIsNotNull(thumbSource, "if (info.isYouTube()) {\n\u2026      }\n                }");

            MainActivity activity = (MainActivity) PlayerExtensionsKt.getActivity(context);
            // If the context does not lead to a MainActivity, the tap is dropped.
            if (activity == null) return;

            // Playback is deferred: the callback carries the position, the copied list and the
            // source. It starts only when showVideoThumbnail invokes it.
            activity.showVideoThumbnail(imageView, thumbSource,
                new PlayerLaunchCallback(item, context, clickPosition, list, source));
        } else {
            playAtIndex(clickPosition, list, source);
        }
    }

    /**
     * Launches with a fixed "youtube" media source, "1_youtube" as the from value and player type
     * 2000. info may be null, and then the collection flag stays false.
     */
    public final void openPlayerWithInfo(int index, UIVideoInfo info, List<UIVideoInfo> list, String source) {
        // This path always posts a history update; openPlayerLocal posts it only while the
        // floating player is showing.
        EventBus.getDefault().post(new PlayerEvent("video_history_update"));

        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        builder.setVideoListIndex(index);

        // The preference defaults to true when unset. A null result throws NullPointerException
        // rather than falling back.
        Boolean gestureEnabled = PreferencesUtils.getBoolean("sw_gesture_operation", true);
        if (gestureEnabled == null) Intrinsics.throwNpe();
        builder.setGestureSupport(gestureEnabled.booleanValue());

        builder.setImmersiveSupport(true);
        builder.setMediaSource("youtube");
        builder.setOrientationOpen(AppConfig.isAutoSwitchScreen());
        builder.setFloatMode(true);
        builder.setShowMusic(true);
        builder.setShowFloatDialog(true);
        builder.setShowCollection(true);
        builder.setShowQuality(true);

        boolean isCollection = false;
        Boolean collection = info != null ? info.isCollection() : null;
        if (collection != null) isCollection = collection.booleanValue();
        builder.setCollection(isCollection);

        builder.setFrom("1_youtube");
        builder.setPlayerType(2000);
        builder.setCoverVisible(true);
        builder.setTitle(ShareConfig.shareInfo.getShareTitle());

        Boolean continuousPlay = PreferencesUtils.getBoolean("sw_continues", true);
        if (continuousPlay == null) Intrinsics.throwNpe();
        builder.setContinuousPlay(continuousPlay.booleanValue());

        // Every item is mapped, not just the tapped one; the list index above selects the start
        // within it.
        builder.setPlayList(VideoInfoMapper.toVideoItemList(list));
        builder.setExtraInfo(source);

        PlayerParams params = builder.build();
        NavControllerHelper.companion.getInstance().applyPlayerUiParams(params);
    }

    /**
     * Opens a file on the device, with the from value built as "1_" plus the item's folder name.
     */
    public final void openPlayerLocal(int index, List<UIVideoInfo> list, String source) {
        if (FloatPlayer.Companion.isShowing()) {
            EventBus.getDefault().post(new PlayerEvent("video_history_update"));
        }

        // Each local play records a "video_newfile" event before the player opens.
        Tracker.getInstance().trackEvent("video_newfile", "type", "video", "result", "play");

        String path = "";
        UIVideoInfo item = list.get(index);
        if (item != null) {
            String videoPath = item.getPath();
            // A null item or path leaves path empty, and the folder name is still resolved from
            // that.
            path = videoPath != null ? videoPath : "";
        }
        String folder = FolderResolver.getFolderName(path);
        // Example: a folder name "Movies" gives a from value of "1_Movies".
        String from = "1_" + folder;

        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        builder.setVideoListIndex(index);

        Boolean gestureEnabled = PreferencesUtils.getBoolean("sw_gesture_operation", true);
        if (gestureEnabled == null) Intrinsics.throwNpe();
        builder.setGestureSupport(gestureEnabled.booleanValue());

        builder.setImmersiveSupport(true);
        builder.setOrientationOpen(AppConfig.isAutoSwitchScreen());
        builder.setFloatMode(true);
        builder.setShowCollection(true);

        // The collection flag defaults to false when the item or its flag is null.
        boolean isCollection = false;
        Boolean collection = list.get(index) != null ? list.get(index).isCollection() : null;
        if (collection != null) isCollection = collection.booleanValue();
        builder.setCollection(isCollection);

        builder.setShowMusic(true);
        builder.setShowFloatDialog(true);
        builder.setShowQuality(true);
        builder.setCoverVisible(true);
        builder.setTitle(ShareConfig.shareInfo.getShareTitle());
        builder.setFrom(from);

        Boolean continuousPlay = PreferencesUtils.getBoolean("sw_continues", true);
        if (continuousPlay == null) Intrinsics.throwNpe();
        builder.setContinuousPlay(continuousPlay.booleanValue());

        builder.setPlayList(VideoInfoMapper.toVideoItemList(list));
        builder.setExtraInfo(source);

        PlayerParams params = builder.build();
        NavControllerHelper.companion.getInstance().applyPlayerUiParams(params);
    }

    /**
     * Opens a network source, with the from value built as "1_" plus the host of the item's path.
     * It differs from the other two builders in hiding the quality and music options and in
     * setting no extra info, cover or title.
     */
    public final void openPlayerRemote(int index, List<UIVideoInfo> list) {
        String host = "";
        UIVideoInfo item = list.get(index);
        if (item != null) {
            host = VideoURLUtils.getHost(item.getPath());
            Intrinsics.checkExpressionValueIsNotNull(host, "VideoURLUtils.getHost(videoInfo.path)");
        }
        // Example: a host "h" gives "1_h"; a null item leaves the host empty, giving "1_".
        String from = "1_" + host;

        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        builder.setVideoListIndex(index);

        Boolean gestureEnabled = PreferencesUtils.getBoolean("sw_gesture_operation", true);
        // Here a null preference value is rejected by checkExpressionValueIsNotNull instead of
        // throwNpe, with the same result.
        Intrinsics.checkExpressionValueIsNotNull(gestureEnabled, "PreferencesUtils.getBool\u2026   true\n                )");
        builder.setGestureSupport(gestureEnabled.booleanValue());

        builder.setImmersiveSupport(true);
        builder.setShowQuality(false);
        builder.setOrientationOpen(AppConfig.isAutoSwitchScreen());
        builder.setFloatMode(true);
        builder.setShowCollection(true);
        builder.setShowMusic(false);

        boolean isCollection = false;
        Boolean collection = list.get(index).isCollection();
        if (collection != null) isCollection = collection.booleanValue();
        builder.setCollection(isCollection);

        builder.setShowFloatDialog(true);
        builder.setFrom(from);

        Boolean continuousPlay = PreferencesUtils.getBoolean("sw_continues", true);
        Intrinsics.checkExpressionValueIsNotNull(continuousPlay, "PreferencesUtils.getBool\u2026   true\n                )");
        builder.setContinuousPlay(continuousPlay.booleanValue());

        builder.setPlayList(VideoInfoMapper.toVideoItemList(list));

        PlayerParams params = builder.build();
        NavControllerHelper.companion.getInstance().applyPlayerUiParams(params);
    }
}
