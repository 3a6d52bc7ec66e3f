/*
 * Pulls still frames out of a video with MediaMetadataRetriever and can encode them as JPEG bytes.
 * init3 must run first to point the retriever at the source, either directly by path or, for files
 * DataSourceFactory reports as encrypted, through a FileMediaDataSource over a RandomAccessFile.
 * Frame requests go through getScaledFrame, which uses API 27 scaled extraction when a target size
 * is given and otherwise, or on failure, takes a full-size frame. release closes the file and
 * retriever.
 */
package app.media.thumbnail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.media.source.FileMediaDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FrameExtractor {
    public static final String TAG = "a";

    public MediaMetadataRetriever retriever;
    /**
     * Reused JPEG output buffer, created on the first compressBitmap call.
     */
    public ByteArrayOutputStream buffer;
    public RandomAccessFile file;

    /**
     * 兼容加密视频，自行实现了MediaDataSource接口
     */
    public void init3(String videoPath, Context context) {
        if (TextUtils.isEmpty(videoPath)) {
            throw new IllegalArgumentException("video path is empty!");
        }

        // Every failure inside, including the API-level rejection below, is rewrapped as an
        // IllegalArgumentException whose cause is the original exception.
        try {
            retriever = new MediaMetadataRetriever();

            boolean encrypt = DataSourceFactory.isEncrypted(videoPath, context);
            if (encrypt) {//加密视频
                // MediaMetadataRetriever accepts a MediaDataSource only from API 23, so encrypted
                // files cannot be read below it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//low than android 6.0
                    throw new IllegalArgumentException("don't support encrypt video under Android 6.0...");
                } else {
                    Log.e(TAG, "encrypt video, use mediaSource...");
                    //read from file
                    file = new RandomAccessFile(videoPath, "r");
                    VideoMetaInfo metaInfo = DataSourceFactory.readInfoFromFile(file);
                    FileMediaDataSource fmds = new FileMediaDataSource(metaInfo, file);

                    retriever.setDataSource(fmds);
                }
            } else {//普通视频
                retriever.setDataSource(videoPath);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 获取当前时刻帧图片字节
     *
     * @param frameTimeMicros 单位微秒
     * @return jpg字节数据
     */
    public byte[] getFrameBytes(long frameTimeMicros) {
        Bitmap bitmap = getFrame(frameTimeMicros);
        if (bitmap == null) {
            return null;
        }

        byte[] displayImg = compressBitmap(bitmap);

        bitmap.recycle();
        return displayImg;
    }

    /**
     * 获取当前时刻帧图片
     *
     * @param frameTimeMicros 时间位置，单位微秒
     */
    public Bitmap getFrame(long frameTimeMicros) {
        // Integer.MIN_VALUE for both sizes is the sentinel that makes extractScaledFrame skip
        // scaled extraction and return a full-size frame.
        return getScaledFrame(Integer.MIN_VALUE, Integer.MIN_VALUE, frameTimeMicros);
    }

    public Bitmap getScaledFrame(int dstWidth, int dstHeight, long frameTimeMicros) {
        if (retriever == null) {
            throw new NullPointerException("must call init() first");
        }

        Bitmap bit;
        try {
            bit = extractScaledFrame(retriever, frameTimeMicros, dstWidth, dstHeight);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e);
        }

        return bit;
    }

    public void release() throws IOException {
        if (file != null) {
            try {
                file.close();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (retriever != null) {
            retriever.release();
            retriever = null;
        }

        // Closing a ByteArrayOutputStream has no effect, so the buffer, which is not cleared here,
        // stays usable by later compressBitmap calls.
        if (buffer != null) {
            try {
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final byte[] compressBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }

        if (buffer == null) {
            buffer = new ByteArrayOutputStream();
        }

        // reset empties the reused buffer so bytes from an earlier frame are not included;
        // toByteArray returns a fresh copy that stays valid after the next call.
        buffer.reset();
        src.compress(Bitmap.CompressFormat.JPEG, 80, buffer);

        return buffer.toByteArray();
    }

    public static Bitmap extractScaledFrame(MediaMetadataRetriever retriever, long timeUs, int dstW, int dstH) {
        Bitmap bit = null;
        // Scaled extraction needs API 27 and real target sizes; when it is skipped or returns
        // null, the full-size frame is taken instead.
        if (Build.VERSION.SDK_INT >= 27 && dstW != Integer.MIN_VALUE && dstH != Integer.MIN_VALUE) {
            bit = extractFrameApi27(retriever, timeUs, dstW, dstH);
        }

        if (bit == null) {
            bit = extractFrameAtTime(retriever, timeUs);
        }

        return bit;
    }

    public static Bitmap extractFrameAtTime(MediaMetadataRetriever retriever, long timeUs) {
        // With no option argument the platform picks the nearest sync frame, so the frame can sit
        // before or after timeUs.
        return retriever.getFrameAtTime(timeUs);
    }

    /**
     * Fits the source inside the target box keeping aspect ratio: for 1920x1080 into 480x480, x
     * scale 0.25 and y scale about 0.444 give 0.25, so the frame becomes 480x270.
     */
    public static float computeScale(int srcW, int srcH, int dstW, int dstH) {
        float xScale = ((float) dstW) / srcW;
        float yScale = ((float) dstH) / srcH;
        //inner fit
        float scale = Math.min(xScale, yScale);
        return scale;
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    public static Bitmap extractFrameApi27(MediaMetadataRetriever retriever, long timeUs, int dstW, int dstH) {
        Bitmap bit = null;
        try {
            // A missing metadata value makes parseInt throw; the catch logs it and returns null,
            // which sends the caller to the full-size path.
            int srcW = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int srcH = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            //消除90度旋转影响
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Width and height are swapped for quarter turns so the scale fits the picture as
            // displayed: a 1920x1080 stream at 90 degrees becomes 1080x1920, and the same 480x480
            // box yields 270x480.
            if ((rotation == 90 || rotation == 270)) {
                int temp = srcW;
                srcW = srcH;
                srcH = temp;
            }

            //compute scale
            float scale = computeScale(srcW, srcH, dstW, dstH);
            int scaledWidth = Math.round(srcW * scale);
            int scaledHeight = Math.round(srcH * scale);

            bit = retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    scaledWidth, scaledHeight);
        } catch (Throwable t) {
            Log.e("VideoThumbnail", "Exception trying to decode frame on oreo+", t);
        }
        return bit;
    }
}
