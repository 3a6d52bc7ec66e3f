/*
 * Gives the audio playback host Rx-based audio actions: adding an audio to playlist 3 or checking
 * whether it is there, opening an audio's details dialog, and offering a playlist picker for one
 * audio. Database reads run on the io scheduler, and their results reach dialogs on the main
 * thread, where AudioInfoConsumer and PlaylistPickConsumer take over.
 */
package app.music.actions;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.ads.AdPlacements;
import app.billing.AudioDataManager;
import app.util.DownloadQueue;
import app.util.PlayerExtensionsKt;
import app.audio.history.ui.AudioPlaybackHost;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MusicActions implements AudioPlaybackHost {
    @Override
    public boolean isPlaying() {
        return DownloadQueue.cancel(AdPlacements.MUSIC_PLAY);
    }

    @Override
    public void release() {
        DownloadQueue.enqueue(AdPlacements.MUSIC_PLAY);
    }

    @Override
    public Observable<Boolean> setFavorite(long j2, boolean z2) {
        // Observable.create is cold, so the playlist change runs only on subscription and again
        // for each subscriber; the caller picks the schedulers.
        Observable observable = Observable.create(new PlaylistAddSubscribe(j2, z2));
        return observable;
    }

    @Override
    public Observable<Boolean> checkFavorite(long j2) {
        Observable observable = Observable.create(new ContainsAudioSubscribe(j2));
        return observable;
    }

    @Override
    @SuppressLint("CheckResult")
    public void play(long j2, AppCompatActivity appCompatActivity) {
        // Looks the audio up by id off the main thread, then opens the picker with a one-element
        // list, since PlaylistPickConsumer joins only the first audio.
        AudioDataManager.Companion.getInstance().getAudioById(j2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AudioInfo>() {
            @Override
            public final void accept(AudioInfo audioInfo) {
                AudioInfo[] audioInfoARr = {audioInfo};
                MusicActions.openPlaylistDialog(MusicActions.this, appCompatActivity, CollectionsKt.mutableListOf(audioInfoARr));
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void openAudio(Activity activity, AudioInfoBean audioInfoBean) {
        // The lookup takes both the bean's media id and the bean itself; the result is shown by
        // AudioInfoConsumer on the main thread.
        AudioDataManager.Companion.getInstance().getAudioInfoBy(audioInfoBean.getMediaId(), audioInfoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AudioInfoConsumer(activity));
    }

    @SuppressLint("CheckResult")
    public final void showPlaylistDialog(AppCompatActivity appCompatActivity, List<AudioInfo> list) {
        PlayerExtensionsKt.applySchedulers(AudioDataManager.Companion.getInstance().getPlaylists(), null, false, 3, null).subscribe(new PlaylistPickConsumer(appCompatActivity, list));
    }

    /**
     * Forwards to showPlaylistDialog on the given instance; the callback in play calls this.
     */
    public static final void openPlaylistDialog(MusicActions musicActions, AppCompatActivity appCompatActivity, List list) {
        musicActions.showPlaylistDialog(appCompatActivity, list);
    }
}
