/*
 * Static helpers taking a MediaPlayer2; as written, each void helper does nothing, each boolean
 * check returns false and each track or info lookup returns null, whatever player or path is
 * passed. Callers must therefore handle null results from getTrackGroups, getVideoInfo and
 * getMediaInfo.
 */
package app.media.player;

import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

public final class PlayerUtils {

    //设置播放器音量，通过轨道索引号
    public static void setVolume(MediaPlayer2 player, int arg, float vol) {

    }

    public static void setProgressListener(MediaPlayer2 player, MediaPlayer2.ProgressListener listener) {

    }

    public static boolean prepareSource(MediaPlayer2 player, String path) {
        return false;
    }

    //获取视频轨道组及可选项
    public static TrackGroup2 getTrackGroups(MediaPlayer2 player) {
        return null;
    }

    public static TrackInfo getVideoInfo(MediaPlayer2 player) {
        return null;
    }

    public static TrackInfo getMediaInfo(MediaPlayer2 player) {
        return null;
    }

    public static boolean isPlayable(MediaPlayer2 player) {
        return false;
    }

    public static boolean isBuffering(MediaPlayer2 player) {
        return false;
    }

    //重置播放器
    public static void resetPlayer(MediaPlayer2 player) {

    }
}
