package app.audio.history.ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

/**
 * Favorite operations return an asynchronous result of the Observable type rather than a plain
 * boolean.
 */
public interface AudioPlaybackHost {
    boolean isPlaying();

    Observable<Boolean> setFavorite(long id, boolean isFavorite);

    Observable<Boolean> checkFavorite(long id);

    void release();

    void play(long id, AppCompatActivity activity);

    void openAudio(Activity activity, AudioInfoBean audioInfo);
}
