/*
 * Serves the player's decoder support from a file-path audio flow and stored settings.
 * loadAudioPath and playAudioPath both find or insert the AudioInfo for a path on a background
 * subscription. loadAudioPath only posts a success event, while playAudioPath opens the history
 * screen and the music list for that audio. The disposable field lets just one playAudioPath
 * request run at a time. Setting reads come from ConfigStore, and most feature checks are handed
 * to FloatWindowPermissions.
 */
package app.music.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.ui.activities.MainActivity;

import app.music.model.AudioDataCache;
import app.util.PlayerExtensionsKt;
import app.common.config.ConfigStore;
import media.player.lib.shared.audio.history.ui.PlaybackRequest;
import app.floatwindow.permission.DecoderSupport;
import app.floatwindow.permission.FloatWindowPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackController implements DecoderSupport {
    public Disposable disposable;

    @Override
    @SuppressLint({"CheckResult"})
    public void loadAudioPath(String str) {
        // The fetched or inserted audio only triggers the add_file_success event; no Disposable is
        // kept for this call.
        PlayerExtensionsKt.applySchedulers(Observable.create(new PathAudioFetcher(str)), null, false, 3, null).subscribe(AddSuccessConsumer.INSTANCE);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void playAudioPath(Context context, String str, Function0<Unit> unitCallback) {
        Context context2 = context;
        Function0<Unit> unitCallback2 = unitCallback;
        Disposable disposable = this.disposable;
        // a previous request is still running
        if (disposable != null) {
            // A finished or cleared request lets a new one start; for example, a second call made
            // while the first is still loading returns here.
            if (!disposable.isDisposed()) {
                return;
            }
        }
        this.disposable = PlayerExtensionsKt.applySchedulers(Observable.create(new PathAudioLoader(str)), null, false, 3, null).subscribe(new Consumer<AudioInfo>() {
            @Override
            public final void accept(AudioInfo audioInfo) {
                if (context2 instanceof Activity) {
                    // The history screen gets a request holding just this audio, stopped and not
                    // shuffling.
                    PlayerExtensionsKt.getAudioPlayerService().showHistory((Activity) context2, new PlaybackRequest.Builder().setCurrentAudio(PlayerExtensionsKt.toAudioInfoBean(audioInfo)).setStopped(true).setShuffling(false).build());
                    // Playlist id 1 is recorded as the playing playlist before MainActivity opens
                    // with the go_music_all_song flag and the callback runs.
                    AudioDataCache.Companion.getInstance().setPlayingPlaylistId(1L);
                    Context context = context2;
                    Intent intent = new Intent(context2, MainActivity.class);
                    intent.putExtra("go_music_all_song", true);
                    context.startActivity(intent);
                    unitCallback2.invoke();
                    // Disposing and nulling the field reopens the guard above for the next call;
                    // with a non-Activity context this branch is skipped and the field is left as
                    // set.
                    Disposable currentDisposable = PlaybackController.getDisposable(PlaybackController.this);
                    if (currentDisposable != null) {
                        currentDisposable.dispose();
                    }
                    PlaybackController.setDisposable(PlaybackController.this, null);
                }
            }
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public boolean isHwDecoderEnabled() {
        // Falls back to true when no is_hw_decoder value is stored; screen_type below falls back
        // to 0.
        Boolean enabled = ConfigStore.getBoolean("is_hw_decoder", Boolean.valueOf(true));
        return enabled.booleanValue();
    }

    @Override
    @SuppressLint({"CheckResult"})
    public int getScreenType() {
        return ConfigStore.getInt("screen_type", 0);
    }

    /**
     * These static accessors let the anonymous consumer in playAudioPath read and clear the field.
     */
    public static final Disposable getDisposable(PlaybackController playbackController) {
        return playbackController.disposable;
    }

    public static final void setDisposable(PlaybackController playbackController, Disposable disposable) {
        playbackController.disposable = disposable;
    }

    @Override
    public boolean supportsSubtitle() {
        // This and the feature checks below hand this controller to FloatWindowPermissions and
        // return its answer.
        return FloatWindowPermissions.supportsSubtitle(this);
    }

    @Override
    public boolean supportsSpeedControl() {
        return FloatWindowPermissions.supportsSpeedControl(this);
    }

    @Override
    public boolean supportsAudioMode() {
        return FloatWindowPermissions.supportsAudioMode(this);
    }

    @Override
    public boolean supportsScreenshot() {
        return FloatWindowPermissions.supportsScreenshot(this);
    }

    @Override
    public boolean supportsCast() {
        return FloatWindowPermissions.supportsCast(this);
    }

    @Override
    public boolean supportsLock() {
        return FloatWindowPermissions.supportsLock(this);
    }

    @Override
    public boolean isBrightnessSaveEnabled() {
        // The player brightness is not kept between sessions in this host.
        return false;
    }

    @Override
    public boolean supportsFloatWindow() {
        // The float window is always reported as unsupported, while isSupported always returns
        // true.
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
