/*
 * Declares the playback operations a controller offers: two volume setters, a cue queue, event
 * listeners, start position, seeking, repeat mode, speed and start/stop/pause/resume control.
 */
package app.player.playback;

import java.util.List;

import app.player.cue.Cue;

public interface PlaybackController {

    //控制播放音量
    void setVolume(float vol);
    void setPlaybackVolume(float volume);

    //播放列表
    void setCues(List<Cue> queue);

    void addCue(Cue cue);

    /**
     * Listeners are typed as EventFilter, so each one is a predicate over integer event codes.
     */
    void addListener(EventFilter listener);

    //播放控制
    void setStartPosition(long startPosition);

    void prepare();

    void seek(long time);

    void setRepeatMode(int mode);

    void setSpeed(float speed);

    void start();

    void stop();

    void pause();

    void resume();

    boolean isReady();

    boolean isLooping();

    void mute();
}
