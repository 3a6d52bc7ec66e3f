/*
 * Emits the AudioInfo stored for a file path, inserting the path and reading it back when no entry
 * exists yet. When upsertAudio returns false for an absent path, the stream neither emits nor
 * completes.
 */
package app.music.actions;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.billing.AudioDataManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PathAudioLoader<T> implements ObservableOnSubscribe<AudioInfo> {
    public final String path;

    public PathAudioLoader(String str) {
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
