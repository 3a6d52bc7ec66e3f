/*
 * Callbacks a playback controller implements to receive size, buffering, seek, first-frame,
 * preparation, completion, track, transfer, progress, surface and error events. It also answers
 * queries about whether the content is video and what its current int state is.
 */
package player.control;

import app.media.track.TrackGroup2;

/**
 * 渲染，控制暂停，播放，seek，还有异常处理
 */
public interface PlaybackControl {
    boolean isApolloInstall();

    boolean isVideo();

    /**
     * 视频尺寸变化
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * Receives two durations for an M3U8 stream, a maximum segment duration and a target duration.
     */
    void onM3u8Info(int maxTsDuration, int targetDuration);

    /**
     * 开始播放
     */
    void onWebViewPlaying();

    void onMediaInfoBufferingStart();

    void onMediaInfoBufferingEnd();


    void onSeekComplete();


    void onRenderedFirstFrame();

    /**
     * 准备完成，开始播放的位置
     */
    void onPrepared(int time);


    /**
     * Returns a plain int state code; nothing here ties it to Player.State.
     */
    int getCurrState();


    /**
     * 暂停
     */
    void onWebViewPause();


    void onCompletion();

    void onTracksChanged(boolean isSuccess, TrackGroup2 trackGroup2);

    void onLoadingUpdate(int percent);

    void onTransferStart(boolean isNetwork, String scheme);

    //缓冲进度
    void onBufferingUpdate(int percent);

    boolean onError(int what, int extra, String msg);

    void onSurfaceChanged();

}
