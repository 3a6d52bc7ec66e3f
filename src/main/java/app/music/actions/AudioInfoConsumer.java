/*
 * Shows a details dialog for one AudioInfo. Each field is copied into an AudioInfoDialog builder,
 * with the add date, duration and size formatted into text first, and the dialog is shown at once
 * on the stored activity.
 */
package app.music.actions;

import android.app.Activity;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.dialog.audioinfo.AudioInfoDialog;
import app.util.FileUtil;
import app.player.core.main.ui.play.util.TimeFormatter;

import io.reactivex.functions.Consumer;

public final class AudioInfoConsumer<T> implements Consumer<AudioInfo> {
    public final Activity activity;

    public AudioInfoConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(AudioInfo audioInfo) {
        AudioInfoDialog.Builder builder = new AudioInfoDialog.Builder(this.activity);
        builder.setAlbum(audioInfo.getAlbum());
        builder.setArtist(audioInfo.getArtist());
        builder.setDate(TimeFormatter.formatTimestamp(audioInfo.getDateAdd()));
        builder.setDuration(TimeFormatter.formatDuration(audioInfo.getDuration()));
        builder.setTitle(audioInfo.getTitle());
        builder.setPath(audioInfo.getPath());
        builder.setSize(FileUtil.formatSize(audioInfo.getSize()));
        builder.setFormat(audioInfo.getMimeType());
        // Showing a dialog touches the UI, so this consumer must run on the main thread;
        // MusicActions.openAudio observes on it before subscribing this.
        builder.create().show();
    }
}
