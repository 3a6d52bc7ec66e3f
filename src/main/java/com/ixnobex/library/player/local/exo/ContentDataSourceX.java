/*
 * Opens a media file by its full URI string through an EncryptedFileSource, seeks to the requested
 * position and serves reads from it. a opens the file, read pulls bytes and close releases the
 * source. An encryption suffix is stripped from the path, and an audio suffix also sets the audio
 * flag given to the source. IOExceptions are wrapped in FileDataSourceException, and the parent's
 * b, c, yW and mj calls are made at fixed points of the open, read and close cycle.
 */
package com.ixnobex.library.player.local.exo;

import android.content.Context;
import android.net.Uri;

import c.c.b.b.n.h_2;
import c.c.b.b.n.l_2;
import c.media.core.io.file.EncryptedFileSource;
import c.media.core.io.file.FileSource;

import java.io.IOException;

public final class ContentDataSourceX extends h_2 {

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }

    }

    public FileSource fileSource;
    public Uri uri;
    public boolean opened;
    public Context context;

    public ContentDataSourceX(Context context) {
        super(false);
        this.context = context;
    }

    @Override
    public long a(l_2 dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;
            // b runs before any check, so it is called even when the open then fails.
            b(dataSpec);
            if (uri == null) {
                throw new IOException("dataSpec.uri is empty.");
            }
            // toString keeps the whole URI, scheme included, as the path handed to the source.
            String filePath = uri.toString();
            if ("".equals(filePath)) {
                throw new IOException("filePath is empty.");
            }
            // 去掉加密后缀，音频后缀时标记为音频
            boolean isAudio = false;
            // Both suffixes are 21 characters, so the substring drops exactly the suffix, e.g.
            // "a.mp4.ENCRYPT_VIDEO_SUFFIX" becomes "a.mp4".
            if (filePath.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
                filePath = filePath.substring(0, filePath.length() - 21);
            } else if (filePath.endsWith(".ENCRYPT_AUDIO_SUFFIX")) {
                filePath = filePath.substring(0, filePath.length() - 21);
                isAudio = true;
            }
            fileSource = new EncryptedFileSource(isAudio, context);
            fileSource.open(filePath);
            fileSource.seek(dataSpec.position);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // opened and c come only after a successful open and seek; close calls yW only when opened
        // is true.
        opened = true;
        c(dataSpec);

        return fileSource.available();
    }

    @Override
    public void close() throws FileDataSourceException {
        uri = null;
        try {
            if (fileSource != null) {
                fileSource.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        } finally {
            // Runs even when close throws, so the source reference is dropped and yW is called at
            // most once per open.
            fileSource = null;
            if (opened) {
                opened = false;
                yW();
            }
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        int byteRead = 0;
        try {
            if (fileSource != null) {
                byteRead = fileSource.read(buffer, offset, readLength);
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // mj sees only positive counts; when no source is open the method returns 0.
        if (byteRead > 0) {
            mj(byteRead);
        }

        return byteRead;
    }

    @Override
    public String getScheme() {
        return "content";
    }

}
