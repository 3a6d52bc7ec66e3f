package player.control;

import app.media.track.TrackGroup2;

/**
 * 渲染，控制暂停，播放，seek，还有异常处理
 */
public interface PlaybackControl {
    boolean isPaused();

    boolean isActive();

    /**
     * 修改预览区
     */
    void setViewport(int width, int height);

    void setSize(int viewWidth, int viewHeight);

    /**
     * 开始播放
     */
    void start();

    void reset();

    void stop();


    void release();


    void destroy();

    /**
     * 播放指定位置
     */
    void seekTo(int msec);


    int getCurrState();


    /**
     * 暂停
     */
    void pause();


    void prepare();

    void setTrackGroup(boolean active, TrackGroup2 trackGroup2);

    void setVolume(int volume);

    void setSource(boolean retry, String url);

    //设置缓冲区大小
    void setBufferSize(int bufferSize);

    boolean handleEvent(int event, int errorCode, String msg);

    void onClear();

}
