/*
 * Callbacks to play a VideoInfo2 video, then pause, resume or stop it.
 */
package app.floatwindow.hook;

import app.player.control2.VideoInfo2;

public interface PlaybackListener {
    void play(VideoInfo2 info);
    void pause();
    void resume();
    void stop();
}
