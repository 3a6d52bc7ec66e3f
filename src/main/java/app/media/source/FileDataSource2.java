/*
 * Exposes one region of a local file as a seekable byte stream through RandomStream. open reads
 * the file's metadata, seek picks the region and file offset and sets the bytes left, and read
 * copies data while counting that remainder down, so open and seek must run before read. Without
 * metadata the whole file is read as is; with encrypted true the audio region is read; otherwise
 * the video stream is read, its first welvaLinLen bytes coming from file offset videoLen through
 * XorCipher.xorCopy.
 */
package app.media.source;

import android.util.Log;

import app.media.model.VideoMetaInfo;
import player.util.StackTraceUtil;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从文件中获取原始数据
 */
public class FileDataSource2 implements RandomStream {

    public static final String TAG = "c";

    public RandomAccessFile randomAccessFile;

    /**
     * Filled by open; null makes seek, read and getLength treat the file as plain bytes.
     */
    public VideoMetaInfo encryptInfo;

    // 记录当前读取位置
    public long position;
    public boolean encrypted;
    /**
     * Bytes left before the end of the chosen region; it starts at 0, so read returns -1 until
     * seek has set it.
     */
    public long remaining;

    public FileDataSource2(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * 只支持以同步的方式打开
     *
     * @param filePath file path
     */
    @Override
    public void open(String filePath) throws FileNotFoundException {
        Log.d(TAG, "open filePath=" + filePath);
        randomAccessFile = new RandomAccessFile(filePath, "r");
        // The file is opened read-only first, so a failure to open throws before encryptInfo is
        // replaced.
        encryptInfo = DataSourceFactory.readInfoFromFile(randomAccessFile);
    }

    @Override
    public void close() throws IOException {
        Log.d(TAG, "close");
        if (randomAccessFile != null) {
            randomAccessFile.close();
            randomAccessFile = null;
        }
    }

    @Override
    public long seek(final long range) throws IOException {
        if (encryptInfo != null) {
            long trueRealVideoSeekPoint;// 从输入流里面真实去读视频数据的文件指针
            long trueRealVideoRemaining;
            if (encrypted) {
                // 纯音频模式下应该是从encryptVideoLen + videoLen 这个点开始读
                trueRealVideoSeekPoint = encryptInfo.getWelvaLinLen() + encryptInfo.getVideoLen();
                // 纯音频模式的 文件剩余量应该是 audioLen
                trueRealVideoRemaining = encryptInfo.getAudioLen();
            } else {
                // A stream position inside the first welvaLinLen bytes is shifted by videoLen, and
                // later positions map one to one. Example: welvaLinLen 100, videoLen 5000: range
                // 40 seeks to 5040 and leaves 4960 bytes; range 500 seeks to 500 and leaves 4500.
                trueRealVideoSeekPoint = range < encryptInfo.getWelvaLinLen() ? encryptInfo.getVideoLen() : 0;
                // 非纯音频模式的 文件剩余量应该是 videoLen
                trueRealVideoRemaining = encryptInfo.getVideoLen();
            }
            // 把文件指针移动到从哪里开始读
            randomAccessFile.seek(trueRealVideoSeekPoint + range);
            // 计算剩余可读量
            remaining = trueRealVideoRemaining - range;// 文件剩余量 - 拖动量 = 剩余可读量
        } else {
            // 把文件指针移动到从哪里开始读
            randomAccessFile.seek(range);
            // 计算剩余可读量
            remaining = randomAccessFile.length() - range;
        }
        // 记录当前的文件指针
        position = range;

        // The file pointer and position are already updated when a range past the end throws
        // EOFException.
        if (remaining < 0) {
            throw new EOFException();
        }

        Log.d(TAG, "seek range=" + range + " bytesRemaining=" + remaining);
        return position;
    }

    @Override
    public int read(byte[] byteSource, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 before the end check, so it never reports end of stream;
        // -1 comes only once remaining reaches 0.
        if (readLength == 0) return 0;
        if (remaining == 0) return -1;

        int _read;
        if (encryptInfo != null) {
            if (encrypted) {
                _read = randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, readLength));
            } else {
                _read = readEncrypted(byteSource, offset, readLength);
            }
        } else {
            _read = randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, readLength));
        }
        // position stays in stream coordinates, which readEncrypted compares with welvaLinLen;
        // remaining drops only on a positive count.
        position += _read;
        if (_read > 0) remaining -= _read;
        return _read;
    }

    @Override
    public long available() {
        Log.d(TAG, "available bytesRemaining=" + remaining);
        return remaining;
    }

    /**
     * Reports the region length, not the bytes left: audioLen when encrypted, videoLen otherwise,
     * or the file length, with 0 if that query fails.
     */
    public long getLength() {
        if (encryptInfo != null) {
            return encrypted ? encryptInfo.getAudioLen() : encryptInfo.getVideoLen();
        }
        try {
            return randomAccessFile.length();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 视频开始的 encryptInfo.getWelvaLinLen() 个字节经过加密，读取后需要解密，其余部分直接读取
     *
     * @param byteSource 字节
     * @param readLength 长度
     */
    public final int readEncrypted(byte[] byteSource, int offset, int readLength) throws IOException {
        // Example of a split read: welvaLinLen 100, position 90, readLength 30: 10 bytes are read
        // at offset and passed to XorCipher.xorCopy, the file pointer moves to 100, then 20 plain
        // bytes go to offset + 10, for a total of 30.
        int readWelvaLin = 0;
        if (byteSource != null && randomAccessFile != null) {
            try {
                // 文件指针在开始的加密部分
                if (position < encryptInfo.getWelvaLinLen()) {
                    if (position + readLength <= encryptInfo.getWelvaLinLen()) {
                        // 要读的数据全部在加密部分
                        readWelvaLin = randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, readLength));
                        // 解密（copy）
                        XorCipher.xorCopy(byteSource, offset, readLength);
                    } else {
                        // 这里数据分段了：一段加密，一段不加密，所以要记录
                        // 加密部分剩余的长度
                        int remaining_begin_len = (int) (encryptInfo.getWelvaLinLen() - position);
                        // 先读加密的那段
                        readWelvaLin = randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, remaining_begin_len));
                        // 解密（copy）
                        XorCipher.xorCopy(byteSource, offset, remaining_begin_len);
                        // 再读剩下的部分
                        randomAccessFile.seek(encryptInfo.getWelvaLinLen());
                        // 注意偏移量和长度变化
                        offset += remaining_begin_len;
                        readLength -= remaining_begin_len;
                        readWelvaLin += randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, readLength));
                    }
                } else {
                    //现在的文件指针在视频的未加密部分
                    readWelvaLin = randomAccessFile.read(byteSource, offset, (int) Math.min(remaining, readLength));
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Rethrows with the reader's state, the metadata text and the stack trace in the
                // message, so the failing buffer access can be traced.
                StringBuilder sb = new StringBuilder();
                sb.append("readWelvaLin:");
                sb.append("currentPosition=").append(position);
                sb.append(",bytesRemaining=").append(remaining);
                sb.append(",buffer.length=").append(byteSource.length);
                sb.append(",offset=").append(offset);
                sb.append(",readLength=").append(readLength);
                sb.append(",encryptIndex=").append(encryptInfo.toString());
                sb.append(",file_length=").append(randomAccessFile.length());
                sb.append(",file_pointer=").append(randomAccessFile.getFilePointer());
                sb.append(",isPureAudioMode=").append(encrypted);
                sb.append(",e=").append(StackTraceUtil.stackTraceOf(e));
                throw new ArrayIndexOutOfBoundsException(sb.toString());
            }
        }
        return readWelvaLin;
    }
}
