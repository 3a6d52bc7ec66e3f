/*
 * Request body that streams a single file for the upload PUT, declaring the file's size as its
 * length and no content type.
 */
package com.ixnobex.feature.feedback.network;

import kotlin.jvm.internal.Ref;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Okhttp3 requestBody.
 */
public final class FeedbackNetworkManager$putFile$body$1 extends RequestBody {
    /**
     * Read on every contentLength and writeTo call; File.length returns 0 for a missing file.
     */
    public final File $file;

    public FeedbackNetworkManager$putFile$body$1(File file) {
        super();
        $file = file;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return $file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) {
        Source source = null;

        try {
            // Stream the file into the sink in 8 KB chunks
            source = Okio.source($file);
            Ref.LongRef hasRead = new Ref.LongRef();

            // Okio read returns -1 at end of file, which ends the loop; each pass moves at most
            // 8192 bytes into the sink's buffer.
            while((hasRead.element = source.read(sink.buffer(), 8192L)) != -1L) {
                long readCount = hasRead.element;
                sink.Hb();
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, and the finally block closes the source whether
            // or not the copy finished.
            e.printStackTrace();
        } finally {
            Util.closeQuietly(source);
        }

    }
}
