/*
 * Feeds ExoPlayer with bytes read through a RandomStream built from the full URI string. open
 * checks the URI, strips a 21-character marker suffix that picks audio or video mode, opens the
 * stream and seeks to the DataSpec position. Only after all of that succeeds does it mark itself
 * opened, report the transfer start and return available() as the length. read forwards to the
 * stream and reports positive byte counts. close releases the stream and reports the transfer end
 * only when open had completed, so start and end events stay paired.
 */
package com.galrifen.videoplayer.library.player.local.exo;

import android.content.Context;
import android.net.Uri;

import app.media.source.RandomStream;
import app.media.source.UriDataSource;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ContentDataSourceX extends BaseDataSource {
    /**
     * Wraps every IOException from open, read and close, so callers see one exception type with
     * the original as its cause.
     */
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public Context context;
    public Uri uri;
    public RandomStream source;
    /**
     * True only between a successful open and the next close; close uses it to decide whether
     * transferEnded is due.
     */
    public boolean opened;

    public ContentDataSourceX(Context context) {
        super(/* isNetwork= */ false);
        this.context = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;

            // Called before any validation, so listeners hear of the attempt even when the checks
            // below throw.
            transferInitializing(dataSpec);

            if (uri == null) {
                throw new IOException("dataSpec.uri is empty.");
            }

            // Uses the whole URI string, scheme included, not just its path.
            String filePath = uri.toString();
            if ("".equals(filePath)) {
                throw new IOException("filePath is empty.");
            }

            boolean isAudio = false;
            /* Encrypt File */
            if (filePath.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
                // Both marker suffixes are exactly 21 characters long, so this removes only the
                // suffix; for example "x.mp4.ENCRYPT_VIDEO_SUFFIX" becomes "x.mp4" with isAudio
                // left false.
                filePath = filePath.substring(0, filePath.length() - 21);
            } else if (filePath.endsWith(".ENCRYPT_AUDIO_SUFFIX")) {
                filePath = filePath.substring(0, filePath.length() - 21);
                isAudio = true;
            }

            // The audio or video choice made above is fixed when the stream is constructed.
            source = new UriDataSource(isAudio, context);
            source.open(filePath);
            // Positions the stream so that the first read returns the byte at dataSpec.position.
            source.seek(dataSpec.position);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Reached only when no exception was thrown, so a failed open leaves opened false.
        opened = true;

        transferStarted(dataSpec);

        // Whatever available() reports here is handed to ExoPlayer as the length of this open.
        return source.available();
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
            // Runs even when source.close throws, so the stream is dropped and a repeated close
            // does not close it again.
            source = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // With no open stream the method returns 0 instead of throwing.
        int read = 0;
        try {
            if (source != null) {
                read = source.read(buffer, offset, readLength);
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Only positive counts reach the transfer listeners; 0 and the stream's end-of-input
        // result are not counted.
        if (read > 0) {
            bytesTransferred(read);
        }
        return read;
    }

    /**
     * Returns the fixed label "content"; the file-path variant returns "file".
     */
    public String a() {
        return "content";
    }
}
