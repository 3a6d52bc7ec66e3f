/*
 * Shared base for every open source: it keeps the type and the started and finished flags, and
 * supplies the steps that subclasses chain together. Video flows go from an intent or URI to a
 * cache record (queryVideoSource), then to a video item (openVideoSource), and into the player
 * with a playlist (playVideoList or playSingleVideo), which sets started. Audio flows go from an
 * intent to audio info (createAudioInfo), through file checks and storage (playFromIntent,
 * playAudio), to launchAudioPlayer, which sets finished. Each launch queues a placement in
 * DownloadQueue first.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.room.entity.VideoInfo;
import com.galrifen.player.ui.activities.PermissionsActivity;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.player.ui.FloatPlayer;
import com.galrifen.vmplayer.R;

import app.player.main.ad.AdSlots;
import music.cache.PrefCache;
import app.audio.history.ui.HistoryListView;
import app.audio.history.ui.HistoryState;
import app.billing.AudioDataManager;
import app.billing.FolderResolver;
import app.billing.VideoRepository;
import app.billing.VideoScanner;
import app.util.FileUtil;
import app.common.handler.MainHandler;
import app.config2.AppConfig;
import app.floatwindow.permission.PlayerLauncher;
import app.floatwindow.permission.PlayerParams;
import app.media.info.MediaInfoLoader;
import app.model.CacheRecord;
import app.model.VideoItem;
import app.music.model.MediaStoreHelper;
import app.player.base.util.AppManager;
import app.player.base.util.ToastUtils;
import app.player.control2.VideoInfo2;
import app.player.core.main.ui.play.util.VideoUtil;
import app.settings.provider.ServiceResolver;
import app.util.AudioInfoConverterKt;
import app.util.DownloadQueue;
import app.util.LogUtil;
import app.util.PreferencesUtils;
import app.util.Tracker;
import app.video.convert.VideoModelConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.io.File;

public abstract class OpenSourceBase implements OpenSourceContract {
    /**
     * Type code passed in by the factory; OpenMainSource is built with 0 even when the resolved
     * type was 11.
     */
    public int type;
    /**
     * Set true once playSingleVideo or playVideoList has launched the player; callers can also set
     * it through the contract.
     */
    public boolean started = false;
    /**
     * Set true once launchAudioPlayer has shown the audio history view.
     */
    public boolean finished = false;
    /**
     * Audio length written by MediaInfoLoader's callback in playAudio; while it is not positive,
     * playAudio asks for it again.
     */
    public long duration;

    public OpenSourceBase(int type) {
        this.type = type;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Takes the intent's data URI and, only when that is null, the URI of the first clip data
     * item. Example: an intent with null data and one clip item holding a URI returns that item's
     * URI; with neither, the result is null.
     */
    public static Uri getUriFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getUri() != null) {
                    uri = item.getUri();
                }
            }
        }
        return uri;
    }

    /**
     * Returns null for a null intent; otherwise resolves the intent's URI to a cache record and
     * logs how long the resolve took.
     */
    public CacheRecord queryVideoSource(Intent intent) {
        if (intent == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        Uri uri = getUriFromIntent(intent);
        CacheRecord record = VideoScanner.getInstance().resolveRealPath(uri);
        LogUtil.logFormatted("dev=====queryPathInfo=====" + (System.currentTimeMillis() - now));
        return record;
    }

    /**
     * Looks the record up asynchronously and handles the result on the main thread. A video
     * without info or with an empty path closes the activity; otherwise it plays as a one-item
     * playlist, because no list is passed to playVideoList.
     */
    public void openVideoSource(CacheRecord record, Activity activity) {
        VideoRepository.getInstance().findVideoItem(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoItem -> {
                    VideoInfo info = videoItem.getInfo();
                    if (info == null || TextUtils.isEmpty(info.getPath())) {
                        if (activity == null) {
                            return;
                        }
                        activity.finish();
                    } else {
                        playVideoList(videoItem, activity, null);
                    }
                });
    }

    /**
     * Launches the player with a one-item playlist at index 0. The checked flag serves both as the
     * downloaded mark and as the collection state, and the music button is hidden. The play source
     * is "2_" followed by the host taken from the path.
     */
    public void playSingleVideo(VideoItem videoItem, Activity activity, Boolean checked) {
        if (videoItem == null || activity == null) {
            return;
        }
        VideoInfo videoInfo = videoItem.getInfo();
        if (videoInfo == null) {
            return;
        }
        String folderPath = videoInfo != null ? VideoUtil.getHostFromUrl(videoInfo.getPath()) : "";
        List<VideoInfo2> videoList = new ArrayList<>();
        VideoInfo2 videoInfo2 = VideoModelConverter.toDbItem(videoItem);
        // The path also serves as the id of this single item.
        videoInfo2.setVideoId(videoInfo.getPath());
        videoInfo2.setVideoType(2);
        videoInfo2.setDownloaded(checked);
        videoList.add(videoInfo2);
        String playFrom = "2_" + folderPath;

        // The started placement is queued before the player opens.
        DownloadQueue.enqueue(AdSlots.PLACEMENT_STARTED);
        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        builder.setVideoListIndex(0)
                .setGestureSupport(PreferencesUtils.getBoolean("sw_gesture_operation", true))
                .setImmersiveSupport(true)
                .setShowQuality(false)
                .setOrientationOpen(AppConfig.isAutoSwitchScreen())
                .setFloatMode(true)
                .setShowCollection(true)
                .setCollection(checked)
                .setShowMusic(false)
                .setShowFloatDialog(true)
                .setFrom(playFrom)
                .setContinuousPlay(PreferencesUtils.getBoolean("sw_continues", true))
                .setPlayList(videoList);
        PlayerLauncher.startPlayerWithReset(activity, builder.build(), false, true);
        started = true;
        // If the floating player is already showing, the permissions activity is closed as well.
        if (FloatPlayer.isShowing()) {
            AppManager.getInstance().finishActivity(PermissionsActivity.class);
        }
    }

    /**
     * Builds the playlist and start index. A null list gives a one-item list at index 0. A list
     * holding the item's path is used as it is, starting at the match. Otherwise the item is
     * inserted at the front and playback starts at 0. Example: for items with paths a, b, c and an
     * item with path c, the index is 2; with path d, the list becomes d, a, b, c at index 0.
     */
    public void playVideoList(VideoItem videoItem, Activity activity, List<VideoItem> videoItemList) {
        if (videoItem == null || activity == null || videoItem.getInfo() == null) {
            return;
        }
        VideoInfo videoInfo = videoItem.getInfo();
        List<VideoInfo> videoList = VideoModelConverter.toVideoInfoList(videoItemList);
        List<VideoInfo2> videoInfoList = null;
        // The lookup also copies the item's encrypted flag onto the matching list entry.
        int videoIndex = indexOfVideo(videoInfo, videoList);
        if (videoItemList == null) {
            videoIndex = 0;
            videoInfoList = new ArrayList<>();
            videoInfoList.add(VideoModelConverter.toDbItem(videoItem));
        } else if (videoIndex != -1) {
            videoInfoList = VideoModelConverter.toDbItemList(videoItemList);
        } else {
            // the item is not in the list: put it first
            videoIndex = 0;
            videoInfoList = VideoModelConverter.toDbItemList(videoItemList);
            videoInfoList.add(videoIndex, VideoModelConverter.toDbItem(videoItem));
        }
        String folderPath;
        if (videoInfo != null) {
            String path = videoInfo.getPath();
            // Ffmpeg-protocol paths are labelled by their host and other paths by their folder
            // name; the label follows "2_" in the play source.
            if (VideoUtil.isFfmpegProtocol(path)) {
                folderPath = VideoUtil.getHostFromUrl(path);
            } else {
                folderPath = FolderResolver.getFolderName(path);
            }
        } else {
            folderPath = "";
        }
        String playFrom = "2_" + folderPath;

        DownloadQueue.enqueue(AdSlots.PLACEMENT_STARTED);
        // Unlike playSingleVideo, the music button is shown and the collection state comes from
        // the item's checked flag.
        PlayerParams.PlayerParamsBuilder builder = new PlayerParams.PlayerParamsBuilder();
        builder.setVideoListIndex(videoIndex)
                .setGestureSupport(PreferencesUtils.getBoolean("sw_gesture_operation", true))
                .setImmersiveSupport(true)
                .setShowQuality(false)
                .setOrientationOpen(AppConfig.isAutoSwitchScreen())
                .setFloatMode(true)
                .setShowCollection(true)
                .setShowMusic(true)
                .setCollection(videoItem.isChecked())
                .setShowFloatDialog(true)
                .setFrom(playFrom)
                .setContinuousPlay(PreferencesUtils.getBoolean("sw_continues", true))
                .setPlayList(videoInfoList);
        PlayerLauncher.startPlayerWithReset(activity, builder.build(), false, true);
        started = true;
        if (FloatPlayer.isShowing()) {
            AppManager.getInstance().finishActivity(PermissionsActivity.class);
        }
    }

    /**
     * Returns the index of the first entry whose path equals the given info's path. It returns -1
     * for a null info, a null or empty list, or no match. On a match, it copies the given info's
     * encrypted flag to that entry before returning.
     */
    public final int indexOfVideo(VideoInfo videoInfo, List<VideoInfo> videoList) {
        if (videoInfo != null && videoList != null && videoList.size() != 0) {
            int listSize = videoList.size();
            for (int index = 0; index < listSize; ++index) {
                VideoInfo videoItem = videoList.get(index);
                if (videoItem != null && videoInfo.getPath().equals(videoItem.getPath())) {
                    videoItem.setEncrypted(videoInfo.isEncrypted());
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the audio info at once, then posts the rest to the main handler. There the info is
     * filled through MediaStoreHelper. The activity closes when the path is empty, or when it
     * names a missing or empty file, with a play error toast in that case; otherwise playAudio
     * runs. A non-empty intentPath replaces the intent's URI as the source.
     */
    public void playFromIntent(Activity activity, Intent intent, final String intentPath) {
        final AudioInfo audioInfo = createAudioInfo(intent, intentPath);
        MainHandler.post(0, new Runnable() {
            @Override
            public void run() {
                MediaStoreHelper.queryAudioInfo(audioInfo);
                String path = audioInfo.getPath();
                // A null activity stops the runnable here, before any check or launch.
                if (activity == null) {
                    return;
                }
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!FileUtil.exists(file) || file.length() <= 0L) {
                        ToastUtils.showShortToast(activity.getString(R.string.play_error));
                        activity.finish();
                        return;
                    }
                    playAudio(audioInfo, activity);
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Returns null for a null intent or when the resolved path has no slash. The title is the part
     * after the last slash, so a resolved path /music/song.mp3 gives the title song.mp3. The "2_"
     * value stored in PrefCache matches the prefix that the video flows put on their play source.
     */
    public AudioInfo createAudioInfo(Intent intent, String intentPath) {
        if (intent == null) {
            return null;
        }

        Uri uri;
        if (!TextUtils.isEmpty(intentPath)) {
            uri = Uri.parse(intentPath);
        } else {
            uri = getUriFromIntent(intent);
        }
        String path = VideoScanner.getInstance().resolveRealPath(uri).key;
        if (!path.contains("/")) {
            return null;
        }
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setPath(path);
        audioInfo.setTitle(path.substring(path.lastIndexOf("/") + 1));
        PrefCache.getInstance().setValue("2_");
        return audioInfo;
    }

    /**
     * Reuses the stored id when the path is already known, saves new audio only when its media id
     * is non-zero, and tracks a no_media_id event when the id is zero. The player is then launched
     * through the main handler.
     */
    public void playAudio(AudioInfo audioInfo, final Activity activity) {
        if (audioInfo == null) {
            return;
        }

        AudioInfo tmpAudioInfo = AudioDataManager.getInstance().getAudioByPath(audioInfo.getPath());
        if (tmpAudioInfo != null) {
            audioInfo.setId(tmpAudioInfo.getId());
        }

        // Duration is requested only while the cached value is not positive; the callback writes
        // the loaded time into the field, and setDuration takes the value the field holds at this
        // point.
        if (duration <= 0) {
            MediaInfoLoader.loadInfo(audioInfo.getPath(), new MediaInfoLoader.MediaInfoCallback() {
                @Override
                public void onInfoLoaded(int width, int height, int rotation, long time) {
                    duration = time;
                }

                @Override
                public void onInfoError(String error) {
                }
            });
            audioInfo.setDuration(duration);
        }

        if (tmpAudioInfo == null) {
            if (audioInfo.getMediaId() != 0L) {
                AudioDataManager.getInstance().saveAudio(audioInfo);
            }
        }
        if (audioInfo.getMediaId() == 0L) {
            Tracker.getInstance().track("no_media_id", "type", "audio");
        }

        final AudioInfoBean audioInfoBean = AudioInfoConverterKt.convert(audioInfo);
        MainHandler.post(2, new Runnable() {
            @Override
            public void run() {
                launchAudioPlayer(activity, audioInfoBean);
            }
        });
    }

    /**
     * Skips playAudio's id lookup, saving and tracking, and posts the player launch directly.
     */
    public void openAudio(final Activity activity, AudioInfo audioInfo) {
        final AudioInfoBean audioInfoBean = AudioInfoConverterKt.convert(audioInfo);
        MainHandler.post(2, new Runnable() {
            @Override
            public void run() {
                launchAudioPlayer(activity, audioInfoBean);
            }
        });
    }

    /**
     * Queues the finished placement and shows the history view from ServiceResolver, with this
     * audio as current and the shuffling and error flags set, then marks the source finished.
     */
    private void launchAudioPlayer(Activity activity, AudioInfoBean audioInfo) {
        DownloadQueue.enqueue(AdSlots.PLACEMENT_FINISHED);
        HistoryListView historyView = ServiceResolver.resolve(HistoryListView.class);
        HistoryState.Builder builder = new HistoryState.Builder();
        builder.setCurrentAudio(audioInfo);
        builder.setShuffling(true);
        builder.setError(true);
        HistoryState historyState = builder.build();
        historyView.showHistory(activity, historyState);
        finished = true;
    }
}
