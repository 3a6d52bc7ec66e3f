/*
 * Demuxes an AVI (RIFF) file into video and audio tracks. sniff peeks at the RIFF and AVI
 * signature. read then runs a state machine: it parses the avih header and the stream lists, which
 * create tracks and payload readers on output. It then skips the movi list, loads the idx1 index
 * into sampleIndex, and finally hands each movi chunk to the matching payload reader. init must
 * run before read, since track creation, endTracks and seek-map publication all use output. seek
 * records a target time and key frame index that the next readSample acts on.
 */
package app.avi.payload;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.avi.PayloadReader;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.galrifen.videoplayer.library.player.local.exo.ContentDataSourceX;
import com.galrifen.videoplayer.library.player.local.exo.FileDataSourceX;

import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekMap.SeekPoints;
import com.google.android.exoplayer2.extractor.SeekMap.Unseekable;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;
import media.player.engine.core.seek.SeekTable;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Also acts as its own SeekMap: getDurationUs, getSeekPoints and isSeekable read the same fields
 * the parsers fill in.
 */
public class AviExtractor implements Extractor, SeekMap {

    /**
     * Log tag used by every Log.d call in this class.
     */
    public static final String TAG = ("b");

    /**
     * Integer codes of two-character chunk types; they equal the big-endian readShort of the two
     * type bytes, so the index and movi parsers compare them directly with the short read from
     * each chunk id.
     */
    public static final int VIDEO_TAG_DB = Util.getIntegerCodeForString("db");
    public static final int VIDEO_TAG_DC = Util.getIntegerCodeForString("dc");
    public static final int AUDIO_TAG_WB = Util.getIntegerCodeForString("wb");

    /**
     * Code of the single character '2'; readSample compares the second byte of an audio chunk id
     * against it and skips audio chunks whose byte is not below it.
     */
    public static final int MAX_CHUNK_VERSION = Util.getIntegerCodeForString("2");

    /**
     * Each of these buffers is exactly 4 bytes, which is what lets decodeString(getData()) return
     * just the tag last read into it.
     */
    public final ParsableByteArray riffBuffer = new ParsableByteArray(4);
    public final ParsableByteArray headerBuffer = new ParsableByteArray(4);
    public final ParsableByteArray streamBuffer = new ParsableByteArray(4);
    public final ParsableByteArray movieBuffer = new ParsableByteArray(4);
    public final ParsableByteArray indexBuffer = new ParsableByteArray(4);
    /**
     * Scratch buffer for sample payloads, starting at 1 MiB and regrown by readSampleData; each
     * call overwrites its contents.
     */
    public final ParsableByteArray sampleBuffer =
            new ParsableByteArray(1024 * 1024 /* 1M */);

    /**
     * Frame duration from the avih header; it spaces index timestamps and advances timeUs for each
     * video chunk.
     */
    public long microSecPerFrame;

    /**
     * Frame count from avih, later clamped by parseMoviAndIndex to what idx1 can hold; it sizes
     * the sampleIndex arrays and bounds currentSampleIndex in readSample.
     */
    public int totalFrames;

    /**
     * Set only by parseVideoStreamHeader, so it stays 0 when no video stream is parsed.
     */
    public long durationUs;

    /**
     * Running presentation time: seek sets it to the requested time and readSample adds
     * microSecPerFrame before each video chunk, while audio chunks get the current value.
     */
    public long timeUs;

    /**
     * Stream count from avih; parseStreamInfo parses the first two streams and skips the lists of
     * a third and fourth.
     */
    public int streamCount;

    /**
     * Position of the movi tag, the base that idx1 offsets are added to.
     */
    public long moviStart;

    /**
     * Position of the idx1 tag; once the read position reaches it readSample reports end of input.
     * It stays 0 when the index is never reached, which disables that check.
     */
    public long indexOffset;

    /**
     * Set by checkBroken; afterwards seeks skip the index lookup and readSample restarts from the
     * first chunk after the movi tag.
     */
    public boolean broken;

    /**
     * Set by every seek call and cleared by the next readSample, which then repositions the input.
     */
    public boolean pendingSeek;

    /**
     * Parse stage; read steps it from STATE_HEADER up to STATE_SAMPLE in order, and checkBroken
     * can jump straight to STATE_SAMPLE.
     */
    public int state = STATE_HEADER;
    private static final int STATE_HEADER = 1;  // Reading and parsing the file header.
    private static final int STATE_STREAM_INFO = 2;  // Reading and parsing the streams info.
    private static final int STATE_TO_MOVI_INFO = 3;  // Skip to the movie and the index.
    private static final int STATE_SAMPLE = 4;  // Reading sample data

    /**
     * 16 bytes, the size of one idx1 entry; skipListWithTag also peeks a LIST header into it.
     */
    public ParsableByteArray indexEntryBuffer = new ParsableByteArray(16);

    public ExtractorOutput output;

