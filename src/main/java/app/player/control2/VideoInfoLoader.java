/*
 * Fills in a VideoInfo2's width, height, duration and playbackIndex. Encrypted sources, as
 * reported by DataSourceFactory, are read through DataSourceFactory.readInfo; all other sources
 * use Android's MediaMetadataRetriever. Both paths change the object they are given.
 * createInfoObservable does the work when subscribed, on the subscribing thread unless a scheduler
 * is applied, and then emits the same object once. One shared instance and one static retriever
 * serve every caller.
 */
package app.player.control2;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.util.FileUtil;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;

import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public final class VideoInfoLoader {

    public static final VideoInfoLoader instance = new VideoInfoLoader();

    /**
     * Shared by every call; each retrieveMetadata call repoints it with setDataSource before
     * reading.
     */
    public static MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Creates an observable that fills in the metadata of the given video info and emits it.
     *
     * @param videoInfo videoInfo
     * @return observable emitting the updated videoInfo
     */
    public final Observable<VideoInfo2> createInfoObservable(final VideoInfo2 videoInfo) {
        return Observable.create(
                new ObservableOnSubscribe<VideoInfo2>() {
                    @Override
                    public void subscribe(ObservableEmitter<VideoInfo2> it) {
                        // With a null item, subscribe returns without emitting anything.
                        if (videoInfo == null) {
                            return;
                        }
                        String uniqueKey = videoInfo.getUniqueKey();

                        Application app = VideoPlayerApplication.instance;
                        // This check chooses the reader: encrypted sources go through
                        // DataSourceFactory metadata, and all others go through
                        // MediaMetadataRetriever.
                        boolean encrypted = DataSourceFactory.isEncrypted(uniqueKey, app);
                        if (encrypted) {
                            VideoInfoLoader.refreshVideoInfo(VideoInfoLoader.instance, videoInfo);
                        } else {
                            VideoInfoLoader.instance.retrieveMetadata(videoInfo, VideoPlayerApplication.instance);
                        }

                        videoInfo.setHdr(encrypted);
                        videoInfo.setEncrypted(true);
                        it.onNext(videoInfo);
                    }
                });

    }


    /**
     * Static entry point that just runs readMediaInfo on the given loader.
     */
    public static final void refreshVideoInfo(VideoInfoLoader loader, VideoInfo2 videoInfo) {
        loader.readMediaInfo(videoInfo);
    }

    /**
     * If DataSourceFactory.readInfo returns null, the item is left untouched. Otherwise width and
     * height are copied, the degree goes into playbackIndex, and the duration overwrites any
     * existing value.
     */
    public final void readMediaInfo(VideoInfo2 videoInfo) {
        String metaPath = videoInfo.getUniqueKey();
        Application app = VideoPlayerApplication.instance;

        VideoMetaInfo metaInfo = DataSourceFactory.readInfo(metaPath, app);
        if (null != metaInfo) {
            videoInfo.setPlaceholder(videoInfo.getUniqueKey());
            File file = new File(videoInfo.getUniqueKey());
            if (!FileUtil.isDirectory(file)) {
                videoInfo.setStartTime((int) file.length());
            }
            int videoWidth = metaInfo.getVideoWidth();
            int videoHeight = metaInfo.getVideoHeight();
            videoInfo.setVideoWidth(videoWidth);
            videoInfo.setVideoHeight(videoHeight);
            videoInfo.setPlaybackIndex(metaInfo.getVideoDegree());
            videoInfo.setDuration((long) metaInfo.getVideoDuration());
        }
    }

    /**
     * Treats uniqueKey as a Uri string. Any exception, such as a bad source or a missing or
     * non-numeric width or height, ends the method without rethrowing. Fields set before the
     * failure are kept; for example, if the width parses but the height is null, only the width is
     * updated.
     */
    public final void retrieveMetadata(VideoInfo2 videoInfo, Context context) {
        if (videoInfo == null) {
            return;
        }
        String uniqueKey = videoInfo.getUniqueKey();
        if (retriever != null) {
            try {
                retriever.setDataSource(context, Uri.parse(uniqueKey));
                // An existing positive duration is kept. For example, 0 is replaced by the
                // retriever's value, while 120000 stays as it is.
                if (videoInfo.getDuration() <= 0L) {
                    String duration = retriever.extractMetadata(9);
                    if (duration != null) {
                        videoInfo.setDuration(Long.valueOf(duration));
                    }
                }
                videoInfo.setVideoWidth(Integer.parseInt(retriever.extractMetadata(18)));
                videoInfo.setVideoHeight(Integer.parseInt(retriever.extractMetadata(19)));
                String rotation = retriever.extractMetadata(24);
                // When FileUtil.isEmpty reports the rotation empty, playbackIndex keeps its
                // previous value, which is -1 on a fresh item.
                if (!FileUtil.isEmpty(rotation)) {
                    videoInfo.setPlaybackIndex(Integer.parseInt(rotation));
                }
            } catch (Exception e) {
                return;
            }
        }
    }

}
