/*
 * Reads a media file's metadata through an FFmpeg retriever class that is loaded by name and
 * driven by reflection, so this code builds without that library. extractMetadata queries each
 * name in MetadataKeys, copies non-null values into a MetadataInfo and then tries to release the
 * retriever. extractMetadataAsync runs the same call on a new single-thread executor and hands the
 * result to the callback. getInstance lazily creates one shared instance.
 */
package app.media.metadata;

import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 媒体资源的元数据获取类，此类将用来获取媒体资源的元数据信息。
 * <p>
 * A media resource metadata info retriever, this class is
 * used for retrieving the metadata information of one media
 * or video resource.
 */
public class MetadataRetriever {
    public static final String TAG;
    public static MetadataRetriever instance;

    static {
        TAG = "c";
    }

    /**
     * Get the instance of {@link MetadataRetriever}.
     *
     * @return {@link MetadataRetriever}
     */
    public static MetadataRetriever getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MetadataRetriever.class) {
                if (instance == null) {
                    instance = new MetadataRetriever();
                }
            }
        }
        return instance;
    }

    /**
     * true if the FFmpeg metadata retriever class can be loaded.
     *
     * @return boolean
     */
    public static boolean isFFmpegAvailable() {
        // Only checks that the class can be loaded. It creates no instance and opens no file.
        try {
            Class.forName("com.google.android.exoplayer.ext.ffmpeg.metadata.FFmpegMetadataRetriever");
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "found class error=" + e.toString());
            return false;
        }
    }

    public MetadataInfo extractMetadata(String filePath) {
        // A null or empty path returns null, and so does a path that does not exist. Any other
        // path returns a MetadataInfo, whose fields may all still be empty if the retriever
        // failed.
        if (filePath != null && !"".equals(filePath)) {
            if (!(new File(filePath)).exists()) {
                Log.e(TAG, "filePath[" + filePath + "]not exist...");
                return null;
            } else {
                MetadataInfo metadataInfo = new MetadataInfo();
                Class metadataRetrieverClass = null;
                // Declared outside the try so that finally can release an object that was created
                // even when a later step throws.
                Object metadataRetrieverObj = null;

                try {
                    metadataRetrieverClass = Class.forName("com.google.android.exoplayer.ext.ffmpeg.metadata.FFmpegMetadataRetriever");
                    metadataRetrieverObj = metadataRetrieverClass.newInstance();
                    // Methods are looked up with getDeclaredMethod by name and one String
                    // parameter. If a lookup or call throws, the catch below logs it and the
                    // fields already set are kept.
                    metadataRetrieverClass.getDeclaredMethod("setDataSource", String.class).invoke(metadataRetrieverObj, filePath);
                    String[] keys = MetadataKeys.KEYS;

                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        // The method is looked up again on each pass. A null value leaves its
                        // field at the empty default.
                        String value = (String) metadataRetrieverClass.getDeclaredMethod("extractMetadata", String.class).invoke(metadataRetrieverObj, key);
                        if (value != null) {
                            Log.i(TAG, "Key: " + key + " Value: " + value);
                            // Each key maps to one setter; for example, rotate goes to
                            // setVideoRotation. A key with no matching case is skipped.
                            switch (key) {
                                case "audio_codec":
                                    metadataInfo.setAudioCodec(value);
                                    break;
                                case "duration":
                                    metadataInfo.setDuration(value);
                                    break;
                                case "filesize":
                                    metadataInfo.setFileSize(value);
                                    break;
                                case "mime_type":
                                    metadataInfo.setMimeType(value);
                                    break;
                                case "video_codec":
                                    metadataInfo.setVideoCodec(value);
                                    break;
                                case "video_height":
                                    metadataInfo.setVideoHeight(value);
                                    break;
                                case "rotate":
                                    metadataInfo.setVideoRotation(value);
                                    break;
                                case "video_width":
                                    metadataInfo.setVideoWidth(value);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "MetadataRetriever error=" + e.toString());
                } finally {
                    try {
                        // Release is attempted only if the object was created. A failure here is
                        // caught and logged, so it cannot stop the return below.
                        if (null != metadataRetrieverClass && null != metadataRetrieverObj) {
                            metadataRetrieverClass.getDeclaredMethod("release").invoke(metadataRetrieverObj);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "release metadata error=" + e.toString());
                    }
                }
                return metadataInfo;
            }
        } else {
            return null;
        }
    }

    public void extractMetadataAsync(String filePath, MetadataCallback callback) {
        // Each call makes its own executor, so separate calls run on separate threads and may
        // finish in any order. The callback runs on that thread and gets null for an empty or
        // missing path.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            MetadataInfo info = extractMetadata(filePath);
            if (callback != null) {
                callback.onMetadata(info);
            }
        });
    }

}
