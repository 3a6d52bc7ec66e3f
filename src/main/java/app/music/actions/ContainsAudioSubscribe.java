/*
 * Emits whether a media id is among the audio in playlist 3. The playlist's entries are loaded,
 * mapped to their media ids, and searched for the stored id.
 */
package app.music.actions;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.billing.AudioDataManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class ContainsAudioSubscribe<T> implements ObservableOnSubscribe<Boolean> {
    public final long id;

    public ContainsAudioSubscribe(long j2) {
        this.id = j2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> observableEmitter) {
        List<AudioInfo> loadPlaylistAudio = AudioDataManager.Companion.getInstance().loadPlaylistAudio(3L);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadPlaylistAudio, 10));
        for (AudioInfo id : loadPlaylistAudio) {
            arrayList2.add(id.getMediaId());
        }
        // Emits one value and does not call onComplete; for media ids [5, 9], id 9 gives true and
        // id 4 gives false.
        observableEmitter.onNext(Boolean.valueOf(arrayList2.contains(Long.valueOf(this.id))));
    }
}
