package app.media.source;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import app.media.model.MediaSourceMarker;
import app.media.model.VideoMetaInfo;
import app.task.flow.ProcessUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class MediaParser {

    /**
     * Returns null for an empty path, a source that cannot be opened, or one without a decodable
     * trailer; exceptions are printed and swallowed.
     */
    public static VideoMetaInfo readSource(String videoPath, Context context) {
        VideoMetaInfo meta = null;
        if (TextUtils.isEmpty(videoPath)) {
            return meta;
        }
        // Only strings accepted by isContentUri are opened through the ContentResolver; everything
        // else is treated as a file path.
        if (isContentUri(videoPath)) {
            Closeable inputStream = null;
            AssetFileDescriptor afd = null;
            try {
                afd = openAssetDescriptor(videoPath, context);
                if (afd != null) {
                    inputStream = new FileInputStream(afd.getFileDescriptor());
                    meta = parseStream((FileInputStream) inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(inputStream);
                closeDescriptor(afd);
            }
        } else {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(videoPath, "r");
                meta = parseFile(raf);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(raf);
            }
        }
        return meta;
    }

    /**
     * Makes up to three attempts, each with a fresh TrailerReader; if the returned marker is a
     * Decoder, its decode result is returned. A null or non-Decoder marker without an exception
     * ends the loop and yields null. An exception leads to another attempt after a pause.
     */
    public static VideoMetaInfo parseFile(RandomAccessFile videoFile) {
        if (videoFile == null) {
            return null;
        }
        // once a read has failed, every later attempt counts as a retry
        boolean needRetry = false;
        for (int time = 0; time < 3; time++) {
            try {
                TrailerReader reader = new TrailerReader(videoFile);
                MediaSourceMarker marker = reader.parse();
                if (marker instanceof Decoder) {
                    Decoder decoder = (Decoder) marker;
                    return decoder.decode(videoFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                needRetry = true;
            }
            if (!needRetry) {
                break;
            } else {
                // No sleep follows the third attempt, because the loop ends there.
                if (time < 2) {
                    // Comparing loopers detects the main thread, where the pause is 1 ms instead
                    // of 10 ms.
                    boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                    int sleepTime = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mirrors parseFile for an InputStream. Every attempt skips and reads on this same stream, so
     * a later attempt starts wherever the previous one left the stream.
     */
    public static VideoMetaInfo parseStream(InputStream videoStream) {
        if (videoStream == null) {
            return null;
        }
        // once a read has failed, every later attempt counts as a retry
        boolean needRetry = false;
        for (int time = 0; time < 3; time++) {
            try {
                TrailerReader reader = new TrailerReader(videoStream);
                MediaSourceMarker marker = reader.parse();
                if (marker instanceof Decoder) {
                    Decoder decoder = (Decoder) marker;
                    return decoder.decode(videoStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                needRetry = true;
            }
            if (!needRetry) {
                break;
            } else {
                if (time < 2) {
                    boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                    int sleepTime = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleepTime);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the path the same way readSource does but only checks the trailer marker. Returns
     * false for empty paths, open failures and exceptions.
     */
    public static boolean hasTrailer(String videoPath, Context context) {
        boolean valid = false;
        if (TextUtils.isEmpty(videoPath)) {
            return valid;
        }
        boolean isContentUri = isContentUri(videoPath);
        if (isContentUri) {
            FileInputStream inputStream = null;
            AssetFileDescriptor afd = null;
            try {
                afd = openAssetDescriptor(videoPath, context);
                if (afd == null) {
                    return valid;
                }
                inputStream = new FileInputStream(afd.getFileDescriptor());
                valid = checkStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(inputStream);
                closeDescriptor(afd);
            }
        } else {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(videoPath, "r");
                valid = checkFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(file);
            }
        }
        return valid;
    }

    /**
     * Reads the last 12 bytes and compares them, as UTF-8 text, with isValidMarker; a file shorter
     * than 12 bytes returns false at once. For example, in a 1000-byte file the marker is bytes
     * 988 to 999. Up to five attempts are made, with a sleep after each failed one except the
     * last.
     */
    public static boolean checkFile(RandomAccessFile videoRaf) {
        if (videoRaf == null) {
            return false;
        }
        final int MARKER_LEN = 12;
        byte[] markerBuffer = new byte[MARKER_LEN];
        for (int time = 0; time < 5; time++) {
            try {
                long rafLen = videoRaf.length();
                if (rafLen < MARKER_LEN) {
                    return false;
                }
                videoRaf.seek(rafLen - MARKER_LEN);
                videoRaf.read(markerBuffer);
                String markerString = ByteUtils.decodeUtf8(markerBuffer);
                return isValidMarker(markerString);
            } catch (Exception e) {
                e.printStackTrace();
                if (time < 4) {
                    boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                    int sleep = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * The length comes from the FileChannel only when the stream is a FileInputStream; any other
     * stream gets length 0 and returns false. A short skip or short read returns false rather than
     * being retried; only exceptions lead to another attempt.
     */
    public static boolean checkStream(InputStream videoStream) {
        if (videoStream == null) {
            return false;
        }
        final int MARKER_LEN = 12;
        byte[] markerBuffer = new byte[MARKER_LEN];
        for (int time = 0; time < 5; time++) {
            try {
                long rafLen = 0;
                if (videoStream instanceof FileInputStream) {
                    FileChannel channel = ((FileInputStream) videoStream).getChannel();
                    if (channel != null) {
                        rafLen = channel.size();
                    }
                }
                if (rafLen < MARKER_LEN) {
                    return false;
                }
                long hasSkip = videoStream.skip(rafLen - MARKER_LEN);
                if (hasSkip != rafLen - MARKER_LEN) {
                    return false;
                }
                int hasRead = videoStream.read(markerBuffer);
                if (hasRead != markerBuffer.length) {
                    return false;
                }
                String markerString = ByteUtils.decodeUtf8(markerBuffer);
                return isValidMarker(markerString);
            } catch (Exception e) {
                e.printStackTrace();
                if (time < 4) {
                    boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                    int sleep = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts exactly the two markers that TrailerReader dispatches on; null or any other string
     * gives false.
     */
    public static boolean isValidMarker(String marker) {
        return "NEMO ENCRYPT".equals(marker) || "56d3fbd2a209".equals(marker);
    }

    public static boolean isContentUri(String uriPath) {
        if (TextUtils.isEmpty(uriPath)) {
            return false;
        }

        String scheme = "content://";
        if (uriPath.startsWith(scheme)) {
            boolean containProvider = uriPath.contains("Provider") || uriPath.contains("provider");
            if (containProvider) {
                if (Build.VERSION.SDK_INT >= 24) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for null arguments, for an Activity that is finishing or (on API 17+)
     * destroyed, and when the resolver throws. The caller owns the returned descriptor and must
     * close it.
     */
    public static AssetFileDescriptor openAssetDescriptor(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activityFromContext = (Activity) context;
            if (activityFromContext.isFinishing()) {
                return null;
            }
            // Activity.isDestroyed exists only from API 17.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activityFromContext.isDestroyed()) {
                    return null;
                }
            }
        }
        try {
            Uri uri = Uri.parse(path);
            ContentResolver resolver = context.getContentResolver();
            return resolver.openAssetFileDescriptor(uri, "r");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the descriptor, tolerating null and printing rather than throwing an IOException, so
     * it can run inside finally blocks.
     */
    public static void closeDescriptor(AssetFileDescriptor afd) {
        try {
            if (afd != null) {
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the metadata, then reads getThumbnailAddLen bytes at offset videoLen + getWelvaLinLen
     * + audioLen. For example, videoLen 5000 with lengths 16, 800 and 200 reads bytes 5816 to
     * 6015. With withThumbnail the bytes are decoded as a Bitmap; otherwise they are stored as the
     * encryption key.
     */
    public static VideoMetaInfo loadInfo(String srcVideoPath, boolean withThumbnail, Context context) {
        VideoMetaInfo metaInfo = null;
        if (TextUtils.isEmpty(srcVideoPath)) {
            return null;
        }
        if (isContentUri(srcVideoPath)) {
            FileInputStream videoStream = null;
            AssetFileDescriptor afd = null;
            try {
                afd = openAssetDescriptor(srcVideoPath, context);
                if (afd == null) {
                    return null;
                }
                videoStream = new FileInputStream(afd.getFileDescriptor());
                metaInfo = parseStream(videoStream);
                // Returning here still runs the finally block, which closes the stream and
                // descriptor.
                if (metaInfo == null) {
                    return null;
                }
                // The first stream and descriptor are closed here, so the finally block only needs
                // to close the reopened pair.
                ProcessUtils.closeQuietly(videoStream);
                closeDescriptor(afd);
                // the parsed stream has been consumed, so open the source again
                afd = openAssetDescriptor(srcVideoPath, context);
                if (afd == null) {
                    // If reopening fails, the parsed metadata is returned without a thumbnail or
                    // key.
                    return metaInfo;
                }
                videoStream = new FileInputStream(afd.getFileDescriptor());
                long videoLen = metaInfo.getVideoLen();
                int encryptLen = metaInfo.getWelvaLinLen();
                int audioLen = metaInfo.getAudioLen();
                int thumbLen = metaInfo.getThumbnailAddLen();
                // the thumbnail follows the video, the encrypted part and the audio
                long thumbOffset = videoLen + encryptLen + audioLen;
                FileChannel channel = videoStream.getChannel();
                // Requires the source to be long enough for the whole region and the skip to land
                // exactly on the offset; otherwise the read is abandoned.
                if (channel != null && channel.size() >= thumbOffset + thumbLen
                        && videoStream.skip(thumbOffset) == thumbOffset) {
                    byte[] thumbBytes = new byte[thumbLen];
                    int hasRead = videoStream.read(thumbBytes);
                    // A short read leaves metaInfo without a thumbnail or key.
                    if (hasRead == thumbLen) {
                        if (withThumbnail) {
                            // BitmapFactory returns null for bytes it cannot decode, so the
                            // thumbnail may be set to null.
                            Bitmap thumbnail = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbLen);
                            metaInfo.setThumbnail(thumbnail);
                        } else {
                            metaInfo.setEncryptKey(thumbBytes);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(videoStream);
                closeDescriptor(afd);
            }
        } else {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(srcVideoPath, "r");
                metaInfo = parseFile(raf);
                if (metaInfo != null) {
                    long videoLen = metaInfo.getVideoLen();
                    int keyLen = metaInfo.getWelvaLinLen();
                    int audioLen = metaInfo.getAudioLen();
                    int thumbLen = metaInfo.getThumbnailAddLen();
                    long thumbOffset = videoLen + keyLen + audioLen;
                    // A file too short for the region returns the metadata without seeking; the
                    // finally block still closes the file.
                    if (raf.length() < thumbOffset + thumbLen) {
                        return metaInfo;
                    }
                    raf.seek(thumbOffset);
                    byte[] thumbBytes = new byte[thumbLen];
                    raf.read(thumbBytes);
                    if (withThumbnail) {
                        Bitmap thumbnail = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbLen);
                        metaInfo.setThumbnail(thumbnail);
                    } else {
                        metaInfo.setEncryptKey(thumbBytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.closeQuietly(raf);
            }
        }
        return metaInfo;
    }
}
