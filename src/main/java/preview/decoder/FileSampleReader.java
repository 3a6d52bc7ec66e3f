/*
 * Adapts MediaFileReader to SampleReader, passing the formatRequired flag through as the reader's
 * useExtractor switch, and returns -3 when no reader is set.
 */
package preview.decoder;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import com.google.android.exoplayer2.FormatHolder;

public class FileSampleReader implements SampleReader {

    public MediaFileReader reader;

    public void setReader(MediaFileReader reader) {
        this.reader = reader;
        // Dropping the index here makes reads take the extractor path.
        this.reader.releaseIndex();
    }

    @Override
    public int read(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return reader != null ? reader.readSample(buffer, formatRequired) : -3;
    }

    public void release() {
        if (reader != null) {
            reader.close();
        }
    }
}
