/*
 * Runs one queued extraction on an io thread: it checks that source path, shared temp path, target
 * path and listener are all present and calls extractAudio through runExtract, otherwise it
 * reports failure with an empty path.
 */
package app.player.audio;

import android.text.TextUtils;

import app.floatwindow.hook.AudioCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DownloadTask implements ObservableOnSubscribe<Boolean> {
    public final String path;
    /**
     * Holder filled by download() with the final .mp3 path.
     */
    public final Ref.ObjectRef targetPath;

    @Override
    public final void subscribe(ObservableEmitter<Boolean> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // savePath is read from the shared static field now, not captured at queue time, so this
        // relies on download() refusing new jobs until the busy flag clears.
        if (!TextUtils.isEmpty(this.path) && !TextUtils.isEmpty(AudioDownloader.getSavePath(AudioDownloader.instance)) && !TextUtils.isEmpty((CharSequence) this.targetPath.element) && AudioDownloader.getDetachListener(AudioDownloader.instance) != null) {

            AudioDownloader downloader = AudioDownloader.instance;
            String srcPath = this.path;
            if (srcPath == null) {
                Intrinsics.throwNpe();
            }

            String savePath = AudioDownloader.getSavePath(downloader);
            if (savePath == null) {
                Intrinsics.throwNpe();
            }

            String outputPath = (String) this.targetPath.element;
            if (outputPath == null) {
                Intrinsics.throwNpe();
            }

            AudioDownloader.runExtract(downloader, srcPath, savePath, outputPath);
        } else {
            AudioCallback listener = AudioDownloader.getDetachListener(AudioDownloader.instance);
            if (listener != null) {
                listener.onResult(false, "");
            }
        }

        // Cleared after either branch so download() accepts the next job.
        AudioDownloader.getBusyFlag(AudioDownloader.instance).set(false);
    }

    public DownloadTask(String path, Ref.ObjectRef targetPath) {
        this.path = path;
        this.targetPath = targetPath;
    }
}
