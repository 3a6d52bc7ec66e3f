/*
 * Emits the AudioInfo stored for a file path, and when none exists, first inserts the path into
 * the audio data and reads the entry back. If the path is absent and upsertAudio returns false,
 * nothing is emitted and the stream does not complete.
 */
package app.music.actions;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.billing.AudioDataManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PathAudioFetcher<T> implements ObservableOnSubscribe<AudioInfo> {
    public final String path;

    public PathAudioFetcher(String str) {
        this.path = str;
    }

    @Override
    public final void subscribe(ObservableEmitter<AudioInfo> observableEmitter) {
        AudioInfo audioByPath = AudioDataManager.Companion.getInstance().getAudioByPath(this.path);
        if (audioByPath != null) {
            observableEmitter.onNext(audioByPath);
            observableEmitter.onComplete();
        } else if (AudioDataManager.Companion.getInstance().upsertAudio(this.path)) {
            AudioInfo audioByPath2 = AudioDataManager.Companion.getInstance().getAudioByPath(this.path);
            observableEmitter.onNext(audioByPath2);
            observableEmitter.onComplete();
        }
    }
}
