/*
 * Turns built player options into a PlayerConfig and saves screen captures. buildPlayerConfig
 * copies a chosen subset of PlayerOptionsImpl fields onto a PlayerConfig builder, using the
 * PlayerControl as callback and taking the exo flag from canCapture. captureScreen writes a bitmap
 * to a timestamped JPEG in the directory returned by ensureCaptureDir, reports the path through
 * PathCallback, and returns a thumbnail made by scaleBitmap.
 */
package app.player.control2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.util.toast.ToastUtils;
import app.media.info.PlayerConfig;
import app.player.control.PlayerControl;

import com.player.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerUtils  {
    /**
     * Called only by captureScreen, and only once the JPEG exists on disk with more than one byte.
     */
    public interface PathCallback{
        void onCaptured(String path);
    }
    /**
     * 播放对象创建
     */
    public static PlayerConfig buildPlayerConfig(PlayerOptionsImpl options, PlayerControl control) {
        // Title, listeners, mute, speed, start time, referer and the show/display flags are not
        // copied. Only the fields set below reach the config.
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
        builder.setCallBack(control);
        builder.setPlayerType(options.playerType);
        builder.setUrls(options.urls);
        // The exo flag follows library readiness through canCapture, and it is read once, when the
        // config is built.
        builder.setExoEnable(canCapture());
        builder.setPlayerContainerChange(options.playerContainerChange);
        builder.setOrientationChange(options.orientationChange);
        builder.setOrientationOpen(options.orientationOpen);
        builder.setOrientationAuto(options.orientationAuto);
        builder.setHttpHeaders(options.httpHeaders);
        builder.setCcUrl(options.ccUrl);
        builder.setFullContainer(options.fullContainer);
        builder.setMovieId(options.movieId);
        builder.setPosition(options.position);
        builder.setMediaSource(options.mediaSource);
        builder.setOrientationOpen(options.orientationOpen);
        builder.setSurfaceType(options.surfaceType);
        builder.setEncryptIndex(options.dataSource);
        // The single keepAlive flag drives both pure-audio mode and video-to-audio, so turning it
        // on changes two config settings.
        builder.setPureAudioMode(options.keepAlive);
        builder.setVideoToAudio(options.keepAlive);
        builder.setProtocol(options.protocol);
        builder.setPhoneStateInternalHandle(options.phoneStateHandle);
        return  builder.build();
    }

    /**
     * Delegates to ProxyUtils.isLibraryReady. The same result also controls setExoEnable in
     * buildPlayerConfig.
     */
    public static boolean canCapture(){
        return app.media.info.ProxyUtils.isLibraryReady();
    }
    /*
     * 把截图保存为jpg文件,回调文件路径并返回缩略图
     * */
    public static  Bitmap captureScreen(Bitmap originBitmap, Context context, PathCallback callback, String captureDir) {
        // 判断截屏是否成功
        if (originBitmap != null && !originBitmap.isRecycled()) {
            // The directory is created here if it is missing. The file name has millisecond
            // precision (17 digits plus .jpg), so two captures in the same millisecond get the
            // same name and the older file is deleted just below.
            File rootFile = new File(PlayerUtils.ensureCaptureDir(context, captureDir));
            File imgFile = new File(rootFile, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
            if (imgFile.exists()) {
                imgFile.delete();
            }
            FileOutputStream os = null;
            Bitmap thumbBmp = null;
            try {
                os = new FileOutputStream(imgFile);
                // Quality 100 is the highest JPEG setting. The boolean that compress returns is
                // not used, so success is judged afterwards from the file size.
                originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                // The thumbnail has to be made here, before the finally block recycles
                // originBitmap. Its width comes from the meme_img_w dimension, and it is null if
                // scaling fails.
                thumbBmp = scaleBitmap(originBitmap, context.getResources().getDimensionPixelSize(R.dimen.meme_img_w));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                // The caller's bitmap is recycled whenever it was valid on entry, whether the
                // capture succeeded or not, so it must not be drawn or reused after this call.
                if (originBitmap != null && !originBitmap.isRecycled()) {// 释放资源
                    originBitmap.recycle();
                }
            }
            // A file of length 0 or 1 counts as a failed capture. On success the callback must be
            // non-null, and the returned thumbnail can still be null.
            if (imgFile.exists() && imgFile.length() > 1) {
                callback.onCaptured(imgFile.getAbsolutePath());
                return thumbBmp;
            } else {
                // 截屏失败
                ToastUtils.showShortResToast(context, R.string.player_screen_capture_fail);
                // Removes a short or partial file so that no broken capture is left in the
                // directory.
                if (imgFile.exists()) {
                    imgFile.delete();
                }
                return null;
            }
        } else {
            // 截屏失败
            ToastUtils.showShortResToast(context, R.string.player_screen_capture_fail);
            return null;
        }
    }

    /**
     * 确认截图的存放目录
     */
    public static String ensureCaptureDir(Context context, String captureDir) {
        // A null or empty captureDir falls back to a cut folder in the app's cache directory. Any
        // other value is turned into an absolute path.
        if (TextUtils.isEmpty(captureDir)) {
            captureDir = new File(context.getCacheDir(), "cut").getAbsolutePath();
        } else {
            captureDir = new File(captureDir).getAbsolutePath();
        }
        File file = new File(captureDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        return captureDir;
    }

    /**
     * Scales both axes by newWidth divided by the source width, which keeps the aspect ratio. For
     * example, a 1920x1080 source with newWidth 480 gives a scale of 0.25 and a 480x270 result.
     * Any exception, including one from a null source, makes the method return null. The final
     * true argument requests filtered scaling.
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int newWidth) {
        Bitmap bmp = null;
        try {
            // 1.0F forces float division. With integer division, any target narrower than the
            // source would give a scale of 0.
            float scaleW = 1.0F * newWidth / srcBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleW);// 长和宽放大缩小的比例
            bmp = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // 缩放失败时返回null
        }
        return bmp;
    }
}
