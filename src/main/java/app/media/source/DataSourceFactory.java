package app.media.source;

import android.content.Context;

import app.media.model.VideoMetaInfo;

import java.io.RandomAccessFile;

public class DataSourceFactory {


    /**
     * 从文件中读取视频信息
     *
     * @return 视频信息
     */
    public static VideoMetaInfo readInfoFromFile(RandomAccessFile rac) {
        return MediaParser.parseFile(rac);
    }

    /**
     * @param filePath filePath
     */
    public static boolean isEncrypted(String filePath, Context context) {
        return MediaParser.hasTrailer(filePath, context);
    }

    /**
     * 从 Uri 指向的文件中读取视频信息
     * @param path File path
     * @return VideoMetaInfo
     */
    public static VideoMetaInfo readInfoFromUri(String path, Context context) {
        return MediaParser.readSource(path, context);
    }

    /**
     * 见：{@link #readInfoFromPath(String, boolean, Context)}
     *
     * @param videoPath 视频路径
     * @return 加密信息
     */
    public static VideoMetaInfo readInfo(String videoPath, Context context) {
        return readInfoFromPath(videoPath, true, context);
    }

    public static VideoMetaInfo readInfoFromPath(String videoPath, boolean isEncVideo, Context context) {
        return MediaParser.loadInfo(videoPath, isEncVideo, context);
    }
}
