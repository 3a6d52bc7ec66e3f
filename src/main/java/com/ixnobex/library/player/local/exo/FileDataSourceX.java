/*
 * Opens a local file through a PlainFileSource, seeks to the requested position and serves reads
 * from it. a opens the file, read pulls bytes and close releases the source. Only the URI path is
 * used: an encryption suffix is stripped and an audio suffix also sets the audio flag.
 * IOExceptions are wrapped in FileDataSourceException, and the parent's b, c, yW and mj calls
 * follow the open, read and close cycle.
 */
package com.ixnobex.library.player.local.exo;

import android.net.Uri;

import c.c.b.b.n.h_2;
import c.c.b.b.n.l_2;
import c.media.core.io.file.PlainFileSource;

import java.io.IOException;

public final class FileDataSourceX extends h_2 {

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }

    }

    public PlainFileSource fileSource;
    public Uri uri;
    public boolean opened;

    public FileDataSourceX() {
        super(false);
    }

    @Override
    public long a(l_2 dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;
            // b is called before the URI is checked, so it runs even on a failed open.
            b(dataSpec);
            if (uri == null) {
                throw new IOException("dataSpec.uri is empty.");
            }
            // getPath drops the scheme, and a null path is rejected along with an empty one.
            String filePath = uri.getPath();
            if (filePath == null || "".equals(filePath)) {
                throw new IOException("filePath is empty.");
            }
            // 去掉加密后缀，音频后缀时标记为音频
            boolean isAudio = false;
            if (filePath.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
                // Removes the 21-character suffix, e.g. "/x/a.mp3.ENCRYPT_AUDIO_SUFFIX" becomes
                // "/x/a.mp3" with isAudio true on the next branch.
                filePath = filePath.substring(0, filePath.length() - 21);
            } else if (filePath.endsWith(".ENCRYPT_AUDIO_SUFFIX")) {
                filePath = filePath.substring(0, filePath.length() - 21);
                isAudio = true;
            }
            fileSource = new PlainFileSource(isAudio);
            fileSource.open(filePath);
            fileSource.seek(dataSpec.position);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // opened and c follow only a successful open and seek.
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
            // The finally block clears the source and calls yW even if close threw.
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

        // Non-positive results skip mj; with no open source the result is 0.
        if (byteRead > 0) {
            mj(byteRead);
        }

        return byteRead;
    }

    @Override
    public String getScheme() {
        return "file";
    }

}
