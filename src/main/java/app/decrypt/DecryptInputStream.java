/*
 * Exposes a FileDataSource2 opened on a file path as an InputStream, so that it can serve as an
 * HTTP entity body. Reads, skip (done as a seek) and the size queries all go straight to the
 * reader. After close the reader is null, and every method then returns a neutral value (0, or the
 * requested skip count) instead of touching it. mark and reset only log.
 */
package app.decrypt;

import android.util.Log;

import app.media.source.FileDataSource2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DecryptInputStream extends InputStream {

    private FileDataSource2 reader;

    private static final String TAG = LocalProxyServer.class.getSimpleName() + "_" + DecryptInputStream.class.getSimpleName();
    /**
     * Reusable one-byte buffer for the single-byte read, so no array is allocated per call.
     */
    private byte[] singleByte = new byte[1];

    public DecryptInputStream(String filePath, boolean pure_audio_mode) throws FileNotFoundException {
        reader = new FileDataSource2(pure_audio_mode);
        reader.open(filePath);
    }

    public long getTotalSize() {
        // After close this reports 0.
        return reader != null ? reader.getLength() : 0L;
    }

    @Override
    public int available() {
        Log.d(TAG, "available");
        if (reader == null) {
            return 0;
        }
        // The reader's long count is clamped, because InputStream.available returns an int.
        if (reader.available() >= Integer.MAX_VALUE) {
            Log.d(TAG, "available Integer.MAX_VALUE=" + Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        return (int) reader.available();
    }

    @Override
    public void close() throws IOException {
        Log.d(TAG, "close");
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        Log.d(TAG, "mark " + readlimit);
    }

    @Override
    public int read() throws IOException {
        return reader != null ? reader.read(singleByte, 0, singleByte.length) : 0;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return reader != null ? reader.read(b, 0, b.length) : 0;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return reader != null ? reader.read(b, off, len) : 0;
    }

    @Override
    public synchronized void reset() {
        Log.d(TAG, "reset");
    }

    @Override
    public long skip(long byteCount) throws IOException {
        Log.d(TAG, "skip " + byteCount);
        // Skip is a seek on the reader, and its result is whatever seek returns; after close the
        // requested count comes back unchanged.
        return reader != null ? reader.seek(byteCount) : byteCount;
    }

}
