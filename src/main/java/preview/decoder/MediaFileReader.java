/*
 * Reads encoded video samples from a local file for the preview decoder, either through a
 * MediaExtractor on its first video track or, while a chunk index is held, by byte offset from a
 * RandomAccessFile. When VideoMetaInfo is given, bytes below getWelvaLinLen are read from
 * getVideoLen plus their offset and passed through XorCipher.xorCopy. The file handle, working
 * buffer and extractor are kept until close().
 */
package preview.decoder;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import app.media.model.VideoMetaInfo;
import app.media.source.FileMediaDataSource;
import app.media.source.XorCipher;
import player.control.util.Logger;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.ChunkIndex;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * @brief 媒体文件读取器
 *
 */
public class MediaFileReader {

    public static final String TAG = "c";
    public static final byte[] NAL_START_CODE = new byte[]{0, 0, 0, 1};
    public MediaExtractor extractor;
    public RandomAccessFile file;
    public ChunkIndex index;
    public byte[] buffer;
    public VideoMetaInfo cryptoInfo;

    public MediaFileReader(ChunkIndex sampleIndex, String path,
                           boolean isEncrypted, VideoMetaInfo metaInfo, String proxyUrl) {

        // With no path nothing is opened, so every later readSample returns -3.
        if (path == null || path.isEmpty()) {
            return;
        }

        cryptoInfo = metaInfo;
        try {
            // If the file cannot be opened, file stays null; the extractor is still set up, but
            // readSample then returns -3.
            file = new RandomAccessFile(path, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Initial working buffer, grown by ensureBufferSize for larger samples; if it cannot
            // be allocated the extractor is never created.
            buffer = new byte[786432];
        } catch (OutOfMemoryError error) {
            Logger.log(TAG, "malloc memory error="+error.toString());
            return;
        }

        initExtractor(isEncrypted, path, proxyUrl);

    }

    /**
     * Returns the index of the last chunk starting at or before timeUs, clamped to 0 when timeUs
     * precedes the first: with times 0, 1000000 and 2000000, 1500000 gives 1 and -5 gives 0.
     * Without an index it returns -1.
     */
    public final int findSampleIndex(long timeUs) {

        if (index == null)
            return -1;

        long[] pos = index.timesUs;
        return Util.binarySearchFloor(pos, timeUs, true, true);
    }

    public void releaseIndex(){
        index = null;
    }

    /**
     * Whether the file holds an H.264 or H.265 video track, whose samples are length-prefixed.
     */
    public final boolean hasLengthPrefixedVideo() {
        if (extractor == null) {
            return false;
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if ("video/avc".equals(mime) || "video/hevc".equals(mime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only grows; a smaller sample reuses the larger buffer.
     */
    public final void ensureBufferSize(int size) {
        if (size > buffer.length) {
            buffer = new byte[size];
        }
    }

    /**
     * Each call first seeks to the sync sample at or before timeUs, so reads do not continue from
     * the previous advance(); data is written into the sample's buffer at offset 0. Returns the
     * byte count, the negative value readSampleData gives when no sample is left, or 0 without an
     * extractor or on error.
     */
    @TargetApi(16)
    public final int readFromExtractor(DecoderInputBuffer sample) {

        if (extractor == null)
            return 0;

        try {
            extractor.seekTo(sample.timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            ByteBuffer dst = sample.data;
            int read = extractor.readSampleData(dst, 0);

            if (read > 0) {
                extractor.advance();
            }
            return read;
        } catch (Exception e) {
            Logger.log(TAG, "seek error="+e.toString());
        }

        return 0;
    }

    /**
     * Returns -3 without a buffer or an open file, even on the extractor path. A true useExtractor
     * drops the index for good, so all later reads use the extractor.
     */
    public int readSample(DecoderInputBuffer sample, boolean useExtractor) {

        if ( sample == null || sample.data == null || file == null ){
            return -3;
        }

        if ( useExtractor ){
            index = null;
        }

        if (index == null) {
            return readFromExtractor(sample);
        } else {
            return readIndexedSample(sample);
        }
    }

    /**
     * Copies the chunk found for timeUs into sample.data through the working buffer, returning the
     * bytes read, or -3 when no chunk matches or the read fails.
     */
    public final int readIndexedSample(DecoderInputBuffer sample) {

        int pos = findSampleIndex(sample.timeUs);

        if ( pos < 0 || pos >= index.offsets.length ){
            //没找到
            Logger.log(TAG, "invalid index="+pos + " --timeUs="+sample.timeUs);
            return -3;
        }

        long offset = index.offsets[pos];
        int size = index.sizes[pos];

        // ChunkIndex offsets are absolute file positions, so no base offset is added.

        try {
            // This seek sets the position readRange uses in its plain branch; the XOR branch seeks
            // again itself.
            file.seek(offset);
            ensureBufferSize(size);
            //根据offset和size读取原始数据
            int read = readRange(offset, 0, size);

            // For H.264/H.265 tracks the first 4 bytes of the sample are overwritten with 0 0 0 1,
            // assuming the sample carries a 4-byte length prefix there.
            if (hasLengthPrefixedVideo()) {
                System.arraycopy(NAL_START_CODE, 0, buffer, 0, 4);
            }

            // put advances the buffer's position, which feedInput's flip then turns into the
            // limit.
            sample.data.put(buffer, 0, read);

            return read;
        } catch (IOException e) {
            Logger.log(TAG, "read error="+e.toString());
        }

        return -3;
    }


    /**
     * Reads size bytes for file offset into buffer at position. Bytes below getWelvaLinLen are
     * read from getVideoLen + offset and XORed in place, and a range crossing that boundary is
     * split. With boundary 100, offset 90 and size 30, 10 bytes are read at getVideoLen + 90 and
     * XORed, then 20 bytes at 100, returning 30 when both reads are full.
     */
    public final int readRange(long offset, int position, int size) throws IOException {

        // Bytes at or beyond getWelvaLinLen are read in place; only the region before it is
        // stored XORed.
        if ( cryptoInfo == null || offset >= cryptoInfo.getWelvaLinLen() ){
            return file.read(buffer, position, size);
        }

        file.seek(cryptoInfo.getVideoLen() + offset);
        int read = 0;

        if (offset + size <= cryptoInfo.getWelvaLinLen()) {
            Logger.log(TAG, "read encrypt offset="+offset+"--size="+size);
            read = file.read(buffer, position, size);
            XorCipher.xorCopy(buffer, position, size);
        } else {
            Logger.log(TAG, "read other offset="+offset+"--size="+size);
            int encryptSize = (int) (cryptoInfo.getWelvaLinLen() - offset);
            int oldRead = file.read(buffer, position, encryptSize);
            XorCipher.xorCopy(buffer, position, encryptSize);

            file.seek(cryptoInfo.getWelvaLinLen());
            read = file.read(buffer, position + encryptSize, size - encryptSize);
            read += oldRead;
        }

        return read;
    }


    /**
     * Encrypted files are opened through FileMediaDataSource, a MediaDataSource and so API 23 and
     * above, when metadata and the open file exist, otherwise through proxyUrl; plain files are
     * opened by path. Only the first track whose MIME starts with video/ is selected, and a
     * failure is logged, leaving the extractor without a usable source.
     */
    @TargetApi(16)
    public final void initExtractor(boolean isEncrypted, String path, String proxyUrl) {

        try {

            extractor = new MediaExtractor();

            if (isEncrypted) {

                if (cryptoInfo != null && Build.VERSION.SDK_INT >= 23 && file != null) {
                    Logger.log(TAG, "encrypted video, use decryptMediaSource...");
                    FileMediaDataSource dataSource = new FileMediaDataSource(cryptoInfo, file);
                    extractor.setDataSource(dataSource);
                } else {
                    Logger.log(TAG, "encrypted video, use localHttpProxy...");
                    extractor.setDataSource(proxyUrl);
                }

            } else {
                extractor.setDataSource(path);
                Logger.log(TAG, "normal video, use normal path...");
            }

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    return;
                }
            }

        } catch (Exception e) {
            Logger.log(TAG, "mediaExtractor setDataSource error="+e.toString());
        }
    }

    /**
     * Closes the file and releases the extractor; the working buffer is left as is.
     */
    public void close() {

        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                Logger.log(TAG, "close error="+e.toString());
            }
        }

        if (extractor != null && Build.VERSION.SDK_INT >= 16) {
            extractor.release();
        }
    }
}
