package app.media.source;

import android.util.Log;

import app.media.model.MediaCacheMarker;
import app.media.model.MediaSourceMarker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class TrailerReader implements MediaCacheMarker {

    public static final String tag = "i";

    public InputStream stream;
    public RandomAccessFile file;

    public TrailerReader(RandomAccessFile videoFile) {
        this.file = videoFile;
    }

    public TrailerReader(InputStream videoStream) {
        this.stream = videoStream;
    }

    /**
     * Returns null when neither source is set or when the marker matches neither known value.
     */
    @Override
    public MediaSourceMarker parse() throws IOException {
        if (file != null) {
            return parseFile(file);
        }
        if (stream != null) {
            return parseStream(stream);
        }
        return null;
    }

    public final MediaSourceMarker parseFile(RandomAccessFile videoFile) throws IOException {
        MediaSourceMarker loaderMarker = null;

        long rafLen = videoFile.length();
        final int MARKER_LEN = 12;
        // Sources under 16 bytes yield null even though only 12 bytes are read here.
        if (rafLen < 16) {
            return loaderMarker;
        }

        videoFile.seek(rafLen - MARKER_LEN);
        byte[] markerBuffer = new byte[MARKER_LEN];
        videoFile.read(markerBuffer);
        String markerString = ByteUtils.decodeUtf8(markerBuffer);

        if ("NEMO ENCRYPT".equals(markerString)) {
            loaderMarker = new SimpleDecoderFactory().createDecoder(videoFile);
        } else if ("56d3fbd2a209".equals(markerString)) {
            loaderMarker = new HeaderDecoderFactory().createDecoder(videoFile);
        }
        return loaderMarker;
    }

    /**
     * Only a FileInputStream gives a usable length, through its FileChannel; any other stream
     * yields null. The last 524 bytes (512 bytes of data plus the 12-byte marker) are read in one
     * call. For example, a 10000-byte source skips 9476 bytes and reads bytes 9476 to 9999. The
     * source must be longer than 524 bytes.
     */
    public final MediaSourceMarker parseStream(InputStream videoStream) throws IOException {
        MediaSourceMarker loaderMarker = null;

        long rafLen = 0;
        if (videoStream instanceof FileInputStream) {
            FileChannel channel = ((FileInputStream) videoStream).getChannel();
            if (channel != null) {
                rafLen = channel.size();
            }
        }
        final int MARKER_LEN = 12;
        if (rafLen <= 512 + MARKER_LEN) {
            return loaderMarker;
        }

        long skipLen = rafLen - 512 - MARKER_LEN;
        long hasSkip = videoStream.skip(skipLen);
        if (hasSkip != skipLen) {
            // A short skip is logged and yields null rather than throwing; a short read below is
            // handled the same way.
            Log.e(tag, "skipLen=" + skipLen + "--hasSkip=" + hasSkip);
            return loaderMarker;
        }

        byte[] tailData = new byte[512 + MARKER_LEN];
        int hasRead = videoStream.read(tailData);
        if (hasRead != tailData.length) {
            Log.e(tag, "tailData.length=" + tailData.length + "--hasRead=" + hasRead);
            return loaderMarker;
        }

        // get marker.
        byte[] markerBuffer = new byte[MARKER_LEN];
        System.arraycopy(tailData, tailData.length - MARKER_LEN, markerBuffer, 0, MARKER_LEN);
        String markerString = ByteUtils.decodeUtf8(markerBuffer);

        // tail data in front of the marker.
        int maxJustLen = 512;
        byte[] justData = new byte[maxJustLen];
        // justData holds the 512 bytes in front of the marker and is passed to whichever factory
        // matches.
        System.arraycopy(tailData, 0, justData, 0, justData.length);

        if ("NEMO ENCRYPT".equals(markerString)) {
            loaderMarker = new SimpleDecoderFactory().createDecoder(videoStream, justData);
        } else if ("56d3fbd2a209".equals(markerString)) {
            // For this marker the stream path calls the factory's decode method, whereas the file
            // path calls createDecoder.
            loaderMarker = new HeaderDecoderFactory().decode(videoStream, justData);
        }
        return loaderMarker;
    }
}
