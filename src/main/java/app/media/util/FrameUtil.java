package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import app.media.thumbnail.FrameExtractor;
import player.control.util.Logger;

/**
 * 视频帧工具：截取指定时间的帧，判断播放内核是否上报首帧事件
 */
public class FrameUtil {
    public static final String TAG = "QT_" + FrameUtil.class.getSimpleName();

    /**
     * Whether the player core of this type reports the first rendered frame (info code 3) itself.
     * The MediaPlayer based cores (1001, 1003) report it from Android 4.2, the Exo core (1004)
     * always; web-view players (2000 and above) never do.
     */
    public static boolean isSupportedType(int playerType) {
        if (playerType == 1004) {
            return true;
        }
        if (playerType == 1001 || playerType == 1003) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        }
        return false;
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
