/*
 * Loads and edits video records in the device MediaStore. queryVideos reads the external video
 * table newest-modified first and keeps only existing files over 10 KiB, turning each row into a
 * VideoInfo. loadVideos wraps that query, stores the result in the videos field and records how
 * long it took in QueryTiming. fillMetadata completes one VideoInfo from the file itself with the
 * shared MediaMetadataRetriever, which exists only after getInstance has run. updatePath,
 * deleteByPath and resolveRealPath work on single entries by id, by path or by Uri.
 */
package app.billing;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoInfo;

import app.model.CacheRecord;
import app.config2.QueryTiming;
import app.util.FileUtil;
import app.util.LogUtil;
import app.player.core.main.ui.play.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoScanner {

    public static final String TAG = "w";
    public static VideoScanner instance;
    /**
     * Created once together with the singleton and reused for every fillMetadata call. While it is
     * null, fillMetadata does nothing.
     */
    public static MediaMetadataRetriever retriever;
    /**
     * Result of the last loadVideos call. It is reset to an empty list first and becomes null if
     * the query cursor was null.
     */
    public List<VideoInfo> videos;

    public static synchronized VideoScanner getInstance() {
        if (instance == null) {
            instance = new VideoScanner();
            retriever = new MediaMetadataRetriever();
        }
        return instance;
    }

    /**
     * Returns null when the provider gives no cursor. With fromQueryTiming set, at most 50
     * accepted videos are returned.
     */
    public final List<VideoInfo> queryVideos(Context context, boolean fromQueryTiming) {
        Context application = context.getApplicationContext();
        ContentResolver cr = application.getContentResolver();
        // Descending modification order makes the limited query keep the most recently modified
        // videos.
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        Cursor videoCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        if (videoCursor != null) {
            List<VideoInfo> videoInfoList = new ArrayList<>();
            VideoInfo videoInfo = null;
            int i = 0;
            while (videoCursor.moveToNext()) {
                String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int mediaId = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                // The "resolution" column is looked up by name. getColumnIndexOrThrow throws if it
                // is absent, and loadVideos catches that.
                String resolution = videoCursor.getString(videoCursor.getColumnIndexOrThrow("resolution"));
                long size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                long durationTime = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long dateAdded = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                long dateModified = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                String title = FileUtil.getFileName(path);
                String mimeType = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                int width = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                int height = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);

                    // Files that are missing, or not larger than 10 * 1024 = 10240 bytes, are
                    // skipped and do not count toward the limit of 50.
                    if (file.exists() && file.length() > 10 * 1024) {
                        boolean externalFile = FileUtil.isExternalFile(file);
                        if (width == 0) {
                            if (resolution != null && resolution.contains("x")) {
                                // When the width column is 0, the size comes from the resolution
                                // text: "1920x1080" gives width 1920 and height 1080. Non-numeric
                                // parts throw NumberFormatException out of the query.
                                width = Integer.valueOf(resolution.substring(0, resolution.indexOf("x")));
                                height = Integer.valueOf(resolution.substring(resolution.indexOf("x") + 1));
                            }
                        }
                        videoInfo = new VideoInfo();
                        videoInfo.setTitle(title);
                        videoInfo.setMediaId(mediaId);
                        videoInfo.setRotationDegrees(0);
                        videoInfo.setPath(path);
                        videoInfo.setMediaVideo(true);
                        videoInfo.setExternalSD(externalFile);
                        videoInfo.setSize(size);
                        videoInfo.setResolution(resolution);
                        videoInfo.setDurationTime(durationTime);
                        // MediaStore dates are in seconds and VideoInfo stores milliseconds, so
                        // 1000 s becomes 1,000,000 ms.
                        videoInfo.setCreatFileTime(dateAdded * 1000);
                        videoInfo.setLastTime(dateModified * 1000);
                        if (dateModified <= 0) {
                            // The file's own lastModified value is already in milliseconds.
                            videoInfo.setLastTime(file.lastModified());
                        }
                        videoInfo.setMimeType(mimeType);
                        videoInfo.setWidth(width);
                        videoInfo.setHeight(height);

                        videoInfoList.add(videoInfo);
                        i++;
                        // the limited query stops after the first 50 videos
                        if (i >= 50 && fromQueryTiming) {
                            break;
                        }
                    }
                }
            }

            // The cursor is closed only on the path that finishes the loop normally.
            videoCursor.close();
            return videoInfoList;
        } else {
            return null;
        }
    }


    /**
     * Sets the source by parsing the stored path as a Uri. Duration is read only when none is
     * stored yet. Width, height and resolution are always overwritten, for example 1280 and 720
     * give "1280x720". A missing width or height makes parseInt throw, and the catch logs it, so
     * fields set before the failure stay as they are.
     */
    public void fillMetadata(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        String path = videoInfo.getPath();
        if (retriever != null) {
            try {
                int width = videoInfo.getWidth();
                int height = videoInfo.getHeight();
                String resolution;

                retriever.setDataSource(QuantumApplication.getInstance(), Uri.parse(path));
                long duration = videoInfo.getDurationTime();
                if (duration <= 0) {
                    String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (durationString != null) {
                        videoInfo.setDurationTime(Long.valueOf(durationString));
                    }
                }
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoInfo.setWidth(width);
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoInfo.setHeight(height);
                resolution = width + "x" + height;
                videoInfo.setResolution(resolution);

                String rotationDegreesString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Rotation is changed only when the retriever reports a value. Otherwise it keeps
                // whatever queryVideos set.
                if (!FileUtil.isEmpty(rotationDegreesString)) {
                    int rotationDegrees = Integer.parseInt(rotationDegreesString);
                    videoInfo.setRotationDegrees(rotationDegrees);
                }
            } catch (Exception e) {
                Log.e(TAG, "retrieve error=" + e.getMessage());
            }
        }
    }

    /**
     * Returns the query result. If queryVideos throws, the exception is logged and the empty list
     * created on entry is returned.
     */
    public List<VideoInfo> loadVideos(boolean fromQueryTiming) {
        videos = new ArrayList<>();
        try {
            Context context = QuantumApplication.getInstance();
            long ct = System.currentTimeMillis();
            videos = queryVideos(context, fromQueryTiming);
            LogUtil.logFormatted("===queryMediaVideo==" + (System.currentTimeMillis() - ct));
            if (videos != null) {
                Log.e(TAG, "query done...");
            }
            // The elapsed time is recorded only while QueryTiming.videoLoadFinished is false.
            if (!QueryTiming.videoLoadFinished) {
                long cost = (System.currentTimeMillis() - ct);
                QueryTiming.videoLoadTime = cost;
            }
        } catch (Exception e) {
            Log.e(TAG, "query error=" + e.getMessage());
        }
        return videos;
    }


    /**
     * Rewrites the DATA column of the single row whose _id equals mediaId. The id is passed as a
     * string selection argument, and failures are only logged.
     */
    public void updatePath(String path, long mediaId) {
        Context context = QuantumApplication.getInstance();
        try {
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.Video.Media.DATA, path);

            context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    newValues, "_id=?", new String[]{""
                            + mediaId});
        } catch (Exception e) {
            LogUtil.logFormatted(TAG, e.toString());
        }
    }

    /**
     * Removes every video row whose DATA column equals the path. A null or empty path does
     * nothing, and failures are only logged. It is synchronized on the instance.
     */
    public synchronized void deleteByPath(String path) {
        if (path != null && !"".equals(path)) {
            try {
                QuantumApplication.getInstance().getContentResolver()
                        .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?", new String[]{path});
            } catch (Exception e) {
                LogUtil.logFormatted(TAG, e.toString());
            }
        }
    }

    /**
     * Resolves the file path behind a Uri exposed by a ContentProvider or FileProvider.
     *
     * @param uri
     * @return
     */
    public CacheRecord resolveRealPath(Uri uri) {
        CacheRecord mCacheRecord = new CacheRecord();
        if (uri == null) {
            return mCacheRecord;
        }
        String uriPath = uri.toString();
        if (FileUtil.isEmpty(uriPath)) {
            return mCacheRecord;
        }
        try {
            // For content Uris on Android N and later, VideoUtil is asked for a file path first.
            // The DATA column is queried only if the result is still a content Uri. cached becomes
            // true only when that query returns a non-empty path.
            if (uriPath.startsWith("content")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String resolvedPath = VideoUtil.getPathFromUri(QuantumApplication.getInstance(), Uri.parse(uriPath));
                    if (!TextUtils.isEmpty(resolvedPath)) {
                        uriPath = resolvedPath;
                    }
                }
                LogUtil.logFormatted("dev===realPath==" + uriPath);
                if (uriPath.startsWith("content")) {
                    Context context = QuantumApplication.getInstance();
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            if (columnIndex > -1) {
                                uriPath = cursor.getString(columnIndex);
                                mCacheRecord.key = uriPath;
                                if (!TextUtils.isEmpty(uriPath)) {
                                    mCacheRecord.cached = true;
                                }
                            }
                        }
                        cursor.close();
                    }
                }
            } else if (uriPath.startsWith("file")) {
                uriPath = Uri.decode(uriPath.replace("file://", ""));
            } else if (uriPath.startsWith("/mnt/sdcard")) {
                // getCanonicalPath resolves symbolic links and relative parts of the /mnt/sdcard
                // path.
                uriPath = new File(uriPath).getCanonicalPath();
            }
            // Every branch ends here with key set to the final path. A string with none of the
            // handled prefixes is kept as given. An exception skips this line, leaving key as it
            // was at that moment.
            mCacheRecord.key = uriPath;
        } catch (Exception e) {
            LogUtil.logFormatted("getRealPath Exception" + e.getMessage());
        }

        return mCacheRecord;
    }
}
