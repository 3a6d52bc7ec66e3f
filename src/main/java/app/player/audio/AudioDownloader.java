/*
 * Extracts a video's audio track into an .mp3 in the external Downloads directory, guarded by a
 * shared busy flag. download() checks that flag and the target file, picks a timestamped temp file
 * and queues a DownloadTask on an RxJava io thread, which calls extractAudio; cancelDownload()
 * queues CancelTask the same way. The static fields are the state these three share.
 * extractAudio's result block and CancelTask lock the same singleton, so a cancel either
 * suppresses the result or comes after it.
 */
package app.player.audio;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.player.ui.R;
import com.galrifen.videoplayer.feature.player.ui.VideoPlayerApplication;

import app.audio.detach.AudioDetacher;
import app.audio.detach.DetachResult;
import app.audio.detach.ProgressListener;
import app.player.base.util.ToastUtils;
import app.floatwindow.hook.AudioCallback;
import app.util.FileUtil;
import app.common.util.MediaScanUtil;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioDownloader implements ProgressListener {
    /**
     * Singleton the tasks call and lock on.
     */
    public static final AudioDownloader instance = new AudioDownloader();

    /**
     * A path with a non-empty entry here is refused by download().
     */
    public static ConcurrentHashMap<String, String> downloadingPaths = new ConcurrentHashMap<>();

    /**
     * Receives results and progress; when null, extractAudio skips renaming and reporting.
     */
    public static AudioCallback detachListener;

    /**
     * Temp output file of the current job, which CancelTask deletes.
     */
    public static String savePath;

    /**
     * Cleared by DownloadTask when it finishes, by CancelTask, and by download()'s early returns.
     */
    public static AtomicBoolean isDownloading = new AtomicBoolean(false);

    public static AudioDetacher currentExtractor;

    /**
     * Cuts the file name at its last dot, e.g. "/sdcard/Movies/clip.mp4" gives "clip.mp3"; an
     * empty name, or a last dot absent or at index 0 as in ".hidden", gives "".
     */
    public final String getOutputName(String input) {
        Intrinsics.checkParameterIsNotNull(input, "path");
        String fileName = getFileName(input);
        int endIndex = 0;
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            if (fileName == null) {
                Intrinsics.throwNpe();
            }
            endIndex = StringsKt.lastIndexOf(fileName, ".", StringsKt.getLastIndex(fileName), false);
            if (endIndex > 0) {
                String baseName = fileName.substring(0, endIndex);
                Intrinsics.checkExpressionValueIsNotNull(baseName, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                return baseName + ".mp3";
            } else {
                return "";
            }
        }
    }

    /**
     * Keeps the text after the last '/', e.g. "/a/b/c.mkv" gives "c.mkv"; null, "" and paths
     * without '/' come back unchanged.
     */
    public final String getFileName(String path) {
        if (path != null && !Intrinsics.areEqual((Object) "", (Object) path) && StringsKt.contains((CharSequence) path, (CharSequence) "/", false)) {
            int index = StringsKt.lastIndexOf(path, "/", StringsKt.getLastIndex(path), false);
            String name = path.substring(index + 1);
            Intrinsics.checkExpressionValueIsNotNull(name, "(this as java.lang.String).substring(startIndex)");
            return name;
        } else {
            return path;
        }
    }

    /**
     * detach returns its result directly, so this blocks the calling thread. Status code 1 with
     * the temp file present is the only success: the file is renamed to outputPath, scanned and
     * reported with the rename's outcome; otherwise the temp file is deleted and failure is
     * reported.
     */
    public final boolean extractAudio(String srcPath, String savePath, String outputPath) {
        boolean ret = false;
        // Stored in the static field first so CancelTask can cancel it mid-run; progress comes
        // back through onProgress.
        currentExtractor = new AudioDetacher(srcPath, savePath, this);
        AudioDetacher extractor = currentExtractor;

        if (extractor == null) {
            Intrinsics.throwNpe();
        }

        DetachResult res = extractor.detach(VideoPlayerApplication.instance);
        // If CancelTask cleared the listener first, the whole result block is skipped.
        synchronized (this) {
            if (detachListener != null) {
                Intrinsics.checkExpressionValueIsNotNull(res, "result");
                if (res.getStatusCode() == 1 && FileUtil.fileExists(savePath)) {
                    ret = FileUtil.rename(savePath, outputPath);
                    instance.deleteFile(outputPath);
                    AudioCallback listener = detachListener;
                    if (listener != null) {
                        listener.onResult(ret, outputPath);
                    }
                    return ret;
                } else {
                    FileUtil.delete(savePath);
                    AudioCallback listener = detachListener;
                    if (listener != null) {
                        listener.onResult(false, outputPath);
                    }
                }
            }

            // Reached with no listener or after a failure; success returned above.
            downloadingPaths.remove(srcPath);
            return ret;
        }
    }

    public final boolean isDownloaded(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        String audioPath = this.getTargetPath(path);
        return FileUtil.fileExists(audioPath);
    }

    public final String getTargetPath(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        String savePath = this.getDownloadDirectory(path);
        String outputName = this.getOutputName(path);
        return savePath + "/" + outputName;
    }

    /**
     * Only asks the media scanner to index the path, once as a File and once as a string; nothing
     * is removed.
     */
    public final void deleteFile(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        File file = new File(path);
        MediaScanUtil.scanFile(VideoPlayerApplication.instance, file);
        MediaScanUtil.scanPath(VideoPlayerApplication.instance, path);
    }

    /**
     * External storage root plus the Downloads folder when storage is mounted, else null.
     */
    public final String getDownloadDirectory(String path) {
        String savePath;
        if (Intrinsics.areEqual((Object) Environment.getExternalStorageState(), (Object) "mounted")) {
            File externalDir = Environment.getExternalStorageDirectory();
            Intrinsics.checkExpressionValueIsNotNull((Object) externalDir, "Environment.getExternalStorageDirectory()");
            String absolutePath = externalDir.getAbsolutePath();
            savePath = absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS;
        } else {
            savePath = null;
        }

        return savePath;
    }

    /**
     * Returns true once the job is queued, not when it finishes. Returns false with no callback
     * while busy, with onResult(false, "") for a path in downloadingPaths, and with a toast when
     * the target .mp3 already exists.
     */
    public final boolean download(String path, AudioCallback audioDetachListener) {
        boolean retCode = false;
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(audioDetachListener, "audioDetachListener");
        if (!isDownloading.get()) {
            isDownloading.set(true);
            if (!TextUtils.isEmpty(downloadingPaths.get(path))) {
                audioDetachListener.onResult(false, "");
                isDownloading.set(false);
                return false;
            } else {
                savePath = getDownloadDirectory(path);

                File dir = new File(savePath);
                if (!FileUtil.exists(dir)) {
                    dir.mkdirs();
                }

                final String outputName = getOutputName(path);
                // Holds the target, e.g. D/clip.mp3 for clip.mp4 with D the Downloads directory.
                Ref.ObjectRef targetPath = new Ref.ObjectRef<String>();
                targetPath.element = savePath + "/" + outputName;
                // From here savePath is the temp file D/<millis>, renamed to the target on
                // success.
                savePath = savePath + "/" + System.currentTimeMillis();
                if (FileUtil.fileExists((String) targetPath.element)) {
                    Application application = VideoPlayerApplication.instance;
                    if (application == null) {
                        Intrinsics.throwNpe();
                    }

                    String msg = application.getString(R.string.song_has_download);
                    Intrinsics.checkExpressionValueIsNotNull((Object) msg, "VideoPlayerApplication.c…string.song_has_download)");
                    ToastUtils.showToastOnMain(msg);
                    // Without this reset every later download() would return false.
                    isDownloading.set(false);
                    return false;
                } else {
                    // Set before queueing, as DownloadTask fails the job when no listener is
                    // present.
                    detachListener = audioDetachListener;
                    Observable.create(new DownloadTask(path, targetPath)).subscribeOn(Schedulers.io()).subscribe();
                    retCode = true;
                }
            }
        }
        return retCode;
    }

    public final void cancelDownload() {
        Observable.create(CancelTask.instance).subscribeOn(Schedulers.io()).subscribe();
    }

    public final void clearListener() {
        detachListener = (AudioCallback) null;
    }

    public final AudioDetacher getCurrentExtractor() {
        return currentExtractor;
    }

    @Override
    public void onProgress(float progress) {
        AudioCallback listener = detachListener;
        if (listener != null) {
            listener.onVolumeChanged(progress);
        }

    }

    // Static accessors used by DownloadTask and CancelTask.
    public static final boolean runExtract(AudioDownloader downloader, String srcPath, String savePath, String outputPath) {
        return downloader.extractAudio(srcPath, savePath, outputPath);
    }

    public static final AudioCallback getDetachListener(AudioDownloader downloader) {
        return detachListener;
    }

    public static final String getSavePath(AudioDownloader downloader) {
        return savePath;
    }

    public static final AtomicBoolean getBusyFlag(AudioDownloader downloader) {
        return isDownloading;
    }

    public static final void setDetachListener(AudioDownloader downloader, AudioCallback listener) {
        detachListener = listener;
    }
}
