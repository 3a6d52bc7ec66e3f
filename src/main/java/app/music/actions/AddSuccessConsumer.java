/*
 * Posts an "add_file_success" PlayerEvent on the default EventBus for each AudioInfo it receives;
 * the audio itself is not read.
 */
package app.music.actions;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.player.base.PlayerEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class AddSuccessConsumer<T> implements Consumer<AudioInfo> {
    /**
     * It holds no state, so one shared instance serves every subscription, as in
     * PlaybackController.loadAudioPath.
     */
    public static final AddSuccessConsumer INSTANCE = new AddSuccessConsumer<>();

    public AddSuccessConsumer() {
    }

    @Override
    public final void accept(AudioInfo audioInfo) {
        EventBus.getDefault().post(new PlayerEvent("add_file_success"));
    }
}
