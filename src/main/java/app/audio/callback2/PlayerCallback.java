/*
 * Implementors are registered through addQueueListener before initAudioService, and run their
 * deferred work in onReady.
 */
package app.audio.callback2;

/**
 * 通知播放器是否准备好
 */
public interface PlayerCallback {
    void onReady();
}
