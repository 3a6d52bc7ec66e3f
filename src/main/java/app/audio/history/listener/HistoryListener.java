/*
 * Callbacks for audio selection and change, changed ids, repeat, shuffle, mode and play-state
 * changes, and loaded audio lists tagged with an int type.
 */
package app.audio.history.listener;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.List;

public interface HistoryListener {

    void onAudioSelected(AudioInfoBean bean);

    void onAudioChanged(AudioInfoBean bean);

    void onIdChanged(Long id);

    void onIdsChanged(List<Long> ids);

    void onRepeatChanged(int repeatMode);

    void onShuffleChanged(int shuffleMode);

    void onListLoaded(int type, List<AudioInfoBean> list);

    void onModeChanged(int mode);

    void onPlayStateChanged(int state);
}
