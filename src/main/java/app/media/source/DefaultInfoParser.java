/*
 * Produces a fixed VideoMetaInfo from a status code set at construction; both decode overloads
 * ignore the source passed in and return the same result.
 */
package app.media.source;

import app.media.model.VideoMetaInfo;

import java.io.InputStream;
import java.io.RandomAccessFile;

public class DefaultInfoParser extends IntParser implements Decoder {

    public int type;

    public DefaultInfoParser(int type) {
        this.type = type;
    }

    @Override
    public VideoMetaInfo decode(RandomAccessFile randomAccessFile) {
        return buildInfo();
    }

    @Override
    public VideoMetaInfo decode(InputStream videoStream) {
        return buildInfo();
    }

    /**
     * A type of -1 clears the verify flag and -2 clears the decrypt-version flag; any other value
     * returns default metadata.
     */
    public final VideoMetaInfo buildInfo() {
        VideoMetaInfo meta = new VideoMetaInfo();
        switch (type) {
            case -1:
                meta.setVerifySuccess(false);
                break;
            case -2:
                meta.setDecryptVersionFit(false);
                break;
        }
        return meta;
    }
}
