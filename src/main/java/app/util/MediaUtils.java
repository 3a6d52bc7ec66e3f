/*
 * Static helpers for media files and share intents. They classify a path by suffix, recognise
 * YouTube links, escape quotes for SQL text, extract a shared path or text from an Intent, and
 * build a VideoInfo from a CacheRecord. buildVideoInfo reads size and duration with
 * MediaMetadataRetriever for cached unencrypted files and through MediaInfoLoader otherwise.
 * Encrypted files also get details from VideoStorage.
 */
package app.util;

import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoInfo;

import app.media.source.DataSourceFactory;
import app.media.info.MediaInfoLoader;
import app.billing.VideoStorage;
import app.model.CacheRecord;

import java.io.File;

public class MediaUtils {
    /**
     * 获取文件类型编码
     */
    public static int getMediaType(final String path) {
        // An empty path maps to 2, the same code as the listed document and image suffixes.
        if (FileUtil.isEmpty(path)) {
            return 2;
        }

        // Suffixes are matched case-insensitively and without a dot. So "Song.MP3" gives 1,
        // "notes.txt" gives 2, and "clip.mp4" falls through to 0.
        String fileNameCheck = path.toLowerCase();
        if (fileNameCheck.endsWith("mp3")
                || fileNameCheck.endsWith("m4a")
                || fileNameCheck.endsWith("aac")
                || fileNameCheck.endsWith("opus")
                || fileNameCheck.endsWith("vorbis")
                || fileNameCheck.endsWith("ogg")
                || fileNameCheck.endsWith("flac")
                || fileNameCheck.endsWith("ac3")) {
            return 1;
        } else if (fileNameCheck.endsWith("xlsx")
                || fileNameCheck.endsWith("txt")
                || fileNameCheck.endsWith("mhtml")
                || fileNameCheck.endsWith("viz")
                || fileNameCheck.endsWith("png")
                || fileNameCheck.endsWith("jpg")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns exactly what getMediaType returns for the same path.
     */
    public static int getMediaTypeCode(final String path) {
        return getMediaType(path);
    }

    /**
     * 判断是否为 Youtube URL
     */
    public static boolean isYoutubeUrl(String url) {
        return url.startsWith("https://youtu.be/") || url.contains("youtube.com/watch?v=");
    }

    /**
     * 转义 SQL 查询中的单引号
     */
    public static String escapeSqlQuotes(String input) {
        // Doubles each single quote, the SQL string-literal escape: "it's" becomes "it''s".
        return input.replace("'", "''");
    }

    /**
     * 从 Intent 提取路径
     */
    public static String getIntentPath(final Intent intent, final CacheRecord cacheRecord) {
        if (intent == null) {
            return "";
        }

        // Without intent data, shared text wins over ClipData, and the ClipData fallback reads
        // only its first item.
        if (intent.getData() == null) {
            // Prioritize extracting from Extra Text
            String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(extraText)) {
                return extraText;
            }

            // Fallback to ClipData if Extra Text is unavailable
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                return getClipDataText(clipData);
            }
            return "";
        }

        // When intent data is present, the result comes from cacheRecord.key, not from the intent,
        // so cacheRecord must be non-null here. Only the last segment is returned:
        // "/sdcard/Movies/a.mp4" gives "a.mp4", and a key with no slash gives an empty string.
        String key = cacheRecord.key;
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (!key.contains("/")) {
            return "";
        }

        return key.substring(key.lastIndexOf("/") + 1);
    }

    /**
     * Assumes the clip has at least one item. Returns an empty string when the first item has no
     * text.
     */
    public static String getClipDataText(ClipData clipData) {
        ClipData.Item item = clipData.getItemAt(0);
        if (item != null && item.getText() != null) {
            return item.getText().toString();
        }
        return "";
    }

    public static VideoInfo buildVideoInfo(CacheRecord cacheRecord) {
        if (cacheRecord == null || TextUtils.isEmpty(cacheRecord.key)) {
            return null;
        }

        String path = cacheRecord.key;
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPath(path);

        // Encryption is decided from the path. Encrypted files get their stored details from
        // VideoStorage and skip the retriever below.
        boolean encryptedVideo = DataSourceFactory.isEncrypted(path, QuantumApplication.getInstance());
        videoInfo.setEncrypted(encryptedVideo);

        if (encryptedVideo) {
            VideoStorage.getInstance().fillMediaInfo(videoInfo);
        }

        videoInfo.setMediaVideo(cacheRecord.cached);
        videoInfo.setMediaId(cacheRecord.timestamp);
        videoInfo.setExternalSD(FileUtil.isExternalPath(path));

        // The title is the part after the last slash, or the whole path when there is no slash,
        // because lastIndexOf returns -1.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        videoInfo.setTitle(fileName);

        File file = new File(path);
        if (FileUtil.exists(file)) {
            long modified = file.lastModified();
            videoInfo.setLastTime(modified);
        }

        // Cached, unencrypted files are probed here. A missing duration or a non-numeric size
        // makes parsing throw. The exception is only logged, and the remaining fields stay unset.
        if (cacheRecord.cached && !encryptedVideo) {
            try {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(QuantumApplication.getInstance(), Uri.parse(path));
                videoInfo.setDurationTime(Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                String videoWidth = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String videoHeight = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Width and height are set only when both are present.
                if (!FileUtil.isEmpty(videoWidth) && !FileUtil.isEmpty(videoHeight)) {
                    int width = Integer.valueOf(videoWidth);
                    int height = Integer.valueOf(videoHeight);
                    videoInfo.setWidth(width);
                    videoInfo.setHeight(height);
                }
            } catch (Exception e) {
                LogUtil.logFormatted("MainHomeActivity convert duration error=" + e.toString());
            }
        } else {
            // Every other record, whether uncached or encrypted, goes to MediaInfoLoader.
            fillVideoDetails(path, videoInfo);
        }
        return videoInfo;
    }

    public static void fillVideoDetails(String path, final VideoInfo videoInfo) {
        // Fields are filled only from onInfoLoaded; an error leaves videoInfo as it was.
        MediaInfoLoader.loadInfo(path, new MediaInfoLoader.MediaInfoCallback() {
            @Override
            public void onInfoLoaded(int width, int height, int rotationDgrees, long duration) {
                videoInfo.setWidth(width);
                videoInfo.setHeight(height);
                videoInfo.setRotationDegrees(rotationDgrees);
                videoInfo.setDurationTime(duration);
            }

            @Override
            public void onInfoError(String errMessage) {

            }
        });
    }
}
