package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.media.thumbnail.FrameExtractor;
import player.control.util.Logger;

/**
 * 视频帧工具：截取指定时间的帧，判断播放内核是否上报首帧事件
 */
public class FrameUtil {
    public static final String TAG = "QT_" + FrameUtil.class.getSimpleName();

    /**
     * Whether the player core of this type reports the first rendered frame (info code 3) itself.
     * The MediaPlayer based cores (1001, 1003) and the Exo core (1004) report
     * it; web-view players (2000 and above) never do.
     */
    public static boolean isSupportedType(int playerType) {
        return playerType == 1001 || playerType == 1003 || playerType == 1004;
    }

    /**
     * Decodes the frame of the video at path nearest to timeMs (milliseconds); encrypted local
     * files are read through FrameExtractor's data source. Returns null when it cannot be read.
     */
    public static Bitmap captureFrame(String path, long timeMs, Context context) {
        FrameExtractor extractor = new FrameExtractor();
        try {
            extractor.init3(path, context);
            return extractor.getFrame(timeMs * 1000);
        } catch (Exception e) {
            Logger.error(TAG, "captureFrame error=" + e);
            return null;
        } finally {
            try {
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
