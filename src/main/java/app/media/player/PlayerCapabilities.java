/*
 * Queries a player can answer about its media: track group, format support, live and seekable
 * status.
 */
package app.media.player;

import app.media.track.TrackGroup2;

//播放器能力接口
public interface PlayerCapabilities {

    //轨道信息
    TrackGroup2 getTrackGroup();

    //判断文件格式是否支持
    boolean isFormatSupported(String path);

    //判断是否直播
    boolean isLive();

    boolean isSeekable();
}
