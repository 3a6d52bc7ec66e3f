package app.media.info;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 媒体信息加载器类，此类将用来加载视频的相关信息，如图像大小、旋转角度、时长等，
 * 相关功能基于 Android 的 MediaMetadataRetriever 类所实现。
 * <p>
 * A media info loader class for video, this class will be used for load
 * a video info, like video size, rotation and duration, based on Android's
 * {@link MediaMetadataRetriever}.
 */
public class MediaInfoLoader {

    public static final String TAG;

    static {
        TAG = "b";
    }

    /**
     * Load the media info for a file.
     *
     * @param filePath {@link String}
     * @param callback {@link MediaInfoCallback}
     */
    public static void loadInfo(String filePath, MediaInfoCallback callback) {
        // An empty path throws, while a missing file only logs and never calls the callback.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("path is empty");
        } else if (!new File(filePath).exists()) {
            Log.e(TAG, "file path not found:" + filePath);
        } else {
            long duration = 0L;
            int videoWidth = 0;
            int videoHeight = 0;
            int rotate = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            boolean errorCallback = false;
            try {
                retriever.setDataSource(filePath);
                // Numeric metadata key constants; each missing value leaves its default of 0.
                String timeStr = retriever.extractMetadata(9);
                if (timeStr != null) {
                    // Throws NumberFormatException on a non-numeric string, which takes the
                    // onInfoError path.
                    duration = Long.valueOf(timeStr);
                }
                String widthStr = retriever.extractMetadata(18);
                if (widthStr != null) {
                    videoWidth = Integer.valueOf(widthStr);
                }
                String heightStr = retriever.extractMetadata(19);
                if (heightStr != null) {
                    videoHeight = Integer.valueOf(heightStr);
                }

                // Rotation is read only from API 17; on older devices it stays 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (rotateStr != null) {
                        rotate = Integer.valueOf(rotateStr);
                    }
                }
            } catch (Exception e) {
                // Stops the later onInfoLoaded, so a caller gets exactly one of the two callbacks.
                errorCallback = true;
                Log.e(TAG, "retriever error=" + e.toString());
                if (callback != null) {
                    callback.onInfoError(e.toString());
                }
            } catch (Throwable t) {
                // Report what was read before the error, then pass the error on.
                if (callback != null) {
                    // Rotation is reported as 0 here even if it had been read.
                    callback.onInfoLoaded(videoWidth, videoHeight, 0, duration);
                }
                // Release happens here too because the rethrow skips the release at the end.
                releaseQuietly(retriever);
                throw t;
            }

            if (callback != null && !errorCallback) {
                callback.onInfoLoaded(videoWidth, videoHeight, rotate, duration);
            }

            // Also reached after onInfoError, so the retriever is released on both ordinary paths.
            releaseQuietly(retriever);
        }
    }

    /** release() declares IOException from API 29 on. */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            Log.e(TAG, "release error=" + e);
        }
    }

    /**
     * Receives the loaded video info or the load error.
     */
    public interface MediaInfoCallback {
        void onInfoLoaded(int width, int height, int rotation, long duration);

        void onInfoError(String message);
    }
}
