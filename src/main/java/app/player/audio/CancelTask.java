/*
 * Cancels the current audio extraction on an io thread: holding the lock that extractAudio uses
 * for its result, it drops the listener, cancels the extractor, deletes the temp file and clears
 * the busy flag.
 */
package app.player.audio;

import app.audio.detach.AudioDetacher;
import app.util.FileUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class CancelTask implements ObservableOnSubscribe<Boolean> {
    public static final CancelTask instance = new CancelTask();

    @Override
    public final void subscribe(ObservableEmitter<Boolean> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        synchronized (AudioDownloader.instance) {
            // Cleared first so that, once the lock is released, extractAudio skips reporting and
            // renaming.
            AudioDownloader.setDetachListener(AudioDownloader.instance, null);
            if (AudioDownloader.instance.getCurrentExtractor() != null) {
                AudioDetacher extractor = AudioDownloader.instance.getCurrentExtractor();
                if (extractor == null) {
                    Intrinsics.throwNpe();
                }

                extractor.cancel();
            }

            // The shared savePath here is the job's temp file, not a directory.
            File saveDir = new File(AudioDownloader.getSavePath(AudioDownloader.instance));
            if (FileUtil.exists(saveDir)) {
                saveDir.delete();
            }

            AudioDownloader.getBusyFlag(AudioDownloader.instance).set(false);
            Unit unit = Unit.INSTANCE;
        }
    }
}
