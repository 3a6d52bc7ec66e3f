/*
 * Playback state queries plus seekTo and setVideoLayout, handed to a PlayerView2 through
 * setPlayerInfo; MediaPlayerWrapper implements it by delegating to its core.
 */
package app.player.view;

import subtitle.parse.SubtitleDocument;

/**
 * 播放器数据信息接口
 */
public interface PlayerInfo {
    void seekTo(int i);

    boolean isPrepared();

    int getPlayerType();

    void setVideoLayout(int i);

    SubtitleDocument getCaptions();

    int getBufferPercentage();

    int getCurrState();

    int getCurrentPosition();

    int getDuration();

    int getLoadingPercentage();

    boolean isPlaying();

    boolean isSupportBufferPercentage();

    boolean isSupportLoadingPercentage();
}