    /**
     * Per-video-frame arrays (offsets, sizes, timesUs, flags) filled from idx1; they stay null
     * until parseMoviAndIndex allocates them, which the seek methods check for.
     */
    public Animations sampleIndex = new Animations();

    /**
     * Index into sampleIndex chosen by seek; -1 when no key frame was found.
     */
    public int currentSampleIndex;

    /**
     * Null when no audio stream with positive channel count and sample rate was parsed; readSample
     * then skips audio chunks.
     */
    public AviPayloadReader audioReader;

    /**
     * Created by parseVideoStreamHeader once the codec passes
     * VideoPayloadReader.isSupportedFormat.
     */
    public VideoPayloadReader videoReader;

    public AviExtractor() {
    }

    /**
     * Checks the 12-byte RIFF header using readInto, which only peeks, so the read position stays
     * at the start of input and parseHeader skips these same 12 bytes later.
     */
    @Override
    public boolean sniff(ExtractorInput input)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        readInto(input, riffBuffer, 4);

        String sign = decodeString(riffBuffer.getData());
        if (!"RIFF".equals(sign)) {
            Log.d(TAG, "parse RIFF error=" + sign);
            return false;
        }

        readInto(input, riffBuffer, 4);
        // Example: a size field of 1000 gives 1008, adding the RIFF tag and size field themselves;
        // the value is only logged.
        long fileSize = riffBuffer.readLittleEndianInt() + 8 /* advance this long cause of already pass RIFFSize */;
        Log.d(TAG, "pass fileSize=" + fileSize);

        readInto(input, riffBuffer, 4);
        sign = decodeString(riffBuffer.getData());
        // Uses contains rather than equals, so any 4-byte form type containing AVI, including one
        // with a trailing space, passes.
        if (!(sign.contains("AVI"))) {
            Log.d(TAG, "parse signature error=" + sign);
            return false;
        }

