/*
 * Counts loaded videos by duration and sends a "filecount" tracking event with those counts, the
 * video, audio and folder totals, and the two load times. Callers set the static flags and times.
 * reportFileStats sends nothing until the video, media and music flags are all true, and each call
 * after that point sends an event.
 */
package app.config2;

import com.galrifen.player.room.entity.VideoInfo;

import app.billing.MediaListHolder;
import app.billing.VideoRepository;
import app.model.VideoItem;
import app.music.model.AudioDataCache;
import app.util.Tracker;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class QueryTiming {
    static {
        new QueryTiming();
    }

    public static boolean playlistReported;
    public static boolean mediaLoadFinished;
    public static boolean videoLoadFinished;
    public static long videoLoadTime;
    public static boolean musicLoadFinished;
    public static long musicLoadTime;

    public static final void reportFileStats() {
        int long1 = 0;
        int long30 = 0;
        int long10 = 0;
        int less10 = 0;

        if (videoLoadFinished && mediaLoadFinished && musicLoadFinished) {
            List<VideoItem> videoListDirect = VideoRepository.getInstance().getVideoListDirect();
            if (videoListDirect != null) {
                int size = videoListDirect.size();
                for (int i = 0; i < size; i++) {
                    VideoItem videoItem = videoListDirect.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(videoItem, "videoInfoBean");

                    VideoInfo videoInfo = videoItem.getInfo();
                    Intrinsics.checkExpressionValueIsNotNull(videoInfo, "videoInfoBean.videoInfo");
                    // The ranges don't overlap and each test is strictly greater-than: 75000
                    // counts in long1, exactly 60000 falls to long30, 30000 falls to long10 and
                    // 10000 falls to less10.
                    if (videoInfo.getDurationTime() > 60000) {
                        long1++;
                    } else {
                        VideoInfo videoInfo2 = videoItem.getInfo();
                        Intrinsics.checkExpressionValueIsNotNull(videoInfo2, "videoInfoBean.videoInfo");
                        if (videoInfo2.getDurationTime() > 30000) {
                            long30++;
                        } else {
                            VideoInfo videoInfo3 = videoItem.getInfo();
                            Intrinsics.checkExpressionValueIsNotNull(videoInfo3, "videoInfoBean.videoInfo");
                            if (videoInfo3.getDurationTime() > 10000) {
                                long10++;
                            } else {
                                less10++;
                            }
                        }
                    }
                }
            }

            MediaListHolder mediaListHolder = MediaListHolder.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(mediaListHolder, "MediaQueryManager.getInstance()");
            // c2 is the size of this list, or 0 when the list is null.
            List videos = mediaListHolder.getVideos();

            // Keys: c1 is over 60000, c7 is 30001-60000, c6 is 10001-30000 and c5 is at most
            // 10000; c2 is the media video count, and c3 and c4 are the AudioDataCache list and
            // folder sizes. All values are sent as strings.
            Tracker.getInstance().trackEvent("filecount", "c1", long1 + "", "c5", less10 + "", "c6", long10 +
                    "", "c7", long30 + "", "c2", (videos != null ? videos.size() : 0) + "", "c3", AudioDataCache.Companion.getInstance().getAudioList().size() + "", "c4", AudioDataCache.Companion.getInstance().getAudioFolders().size() + "", "video_load_time", videoLoadTime + "", "music_load_time", musicLoadTime +
                    "");
        }
    }
}
