/*
 * Always returns a MetaDecoder: the file variant builds one with no buffer so it reads the
 * RandomAccessFile, and the stream variant wraps the given byte array.
 */
package app.media.source;

import app.media.model.MediaSourceMarker;

import java.io.InputStream;
import java.io.RandomAccessFile;

public class SimpleDecoderFactory implements DecoderFactory {

    public Decoder createDecoder(RandomAccessFile randomAccessFile) {
        return new MetaDecoder();
    }

    public MediaSourceMarker createDecoder(InputStream is, byte[] data) {
        return new MetaDecoder(data);
    }

}
