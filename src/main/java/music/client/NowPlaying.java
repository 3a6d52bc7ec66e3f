/*
 * Holds the audio currently playing in a lazily created singleton and passes queue work on to the
 * playlist and player managers. AudioPlayerClient sets currentAudio on status 1 and clears it on
 * status 4, while the queue itself is always read from AudioPlayerManager. Adding audio goes
 * through a posted task, so the queue changes after playInBackground returns.
 */
package music.client;

import app.audio.manager.AudioPlayerManager;
import app.audio.manager.PlaylistManager;
import app.common.handler.MainHandler;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.List;

/**
 * set / get queue music
 */
public class NowPlaying {

    private static NowPlaying instance;
    private AudioInfoBean currentAudio;

    /**
     * Double-checked creation that locks on the AudioPlayerManager class object, not on this
     * class.
     */
    public static NowPlaying getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new NowPlaying();
                }
            }
        }
        return instance;
    }

    /**
     * The queue change is posted to the background thread, so the audio is not yet in the playlist when
     * this returns.
     */
    public void playInBackground(AudioInfoBean audio, boolean inBackground) {
        MainHandler.post(0, new Runnable() {
            @Override
            public void run() {
                // The captured flag is passed through unchanged to PlaylistManager.addAudio.
                PlaylistManager.getInstance().addAudio(audio, inBackground);
            }
        });
    }

    public AudioInfoBean getCurrentAudio() {
        return currentAudio;
    }
    /**
     * Returns AudioPlayerManager's playlist list as is; no copy is made here.
     */
    public List<AudioInfoBean> getQueue() {
        return AudioPlayerManager.getInstance().getPlaylist();
    }
    public void setCurrentAudio(AudioInfoBean currentAudio) {
        this.currentAudio = currentAudio;
    }
}
