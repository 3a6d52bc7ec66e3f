/*
 * Contract shared by LegacyDecoder and MetaDecoder: produce a VideoMetaInfo from either a
 * RandomAccessFile or an InputStream, declaring IOException for read failures.
 */
package app.media.source;

import app.media.model.MediaSourceMarker;
import app.media.model.VideoMetaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public interface Decoder extends MediaSourceMarker {

    /**
     * 解密
     */
    VideoMetaInfo decode(RandomAccessFile raf) throws IOException;

    /**
     * 解密
     */
    VideoMetaInfo decode(InputStream is) throws IOException;
	
}
