/*
 * Control commands for a player, from prepare and start3 through pause, seek, mute and release,
 * plus error and completion hooks.
 */
package app.floatwindow.hook;

/**
 * 播放器控制接口
 */
public interface PlayerController {
    void pausePlayback();
    void resumePlayback();
    void seekToStart();
    void prepare();
    void start3();
    void release();
    void mute();
    void unmute();
    void onError();
    void onComplete();
}
