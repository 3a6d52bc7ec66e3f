/*
 * Stand-in for the Walle channel reader (com.meituan.android.walle, library "walle"), which no registry
 * here serves; only the members this app calls. Reads the channel block (ID 0x71777777) from the APK
 * Signing Block of the file for real.
 */
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {
    /** ID of the Walle channel entry in the APK Signing Block. */
    static final int APK_CHANNEL_BLOCK_ID = 0x71777777;

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_CD_OFFSET_OFFSET = 16;
    private static final int EOCD_COMMENT_LENGTH_OFFSET = 20;
    private static final int MAX_COMMENT_LENGTH = 0xffff;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int APK_SIG_BLOCK_MIN_SIZE = 32;

    private ChannelReader() {
    }

    /**
     * The channel info as a map: the keys and values of the JSON object stored in the channel block.
     *
     * @return null when the file has no APK Signing Block, no channel block, or the block is not a
     *         JSON object
     */
    public static Map<String, String> getMap(File apkFile) {
        String rawString = getRaw(apkFile);
        if (rawString == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(rawString);
            Map<String, String> result = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, jsonObject.getString(key));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The raw channel string (UTF-8) stored in the channel block.
     *
     * @return null when the file has no APK Signing Block or no channel block
     */
    public static String getRaw(File apkFile) {
        byte[] value = readBlockValue(apkFile, APK_CHANNEL_BLOCK_ID);
        if (value == null) {
            return null;
        }
        return new String(value, StandardCharsets.UTF_8);
    }

    /**
     * The value stored under id in the APK Signing Block, or null.
     */
    private static byte[] readBlockValue(File apkFile, int id) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            FileChannel channel = raf.getChannel();
            long centralDirOffset = findCentralDirOffset(channel);
            if (centralDirOffset < 0) {
                return null;
            }
            ByteBuffer pairs = findSigningBlockPairs(channel, centralDirOffset);
            if (pairs == null) {
                return null;
            }
            while (pairs.remaining() >= 8) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the End of Central Directory record (searching back over a comment of up to 65535
     * bytes) and returns the central directory offset it holds, or -1.
     */
    private static long findCentralDirOffset(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentLength = (int) Math.min(MAX_COMMENT_LENGTH, fileSize - EOCD_MIN_SIZE);
        int tailSize = EOCD_MIN_SIZE + maxCommentLength;
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        readFully(channel, tail, fileSize - tailSize);
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int eocdStart = tailSize - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocdStart) == EOCD_SIGNATURE
                    && (tail.getShort(eocdStart + EOCD_COMMENT_LENGTH_OFFSET) & 0xffff) == commentLength) {
                long centralDirOffset = tail.getInt(eocdStart + EOCD_CD_OFFSET_OFFSET) & 0xffffffffL;
                long eocdOffset = fileSize - EOCD_MIN_SIZE - commentLength;
                return centralDirOffset <= eocdOffset ? centralDirOffset : -1;
            }
        }
        return -1;
    }

    /**
     * Returns the ID-value pairs of the APK Signing Block that ends right before the central
     * directory (little-endian, positioned at the first pair), or null when there is none.
     */
    private static ByteBuffer findSigningBlockPairs(FileChannel channel, long centralDirOffset)
            throws IOException {
        if (centralDirOffset < APK_SIG_BLOCK_MIN_SIZE) {
            return null;
        }
        // Footer: size of block (uint64, excluding this first size field) + 16-byte magic.
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        readFully(channel, footer, centralDirOffset - footer.capacity());
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSizeInFooter = footer.getLong(0);
        if (blockSizeInFooter < footer.capacity() || blockSizeInFooter > Integer.MAX_VALUE - 8) {
            return null;
        }
        int totalSize = (int) (blockSizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            return null;
        }
        ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        readFully(channel, block, blockOffset);
        if (block.getLong(0) != blockSizeInFooter) {
            return null;
        }
        // Pairs lie between the header size field and the footer.
        block.position(8);
        block.limit(totalSize - 24);
        return block.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void readFully(FileChannel channel, ByteBuffer buffer, long position) throws IOException {
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position + buffer.position());
            if (read < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
    }
}
