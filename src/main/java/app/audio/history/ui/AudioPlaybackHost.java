package app.audio.history.ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

/**
 * Favorite operations return an asynchronous result of the f.c.c_2 type rather than a plain
 * boolean.
 */
public interface AudioPlaybackHost {
    boolean isPlaying();

    f.c.c_2<Boolean> setFavorite(long id, boolean isFavorite);

    f.c.c_2<Boolean> checkFavorite(long id);

    void release();

    void play(long id, AppCompatActivity activity);

    void openAudio(Activity activity, AudioInfoBean audioInfo);
}
