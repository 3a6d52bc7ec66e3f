/*
 * Passes each payload to the track output as one key-frame sample stamped with the caller's time,
 * without checking its contents.
 */
package app.avi.payload;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.avi.PayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Writes each payload whole as a single key-frame sample.
 */
public final class AviPayloadReader extends PayloadReader {

    public AviPayloadReader(TrackOutput output) {
        super(output);
    }

    @Override
    public boolean isValid(ParsableByteArray data) {
        return true;
    }

    @Override
    public void consume(ParsableByteArray data, long pesTimeUs) {
        // Size is taken before sampleData, which reads the bytes and advances data's position.
        int size = data.bytesLeft();
        output.sampleData(data, size);
        // Offset 0 means the sample ends at the bytes just written, and null crypto data leaves it
        // unencrypted.
        output.sampleMetadata(pesTimeUs, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);
    }
}
