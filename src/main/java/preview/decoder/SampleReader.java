/*
 * Fills a buffer with one encoded sample; callers treat results of zero or below as no data.
 */
package preview.decoder;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import com.google.android.exoplayer2.FormatHolder;

public interface SampleReader {
    int read(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);
}
