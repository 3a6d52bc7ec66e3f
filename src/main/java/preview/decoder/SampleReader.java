package preview.decoder;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import e.d.a.a.h0;

/**
 * Returns the byte count read into the buffer, or 0 or a negative value when nothing was read.
 */
public interface SampleReader {
    int read(h0 formatHolder, DecoderInputBuffer buffer, boolean formatRequired);
}
