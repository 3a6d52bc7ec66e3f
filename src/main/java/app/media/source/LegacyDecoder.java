/*
 * Parses a version-2 payload that HeaderDecoderFactory has already verified into a VideoMetaInfo.
 * Both decode methods ignore their argument and parse the array given to the constructor, and a
 * null array yields null. The layout is fixed big-endian fields at known offsets, a 32-byte gap,
 * then a length-prefixed UTF-8 string of key:value pairs separated by semicolons.
 */
package app.media.source;

import android.util.Log;

import app.media.model.VideoMetaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class LegacyDecoder extends IntParser implements Decoder {

    public static final String TAG = "k";

    public byte[] data;

    /**
     * data == header data
     */
    public LegacyDecoder(byte[] data) {
        this.data = data;
    }

    /**
     * Wraps any exception in IOException, but parseMetadata catches read errors inside its own
     * try, so a short payload returns a partly filled object rather than throwing.
     */
    @Override
    public VideoMetaInfo decode(RandomAccessFile raf) throws IOException {
        try {
            return parseMetadata(data);
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    /**
     * 解析头数据
     */
    public final VideoMetaInfo parseMetadata(byte[] data) {
        if (null == data) {
            return null;
        }
        VideoMetaInfo metaInfo = new VideoMetaInfo();

        // ByteReader reads big-endian and advances pos; reading past the end throws an index
        // exception, which the catch below handles.
        ByteReader reader = new ByteReader(data);
        try {
            /*******固定格式********/
            metaInfo.setEncryptVersion(reader.readInt());//0-4
            metaInfo.setWelvaLinLen(reader.readInt());//4-8
            metaInfo.setVideoLen(reader.readLong());//8-16
            metaInfo.setAudioLen(reader.readInt());//16-20
            metaInfo.setThumbnailAddLen(reader.readInt());//20-24
            metaInfo.setVideoDuration(reader.readInt());//24-28
            metaInfo.setAudioDuration(reader.readInt());//28-32
            metaInfo.setVideoWidth(reader.readInt());//32-36
            metaInfo.setVideoHeight(reader.readInt());//36-40
            metaInfo.setVideoDegree(reader.readInt());//40-44
            // Skips bytes 44-76; ByteReader.seek ignores targets past limit, so on a payload
            // shorter than 76 bytes pos stays where it is instead of failing here.
            reader.skip(32);
            int metaInfoLength = reader.readInt();//76-80
            // A zero or negative length leaves all tag-derived fields unset.
            if (metaInfoLength > 0) {
                String metaData = reader.readString(metaInfoLength);
                Log.d(TAG, "metadata=" + metaData);
                metaInfo.setMetaData(metaData);
                String[] infos = metaData.split(";");
                for (String info : infos) {
                    // Only entries with exactly one colon are used: "vs:a:b" splits into three
                    // parts and is dropped, as are empty entries and unknown keys.
                    String[] keyValue = info.split(":");
                    if (keyValue.length == 2) {
                        if ("vmt".equals(keyValue[0])) {
                            metaInfo.setVideoMimeType(keyValue[1]);
                        } else if ("av".equals(keyValue[0])) {
                            metaInfo.setAppVersion(keyValue[1]);
                        } else if ("ac".equals(keyValue[0])) {
                            metaInfo.setAppChannel(keyValue[1]);
                        } else if ("an".equals(keyValue[0])) {
                            metaInfo.setAppName(keyValue[1]);
                        } else if ("vs".equals(keyValue[0])) {
                            metaInfo.setVideoSource(keyValue[1]);
                        } else if ("vi".equals(keyValue[0])) {
                            metaInfo.setVideoId(keyValue[1]);
                        } else if ("et".equals(keyValue[0])) {
                            metaInfo.setEncryptTime(keyValue[1]);
                        }
                    }
                }
            }
            /**********动态格式**********/
        } catch (Exception e) {
            // Any failure stops parsing but keeps the fields set so far, and the object is still
            // returned.
            Log.e(TAG, "error=" + e.toString());
        }
        return metaInfo;
    }

    @Override
    public VideoMetaInfo decode(InputStream is) throws IOException {
        try {
            return parseMetadata(data);
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }
}
