/*
 * Feeds ExoPlayer with bytes from a local file read through FileDataSource2, using only the URI's
 * path. The call sequence matches the content variant: open validates, strips the 21-character
 * audio or video marker suffix, opens and seeks, then marks itself opened, reports the transfer
 * start and returns getLength(). read forwards and counts positive results. close releases the
 * stream and reports the transfer end only after a completed open.
 */
package com.galrifen.videoplayer.library.player.local.exo;

import android.net.Uri;

import app.media.source.FileDataSource2;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class FileDataSourceX extends BaseDataSource {
    /**
     * Wraps each IOException from opening, reading or closing, keeping it as the cause.
     */
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public Uri uri;
    public FileDataSource2 source;
    /**
     * Set only after open fully succeeds and cleared in close, where it gates transferEnded.
     */
    public boolean opened;

    public FileDataSourceX() {
        super(/* isNetwork= */ false);
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;

            transferInitializing(dataSpec);

            if (uri == null) {
                throw new IOException("dataSpec.uri is empty.");
            }

            String filePath = uri.getPath();
            if (filePath == null || "".equals(filePath)) {
                throw new IOException("filePath is empty.");
            }

            boolean isAudio = false;
            /* Encrypt File */
            if (filePath.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
                // Removes exactly the 21-character marker, for example
                // "/sdcard/a.mp3.ENCRYPT_AUDIO_SUFFIX" in the audio branch becomes "/sdcard/a.mp3"
                // with isAudio true.
                filePath = filePath.substring(0, filePath.length() - 21);
            } else if (filePath.endsWith(".ENCRYPT_AUDIO_SUFFIX")) {
                filePath = filePath.substring(0, filePath.length() - 21);
                isAudio = true;
            }

            source = new FileDataSource2(isAudio);
            source.open(filePath);
            // Makes the first read start at dataSpec.position.
            source.seek(dataSpec.position);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        opened = true;

        transferStarted(dataSpec);

        // The stream's own length is returned as the byte count for this open.
        return source.getLength();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileDataSourceException {
        uri = null;
        try {
            if (source != null) {
                source.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        } finally {
            // Cleared in finally, so it happens even when close throws, and a second close skips
            // the stream.
            source = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // Without an open stream, read yields 0 rather than an exception.
        int read = 0;
        try {
            if (source != null) {
                read = source.read(buffer, offset, readLength);
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Zero and end-of-input results are not reported as transferred bytes.
        if (read > 0) {
            bytesTransferred(read);
        }
        return read;
    }

    public String a() {
        // Returns the fixed label "file".
        return "file";
    }

}
