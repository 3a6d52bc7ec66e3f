/*
 * Callback contract for client playback events; overriding onData is optional, and by default the
 * bytes are ignored.
 */
package music.client;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

public interface AudioPlayListener {

    void onPlayStateChanged(int state, AudioInfoBean audioInfoBean);

    void onProgress(long progress);

    default void onData(byte[] data) {
    }
}
