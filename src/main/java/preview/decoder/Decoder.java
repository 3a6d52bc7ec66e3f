/*
 * Defines how a preview decoder is driven: set the view, format and sample reader, then call
 * decode repeatedly; seekTo moves the target and release ends the cycle.
 */
package preview.decoder;

import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.io.IOException;

public interface Decoder {
    void setView(View view);
    void setFormat(Format format);
    void setSampleReader(SampleReader reader);
    void decode() throws MediaCodecUtil.DecoderQueryException, IOException;
    void seekTo(long positionUs);
    void release();
}