        Log.d(TAG, "pass signature of AVI--------------------------------------------------");
        return true;
    }

    /**
     * Consumes the RIFF header, the hdrl LIST header and the avih chunk, keeping microSecPerFrame,
     * totalFrames and streamCount. Fields are read at fixed offsets: 4 + 12 + 4 + 4 + 4 + 4 + 4 +
     * 4 + 16 bytes add up to the 56-byte avih body. It returns true or throws, never false.
     */
    public final boolean parseHeader(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        // Skips the RIFF tag, size and form type, which sniff only peeked.
        input.skipFully(12);

        // LIST and HDRL
        readFully(input, headerBuffer, 4);
        String hdrlLISTTag = decodeString(headerBuffer.getData());
        if (!"LIST".equals(hdrlLISTTag)) {
            throw new ParserException("Parse header listTag error=" + hdrlLISTTag);
        }
        // The hdrl list size is not needed because the list is walked field by field.
        input.skipFully(4);

        // HDRL and avih
        readFully(input, headerBuffer, 4);
        String hdrlTag = decodeString(headerBuffer.getData());
        if (!"hdrl".equals(hdrlTag)) {
            throw new ParserException("Parse header hdrl error=" + hdrlTag);
        }

        readFully(input, headerBuffer, 4);
        String avihTag = decodeString(headerBuffer.getData());
        if (!"avih".equals(avihTag)) {
            throw new ParserException("Parse header avih error=" + avihTag);
        }
        // The avih size is skipped; the reads below assume its fixed 56-byte layout.
        input.skipFully(4);

        // microSecPerFrame
        readFully(input, headerBuffer, 4);
        microSecPerFrame = headerBuffer.readLittleEndianInt();
        Log.d(TAG, "pass microSecPerFrame=" + microSecPerFrame);
        // The three 4-byte fields between microSecPerFrame and totalFrames are not used.
        input.skipFully(12);

        // totalFrames
        readFully(input, headerBuffer, 4);
        totalFrames = headerBuffer.readLittleEndianInt();
        Log.d(TAG, "pass totalFrames=" + totalFrames);
        input.skipFully(4);

        // numOfStream
        readFully(input, headerBuffer, 4);
        streamCount = headerBuffer.readLittleEndianInt();
        Log.d(TAG, "pass numOfStream=" + streamCount);

        // suggestedBufferSize
        readFully(input, headerBuffer, 4);
        // suggestedBufferSize, width and height are read only for logging; the track formats take
        // their size from the stream headers.
        int suggestedBufferSize = headerBuffer.readLittleEndianInt();
        Log.d(TAG, "pass suggestedBufferSize=" + suggestedBufferSize);

        // width and height
        readFully(input, headerBuffer, 4);
        int width = headerBuffer.readLittleEndianInt();
        readFully(input, headerBuffer, 4);
        int height = headerBuffer.readLittleEndianInt();
        Log.d(TAG, "pass width=" + width + "--height=" + height);
        // The last 16 bytes end the read exactly after the 56-byte avih body.
        input.skipFully(16);

        Log.d(TAG, "pass HeaderInfo--------------------------------------------------------");
        state = STATE_STREAM_INFO;
        return true;
    }

    /**
     * Finds the movi list, skips its sample data, then reads idx1 into sampleIndex and publishes a
     * ChunkIndex seek map. Every path that does not throw returns true; when checkBroken fires it
     * stops before the index with state already at STATE_SAMPLE.
     */
    public final boolean parseMoviAndIndex(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        readFully(input, movieBuffer, 4);
        String movieTag = decodeString(movieBuffer.getData());
        // Advances four bytes at a time until a word reads LIST, discarding everything before it;
        // if none is found the read runs out of input and throws.
        while (!"LIST".equals(movieTag)) {
            readFully(input, movieBuffer, 4);
            movieTag = decodeString(movieBuffer.getData());
        }

        // movi chunk size
        readFully(input, movieBuffer, 4);
        int moviListSize = movieBuffer.readLittleEndianInt();

        // Taken after the size field, so it points at the movi tag; idx1 offsets are added to this
        // position.
        moviStart = input.getPosition();

        // movie
        readFully(input, movieBuffer, 4);
        movieTag = decodeString(movieBuffer.getData());
        if (!"movi".equals(movieTag)) {
            throw new ParserException("Parse movie movieTag error=" + movieTag);
        }

        // Compares the peek position with the end of the movi list; on true, checkBroken has
        // already switched to STATE_SAMPLE with an unseekable map.
        if (checkBroken(input.getPeekPosition(), moviStart + moviListSize, "movie")) {
            return true;
        }

        // cause of moviListSize including tag 'movi'
        input.skipFully(moviListSize - 4);

        // index
        indexOffset = input.getPosition();
        // indexOffset marks the idx1 tag, where readSample stops. The skip before it is
        // moviListSize - 4 because the size includes the movi tag already read: a size of 1000
        // skips 996 bytes.
        readFully(input, indexBuffer, 4);
        String indexTag = decodeString(indexBuffer.getData());
        if (!"idx1".equals(indexTag)) {
            throw new ParserException("Parse index indexLIST error=" + indexTag);
        }

        readFully(input, indexBuffer, 4);
        int indexLen = indexBuffer.readLittleEndianInt();
        int bytesHasRead = 0;

        if (checkBroken(input.getPeekPosition(), input.getPosition() + indexLen, "index")) {
            return true;
        }

        // the index holds 16 bytes per entry, so it cannot describe more frames than that
        int maxIndexEntries = indexLen > 0 ? indexLen / 16 : 0;
        // Example: indexLen 3200 allows 200 entries, so a header claim of 250 frames becomes 200;
        // a negative count becomes 0.
        totalFrames = Math.max(0, Math.min(totalFrames, maxIndexEntries));

        sampleIndex.offsets = new long[totalFrames];
        sampleIndex.sizes = new int[totalFrames];
        sampleIndex.timesUs = new long[totalFrames];
        // Every frame gets the duration microSecPerFrame, which ChunkIndex takes alongside the
        // start times.
        long elapsedUs[] = new long[totalFrames];
        sampleIndex.flags = new int[totalFrames];

        int keyFrameIndex = 0;
        // Walks every 16-byte entry but stores only video entries, so slots beyond the number of
        // video entries keep their zero values.
        while (bytesHasRead < indexLen) {
            readFully(input, indexEntryBuffer, 16);

            // Skips the first two bytes of the chunk id; the next two are the chunk type, read as
            // a big-endian short to match VIDEO_TAG_DB and VIDEO_TAG_DC.
            indexEntryBuffer.skipBytes(2);
            short videoType = indexEntryBuffer.readShort();

            // Lowest byte of the little-endian flags word; the other three bytes are skipped.
            int videoFlag = indexEntryBuffer.readUnsignedByte();

            indexEntryBuffer.skipBytes(3);
            int sampleOffset = indexEntryBuffer.readLittleEndianInt();
            int sampleSize = indexEntryBuffer.readLittleEndianInt();

            if ((videoType == VIDEO_TAG_DB || videoType == VIDEO_TAG_DC)
                    && keyFrameIndex < totalFrames) {
                sampleIndex.sizes[keyFrameIndex] = sampleSize;
                sampleIndex.offsets[keyFrameIndex] = moviStart + sampleOffset;
                // Times are evenly spaced by frame number: with microSecPerFrame 40000, frame 3
                // gets 120000.
                sampleIndex.timesUs[keyFrameIndex] = microSecPerFrame * keyFrameIndex;
                elapsedUs[keyFrameIndex] = microSecPerFrame;
                // Bit 0x10 of the flag byte becomes flag 1, which the key frame searches look for.
                sampleIndex.flags[keyFrameIndex] = ((videoFlag & 0x10) > 0) ? 1 : 0;
                ++keyFrameIndex;
            }

            bytesHasRead += 16;
        }

        // send seekMap to ExtractorOutput
        if (output != null) {
            // Published only when init has supplied output.
            output.seekMap(new ChunkIndex(sampleIndex.sizes, sampleIndex.offsets
                    , elapsedUs, sampleIndex.timesUs));
        }

        Log.d(TAG, "bytesHasRead=" + bytesHasRead + "--indexLen=" + indexLen);
        Log.d(TAG, "pass indexInfo---------------------------------------------------------");
        state = STATE_SAMPLE;
        return true;
    }

    /**
     * Dispatches one stream list by its type word. The header's rate field carries the strh size
     * and its length field the strl list size; they are passed in that order, as strlLen and
     * strfLen. For other types nothing beyond the type word is consumed.
     */
    public final void parseStream(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        StreamHeader streamHeader = parseStreamHeader(input);
        if ("vids".equalsIgnoreCase(streamHeader.getType())) {
            parseVideoStreamHeader(input, streamHeader.getRate(), streamHeader.getLength());
        } else if ("auds".equalsIgnoreCase(streamHeader.getType())) {
            parseAudioStreamHeader(input, streamHeader.getRate(), streamHeader.getLength());
        }
    }

    /**
     * Reads LIST, list size, strl, strh, strh size and the four-byte stream type, leaving input
     * just after the type. The list size goes into length and the strh size into rate.
     */
    public final StreamHeader parseStreamHeader(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        StreamHeader header = new StreamHeader();

        // LIST and strh 'LIST','strl'
        readFully(input, streamBuffer, 4);
        String streamLISTTag = decodeString(streamBuffer.getData());
        if (!"LIST".equals(streamLISTTag)) {
            throw new ParserException("Parse stream videoLISTTag error=" + streamLISTTag);
        }

        // videoLISTSize
        readFully(input, streamBuffer, 4);
        int videoStrlLen = streamBuffer.readLittleEndianInt();

        // strl and strh
        readFully(input, streamBuffer, 4);
        String strlTag = decodeString(streamBuffer.getData());
        if (!"strl".equals(strlTag)) {
            throw new ParserException("Parse stream strl error=" + strlTag);
        }
        readFully(input, streamBuffer, 4);
        String streamHeaderTag = decodeString(streamBuffer.getData());
        if (!"strh".equals(streamHeaderTag)) {
            throw new ParserException("Parse stream strh error=" + streamHeaderTag);
        }

        // strh size
        readFully(input, streamBuffer, 4);
        int streamHeaderLen = streamBuffer.readLittleEndianInt();

        // stream type
        readFully(input, streamBuffer, 4);
        String streamType = decodeString(streamBuffer.getData());

        header.setLength(videoStrlLen);
        header.setRate(streamHeaderLen);
        header.setType(streamType);
        return header;
    }

    /**
     * Parses the first one or two streams, then skips padding chunks, any third and fourth stream
     * lists and the odml and INFO lists before calling endTracks. A zero or negative streamCount
     * throws; otherwise it returns true or throws.
     */
    public final boolean parseStreamInfo(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        // stream1 and stream2
        if (streamCount > 0) {
            parseStream(input);

            if (streamCount >= 2) {
                parseStream(input);
            }
        } else {
            throw new ParserException("No any available stream=" + streamCount);
        }

        // skip JUNK
        readInto(input, streamBuffer, 4);
        String tempWord = decodeString(streamBuffer.getData());
        while (tempWord.equalsIgnoreCase("JUNK") || tempWord.equalsIgnoreCase("vprp")
                || tempWord.equalsIgnoreCase("strd") || tempWord.equalsIgnoreCase("strn")) {
            Log.d(TAG, "skip-->" + tempWord);
            input.skipFully(4);

            readFully(input, streamBuffer, 4);
            int tempLen = streamBuffer.readLittleEndianInt();
            // Chunks are padded to even length: a size of 7 skips 8 bytes.
            if (tempLen % 2 == 1) {
                ++tempLen;
            }
            input.skipFully(tempLen);
            readInto(input, streamBuffer, 4);
            tempWord = decodeString(streamBuffer.getData());
        }

        // skip other stream list
        if (streamCount == 3) {
            skipOtherStreamList(input);
        } else if (streamCount == 4) {
            skipOtherStreamList(input);
            skipOtherStreamList(input);
        }

        // Each call skips only if the next list carries that tag, so an absent list consumes
        // nothing.
        skipListWithTag(input, "odml");
        skipListWithTag(input, "INFO");

        // end tracks
        output.endTracks();
        Log.d(TAG, "pass streamInfo--------------------------------------------------------");
        state = STATE_TO_MOVI_INFO;
        return true;
    }

    /**
     * Consumes a LIST header and skips exactly its size with no padding byte, throwing if the next
     * word is not LIST.
     */
    public final void skipOtherStreamList(ExtractorInput input)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        // LIST tag
        readFully(input, streamBuffer, 4);
        String LISTTag = decodeString(streamBuffer.getData());
        if (!"LIST".equals(LISTTag)) {
            throw new ParserException("Parse other stream LIST error=" + LISTTag);
        }

        // skip the stream list
        readFully(input, streamBuffer, 4);
        input.skipFully(streamBuffer.readLittleEndianInt());
    }

    /**
     * Returns null until all four index arrays exist. The header size 8 matches the id-plus-size
     * prefix that readSample reads ahead of each chunk's data.
     */
    @Override
    public SeekTable getSeekMap() {
        if (sampleIndex != null && sampleIndex.sizes != null && sampleIndex.offsets != null
                && sampleIndex.flags != null && sampleIndex.timesUs != null) {
            SeekTable seekTable = new SeekTable(
                    sampleIndex.offsets, sampleIndex.sizes, sampleIndex.flags, sampleIndex.timesUs);
            seekTable.setHeaderSize(8);
            return seekTable;
        }
        return null;
    }

    /**
     * A floor search finds the last frame at or before timeUs (-1 if all are later), then walks
     * back to the nearest entry with flag 1. Example: times 0, 40000, 80000 with flags 1, 0, 0 and
     * timeUs 90000 give floor index 2 and return 0. Returns -1 when no key frame precedes.
     */
    public final int keyframeIndexAtOrBefore(long timeUs) {
        if (sampleIndex == null || sampleIndex.timesUs == null || sampleIndex.flags == null) { // not ready
            return -1;
        }
        int foundIndex = Util.binarySearchFloor(sampleIndex.timesUs, timeUs, true, false);
        for (int i = foundIndex; i >= 0; --i) {
            // flag value 1 marks a key frame
            if ((sampleIndex.flags[i] & 1) != 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Must be called before read; the parsers use output to create tracks and publish seek maps.
     */
    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    /**
     * Loops through the parse stages in order within one call: parseHeader and parseStreamInfo
     * return true or throw, so the loop falls through to the next stage. After the index is parsed
     * it returns RESULT_SEEK; later calls go straight to readSample, which handles one chunk per
     * call.
     */
    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        while (state <= STATE_SAMPLE) {
            switch (state) {
                case STATE_HEADER: {
                    if (!parseHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                }
                break;

                case STATE_STREAM_INFO: {
                    if (!parseStreamInfo(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                }
                break;

                case STATE_TO_MOVI_INFO: {
                    if (parseMoviAndIndex(input)) {
                        return RESULT_SEEK;
                    }
                }
                break;

                case STATE_SAMPLE:
                    return readSample(input, positionHolder);

                default:
                    throw new IllegalStateException("no such state to read in AviExtractor...");
            }
        }

        return RESULT_CONTINUE;
    }

    /**
     * Before the sample stage only pendingSeek is set. In the sample stage timeUs becomes the
     * requested time and, unless broken, currentSampleIndex is chosen; readSample does the
     * repositioning. Timestamps then continue from the requested time, not from the chosen key
     * frame's time.
     */
    @Override
    public void seek(long position, long timeUs) {
        Log.d(TAG, "seek position=" + position + "--timeUs=" + timeUs);
        if (state == STATE_SAMPLE) {
            this.timeUs = timeUs;
            if (!broken) {
                selectSampleIndex(timeUs);
            }
        }

        pendingSeek = true;
    }

    /**
     * A ceiling search finds the first frame at or after timeUs, which can be the array length,
     * then walks forward to the first flag-1 entry. Example: times 0, 40000, 80000 with flags 0,
     * 0, 1 and timeUs 10000 give ceiling 1 and return 2. Returns -1 when none follows.
     */
    public final int keyframeIndexAfter(long timeUs) {
        if (sampleIndex == null || sampleIndex.timesUs == null || sampleIndex.flags == null) {
            // not ready
            return -1;
        }
        int foundIndex = Util.binarySearchCeil(sampleIndex.timesUs, timeUs, true, false);
        for (int i = foundIndex; i < sampleIndex.timesUs.length; i++) {
            // flag value 1 marks a key frame
            if ((sampleIndex.flags[i] & 1) != 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads the audio strh fields and the start of the strf wave format, then creates an
     * audio/mpeg track with id 1 when channel count and sample rate are both positive; otherwise
     * audioReader stays null. strlLen is the strh size and strfLen the strl list size, as
     * parseStream passes them.
     */
    public final void parseAudioStreamHeader(ExtractorInput input, int strlLen, int strfLen)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        // cvid
        readFully(input, streamBuffer, 4);
        // The handler code is shown as hex: bytes 01 00 00 00 give 01000000.
        String audioCvid = bytesToHex(streamBuffer.getData());
        Log.d(TAG, "pass audioCvid=" + audioCvid);

        // skip
        input.skipFully(12);

        // scale and rate, samples, bufferSize
        readFully(input, streamBuffer, 4);
        int audioScale = streamBuffer.readLittleEndianInt();
        readFully(input, streamBuffer, 4);
        int audioRate = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "pass audioScale=" + audioScale + "--audioRate=" + audioRate);
        // After these 8 bytes, 36 bytes of strh data including the type word have been read (4 + 4
        // + 12 + 4 + 4 + 8), so the skip of strlLen - 36 ends the strh chunk; a 56-byte strh skips
        // 20.
        input.skipFully(8);

        // skip the rest
        input.skipFully(strlLen - 36);

        // stream strf
        readFully(input, streamBuffer, 4);
        String audioStrf = decodeString(streamBuffer.getData());
        if (!"strf".equals(audioStrf)) {
            throw new ParserException("Parse stream audioStrf error=" + audioStrf);
        }
        // Skips the strf size and the 2-byte format tag.
        input.skipFully(6);

        //audio channelCount, sampleRate
        readFully(input, streamBuffer, 2);
        short channelCount = streamBuffer.readLittleEndianShort();
        Log.d(TAG, "pass channelCount=" + channelCount);
        readFully(input, streamBuffer, 4);
        int sampleRate = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "pass sampleRate=" + sampleRate);

        // skip the rest
        input.skipFully(8);
        // Counting from the strl tag, 92 bytes have been consumed when strh is 56 bytes: 12 + 56 +
        // 4 + 6 + 2 + 4 + 8. A list size of 94 then skips the last 2 bytes.
        input.skipFully(strfLen - 92);

        if (channelCount > 0 && sampleRate > 0) {
            int audioTrackId = 1;
            // track type 1: audio
            TrackOutput audioOutput = output.track(audioTrackId, 1);
            audioOutput.format(Format.createAudioSampleFormat(null, "audio/mpeg", null, Format.NO_VALUE,
                    Format.NO_VALUE, channelCount, sampleRate, null, null, 0, null));
            audioReader = new AviPayloadReader(audioOutput);
        }
    }

    /**
     * Prefers the key frame at or before timeUs and falls back to the first one after it; -1 if
     * neither exists, which readSample answers with RESULT_SEEK and no position.
     */
    public final void selectSampleIndex(long timeUs) {
        int index = keyframeIndexAtOrBefore(timeUs);
        if (index == -1) {
            index = keyframeIndexAfter(timeUs);
        }

        currentSampleIndex = index;
    }

    /**
     * Reads the video strh fields and the start of the strf bitmap header, rejects codecs
     * VideoPayloadReader does not support, creates video track 0 and sets durationUs. strlLen is
     * the strh size and strfLen the strl list size, as parseStream passes them.
     */
    public final void parseVideoStreamHeader(ExtractorInput input, int strlLen, int strfLen)
            throws ParserException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        // cvid
        readFully(input, streamBuffer, 4);
        String cvid = decodeString(streamBuffer.getData());
        Log.d(TAG, "pass cvid=" + cvid);
        input.skipFully(12);

        // scale and rate
        readFully(input, streamBuffer, 4);
        int scale = streamBuffer.readLittleEndianInt();
        readFully(input, streamBuffer, 4);
        int rate = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "pass scale=" + scale + "--rate=" + rate);
        input.skipFully(4);

        // streamLen
        readFully(input, streamBuffer, 4);
        int streamLen = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "pass streamLen=" + streamLen);
        // With streamLen read, 36 bytes of strh data including the type word are consumed, so a
        // 56-byte strh skips 20 more.
        input.skipFully(strlLen - 36);

        // stream strf
        readFully(input, streamBuffer, 4);
        String strfTag = decodeString(streamBuffer.getData());
        if (!"strf".equals(strfTag)) {
            throw new ParserException("Parse stream strf error=" + strfTag);
        }
        input.skipFully(4);

        // video biSize
        readFully(input, streamBuffer, 4);
        int biSize = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "biSize=" + biSize);

        //biWidth and biHeight
        readFully(input, streamBuffer, 4);
        int biWidth = streamBuffer.readLittleEndianInt();
        readFully(input, streamBuffer, 4);
        int biHeight = streamBuffer.readLittleEndianInt();
        Log.d(TAG, "pass biWidth=" + biWidth + "--biHeight=" + biHeight);
        // Counting from the strl tag, 88 bytes are consumed with a 56-byte strh: 12 + 56 + 8 + 12.
        // A list size of 116 skips the remaining 28.
        input.skipFully(strfLen - 88);

        if (!VideoPayloadReader.isSupportedFormat(cvid)) {
            throw new PayloadReader.UnsupportedFormatException("don't support mimeType-->" + cvid);
        }
        // Only H264 maps to video/avc; every other supported code is declared as video/mp4v-es.
        String mimeType = cvid.equals("H264") ? "video/avc" : "video/mp4v-es";
        Log.d(TAG, "mimeType=" + mimeType);

        // track type 2: video
        TrackOutput videoOutput = output.track(0, 2);
        videoOutput.format(Format.createVideoSampleFormat(null, mimeType, null,
                Format.NO_VALUE, Format.NO_VALUE, biWidth, biHeight, rate,
                null, Format.NO_VALUE, (float) biWidth / biHeight, null));
        videoReader = new VideoPayloadReader(videoOutput, cvid);

        // Integer division happens before scaling, so the duration is whole seconds: 1010 frames
        // at scale 1 and rate 25 give 40, i.e. 40000000 µs. A rate of 0 throws
        // ArithmeticException.
        durationUs = ((long) streamLen * scale / rate) * 1000000;
    }

    /**
     * 0 until a video stream header sets durationUs.
     */
    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * The floor search stays in bounds, so a time before the first frame maps to index 0 and one
     * past the last to the last index.
     */
    public final int findFrameIndex(long timeUs) {
        int frameIndex = Util.binarySearchFloor(sampleIndex.timesUs,
                timeUs, true, true);
        return frameIndex;
    }

    /**
     * Decodes the whole array, so callers pass 4-byte buffers to get one tag; null or empty input
     * gives null.
     */
    public final String decodeString(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        return new String(buffer, Charset.forName("UTF-8"));
    }

    /**
     * Decodes a window of a larger buffer, as skipListWithTag does with its 16-byte peek.
     */
    public final String decodeString(byte[] buffer, int offset, int length) {
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        return new String(buffer, offset, length, Charset.forName("UTF-8"));
    }

    /**
     * Reads exactly inputSize bytes into the shared sampleBuffer and returns it with position 0
     * and limit inputSize; the caller must finish with it before the next call. The size check
     * uses the limit left by the previous call: after a 5000-byte sample, a 6000-byte one
     * allocates max(10000, 6000) = 10000 bytes.
     */
    public final ParsableByteArray readSampleData(ExtractorInput input, int inputSize)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        if (inputSize > sampleBuffer.limit()) {
            sampleBuffer.reset(new byte[Math.max(sampleBuffer.limit() * 2, inputSize)], 0);
        } else {
            sampleBuffer.setPosition(0);
        }
        sampleBuffer.setLimit(inputSize);

        input.readFully(sampleBuffer.getData(), 0, inputSize);
        return sampleBuffer;
    }

    /**
     * Peeks length bytes without moving the read position and rewinds the buffer so its reads
     * start at byte 0; a null input or buffer does nothing and leaves the buffer unchanged.
     */
    public final void readInto(ExtractorInput input, ParsableByteArray buffer, int length)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        if (input == null || buffer == null) {
            return;
        }

        input.peekFully(buffer.getData(), 0, length);
        buffer.setPosition(0);
    }

    /**
     * Resets the peek position, peeks 16 bytes, and if they hold LIST, a size and the given tag
     * (case-insensitive), skips the whole list; otherwise nothing is consumed.
     */
    public final void skipListWithTag(ExtractorInput input, String tag)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        input.resetPeekPosition();
        readInto(input, indexEntryBuffer, 16);
        if ("LIST".equals(decodeString(indexEntryBuffer.getData(), 0, 4))) {
            indexEntryBuffer.skipBytes(4);
            int listSize = indexEntryBuffer.readLittleEndianInt();
            String tempTag = decodeString(indexEntryBuffer.getData(), 8, 4);
            Log.d(TAG, "tempTag=" + tempTag);

            if (tag.equalsIgnoreCase(tempTag)) {
                // listSize plus LISTTag length and itself len(4 as a whole)
                // tag is part of list size
                if (listSize % 2 == 1) {
                    ++listSize;
                }
                // Skips the LIST tag and size field plus the padded size, which already counts the
                // tag: a size of 259 skips 8 + 260 = 268 bytes.
                input.skipFully(8 + listSize);
            }
        }
    }

    /**
     * Reads one movi chunk per call: it ends at the idx1 position, applies any pending seek first,
     * then reads the 8-byte chunk header and routes the payload. Video goes to videoReader after
     * timeUs advances, audio to audioReader with the current timeUs, and everything else is
     * skipped.
     */
    public final int readSample(ExtractorInput input, PositionHolder positionHolder)
            throws PayloadReader.UnsupportedFormatException, AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        if (indexOffset > 0 && input.getPosition() >= indexOffset) {
            return RESULT_END_OF_INPUT;
        }

        if (pendingSeek) {
            pendingSeek = false;

            // An index outside the frame range, such as -1 from selectSampleIndex, returns
            // RESULT_SEEK with positionHolder untouched.
            if (currentSampleIndex < 0 || currentSampleIndex >= totalFrames) {
                return RESULT_SEEK;
            }

            // When broken or without an index, reading restarts from the first chunk, 4 bytes past
            // moviStart to skip the movi tag.
            long position = !broken && sampleIndex.offsets != null
                    ? sampleIndex.offsets[currentSampleIndex] : moviStart + 4 /* moviStart plus movi tag to skip*/;
            long skip = position - input.getPosition();
            // Forward gaps under 256 KiB are read through instead of seeking: input at 900000 and
            // target 1000000 skips 100000 bytes; a backward or larger gap returns RESULT_SEEK to
            // the target.
            if (skip >= 0 && skip < 256 * 1024) { // check whether can jump over loading
                input.skipFully((int) skip);
            } else {
                positionHolder.position = position;
                return RESULT_SEEK;
            }
        }

        readFully(input, movieBuffer, 4);
        // The first id byte is skipped; the second is kept as ver and the last two form the type
        // compared with the tag constants.
        movieBuffer.skipBytes(1);
        int ver = movieBuffer.readUnsignedByte();
        short videoType = movieBuffer.readShort();

        readFully(input, movieBuffer, 4);
        int videoSize = movieBuffer.readLittleEndianInt();

        // A non-positive size consumes only the 8-byte header.
        if (videoSize <= 0) {
            Log.d(TAG, "chunkType=" + videoType + "--chunkSize=" + videoSize);
            return RESULT_CONTINUE;
        }

        if (videoType == VIDEO_TAG_DB || videoType == VIDEO_TAG_DC) {
            // Advanced before use, so the first frame after a start at 0 is stamped
            // microSecPerFrame, e.g. 40000.
            timeUs += microSecPerFrame;
            videoReader.consume(readSampleData(input, videoSize), timeUs);
        } else if (videoType == AUDIO_TAG_WB && ver < MAX_CHUNK_VERSION) {
            if (audioReader != null) {
                audioReader.consume(readSampleData(input, videoSize), timeUs);
            } else {
                input.skipFully(videoSize);
            }
        } else {
            input.skipFully(videoSize);
        }

        // Chunks are padded to an even length, so an odd size is followed by one skipped byte.
        if (videoSize % 2 == 1) {
            input.skipFully(1);
        }

        return RESULT_CONTINUE;
    }

    /**
     * When curPos is before maxPos it publishes an Unseekable map with durationUs, sets broken and
     * jumps to STATE_SAMPLE, returning true; otherwise it changes nothing. Requires output to be
     * set.
     */
    public final boolean checkBroken(long curPos, long maxPos, String tag) {
        if (curPos < maxPos) {
            Log.d(TAG, "is broken " + tag);
            output.seekMap(new Unseekable(durationUs));
            broken = true;
            state = STATE_SAMPLE;
            return true;
        }

        return false;
    }

    /**
     * Two lowercase hex digits per byte, zero-padded: bytes 0x01 and 0xAB give 01ab. Null or empty
     * input throws IllegalArgumentException.
     */
    public final String bytesToHex(byte[] tag) {
        if (tag == null || tag.length < 1) {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }

        final StringBuilder stringBuilder = new StringBuilder();
        for (byte element : tag) {
            int v = element & 0xFF;
            if (v < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(v));
        }
        return stringBuilder.toString().toLowerCase();
    }

    /**
     * Consumes length bytes and rewinds the buffer to position 0 for reading; a null input or
     * buffer returns without reading.
     */
    public final void readFully(ExtractorInput input, ParsableByteArray buffer, int length)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, ContentDataSourceX.FileDataSourceException, FileDataSourceX.FileDataSourceException, EOFException, IOException {
        if (input == null || buffer == null) {
            return;
        }

        input.readFully(buffer.getData(), 0, length);
        buffer.setPosition(0);
    }

    /**
     * Without an index it returns the single point (0, 0). Otherwise it takes the frame at or
     * before timeUs and, when that frame is earlier than timeUs and not the last, pairs it with
     * the next frame. Example: times 0, 40000, 80000 and timeUs 50000 give points at 40000 and
     * 80000; timeUs 80000 gives one point. Any frame can be chosen, key frame or not.
     */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int frameCount = totalFrames;
        if (sampleIndex == null || sampleIndex.timesUs == null || sampleIndex.offsets == null) {
            return new SeekPoints(new SeekPoint(0, 0));
        } else {
            int targetFrameIndex = findFrameIndex(timeUs);
            SeekPoint targetPoint = new SeekPoint(sampleIndex.timesUs[targetFrameIndex],
                    sampleIndex.offsets[targetFrameIndex]);
            if (targetPoint.timeUs < timeUs && targetFrameIndex != (frameCount - 1)) {
                SeekPoint nextPoint = new SeekPoint(sampleIndex.timesUs[targetFrameIndex + 1],
                        sampleIndex.offsets[targetFrameIndex + 1]);
                return new SeekPoints(targetPoint, nextPoint);
            } else {
                return new SeekPoints(targetPoint);
            }
        }
    }

    /**
     * Returns true unconditionally; checkBroken separately publishes an Unseekable map for input
     * it marks as broken.
     */
    @Override
    public boolean isSeekable() {
        return true;
    }

    /**
     * Keeps no reference to any input between calls, so there is nothing to release.
     */
    @Override
    public void release() {

    }
}
