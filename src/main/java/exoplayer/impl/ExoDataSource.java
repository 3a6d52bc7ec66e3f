/*
 * Picks a new delegate on every open by uri scheme, then forwards read, uri and headers to it
 * until close drops it. Transfer listeners are collected first and handed to each delegate as it
 * is created, so they hear every transfer whichever source serves it. Callers must keep
 * DataSource's order: open, then read, then close.
 */
package exoplayer.impl;

import android.content.Context;
import android.net.Uri;

import com.galrifen.videoplayer.library.player.local.exo.ContentDataSourceX;
import com.galrifen.videoplayer.library.player.local.exo.FileDataSourceX;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data source the player reads through: local files (no scheme or file://) are read with
 * FileDataSourceX and content:// uris with ContentDataSourceX, both of which also read the app's
 * encrypted files; every other uri goes through ExoPlayer's DefaultDataSource over the given
 * upstream (network) source.
 */
public final class ExoDataSource implements DataSource {
    public final Context context;
    public final DataSource upstream;
    /**
     * Kept here so each later delegate gets them; a listener added after an open reaches only the
     * delegates created after that.
     */
    public final List<TransferListener> transferListeners = new ArrayList<>();
    public DataSource current;

    public ExoDataSource(Context context, DataSource upstream) {
        this.context = context;
        this.upstream = upstream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        // A bare path such as /sdcard/a.mp3 has no scheme, so it is read as a file.
        if (scheme == null || "file".equals(scheme)) {
            current = new FileDataSourceX();
        } else if ("content".equals(scheme)) {
            current = new ContentDataSourceX(context);
        } else {
            current = new DefaultDataSource(context, upstream);
        }
        for (TransferListener listener : transferListeners) {
            current.addTransferListener(listener);
        }
        // Returns the delegate's length for the spec, which ExoPlayer reports as C.LENGTH_UNSET
        // when unknown.
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Valid only between open and close, since current is null before the first open and after
        // close.
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return current != null ? current.getUri() : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return current != null ? current.getResponseHeaders() : Collections.<String, List<String>>emptyMap();
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            // The finally clears current even when the delegate's close throws, so getUri and
            // getResponseHeaders then return null and an empty map.
            try {
                current.close();
            } finally {
                current = null;
            }
        }
    }
}
