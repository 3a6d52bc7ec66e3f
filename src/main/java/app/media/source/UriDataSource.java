/*
 * Exposes the content behind a content Uri as a seekable byte stream through RandomStream, with
 * the same region rules as the file source: plain bytes without metadata, the audio region when
 * encrypted is true, otherwise the video stream whose first welvaLinLen bytes pass through
 * XorCipher.xorCopy. The stream wraps an AssetFileDescriptor from the ContentResolver and is
 * positioned with skip, so readEncrypted reopens it to reach the plain part. open, then seek, must
 * run before read.
 */
package app.media.source;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import app.media.model.VideoMetaInfo;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 从 Uri 指向的文件中获取原始数据
 */
public final class UriDataSource implements RandomStream {

    public static final String TAG = "b";

    /**
     * Taken from the Context at construction and used by openDescriptor each time the Uri is
     * opened or reopened.
     */
    public final ContentResolver resolver;
    public Context context;
    public VideoMetaInfo encryptInfo;

    // 记录当前读取位置
    public long position;
    public long remaining;

    public Uri uri;
    public FileInputStream inputStream;
    /**
     * inputStream and descriptor are created together by openDescriptor and released together by
     * close, which sets both to null.
     */
    public AssetFileDescriptor descriptor;

    public boolean encrypted;

    public UriDataSource(boolean encrypt, Context ctx) {
        this.encrypted = encrypt;
        this.resolver = ctx.getContentResolver();
        this.context = ctx;
    }

    /**
     * 只支持以同步的方式打开
     *
     * @param path uri string
     */
    @Override
    public void open(String path) throws IOException {
        uri = Uri.parse(path);
        openDescriptor(uri);
        // The metadata is looked up from the Uri string only after the descriptor opens, so a
        // descriptor failure leaves encryptInfo unchanged.
        encryptInfo = DataSourceFactory.readInfoFromUri(path, context);
    }

    @Override
    public void close() throws IOException {
        // A failure closing the stream is rethrown wrapped in IOException, but the finally blocks
        // still null the stream and close the descriptor; a descriptor close failure is only
        // printed.
        Log.d(TAG, "close");
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            inputStream = null;
            try {
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                descriptor = null;
            }
        }
    }

    @Override
    public long seek(long range) throws IOException {
        // inputStream.skip moves forward from the stream's current position, so the targets
        // computed below assume a stream that sits at its start.
        if (encryptInfo != null) {
            long trueRealVideoSeekPoint;// 从输入流里面真实去读视频数据的文件指针
            long trueRealVideoRemaining;
            if (encrypted) {
                // 纯音频模式下应该是从encryptVideoLen + videoLen 这个点开始读
                trueRealVideoSeekPoint = encryptInfo.getWelvaLinLen() + encryptInfo.getVideoLen();
                // 纯音频模式的 文件剩余量应该是 audioLen
                trueRealVideoRemaining = encryptInfo.getAudioLen();
            } else {
                // Same mapping as the file source: with welvaLinLen 100 and videoLen 5000, range
                // 40 skips 5040 bytes and leaves 4960, and range 500 skips 500 and leaves 4500.
                trueRealVideoSeekPoint = range < encryptInfo.getWelvaLinLen() ? encryptInfo.getVideoLen() : 0;
                // 非纯音频模式的 文件剩余量应该是 videoLen
                trueRealVideoRemaining = encryptInfo.getVideoLen();
            }
            // 把文件指针移动到从哪里开始读
            inputStream.skip(trueRealVideoSeekPoint + range);
            // 计算剩余可读量
            remaining = trueRealVideoRemaining - range;// 文件剩余量 - 拖动量 = 剩余可读量
        } else {
            // The descriptor may begin partway into the underlying file, so its start offset is
            // skipped too and then taken out of the count. Example: startOffset 200, range 50:
            // skip 250, skippedOffset 50 matches range, and with length 1000 remaining is 950.
            long startOffset = descriptor.getStartOffset();
            long skippedOffset = inputStream.skip(startOffset + range) - startOffset;
            if (skippedOffset != range) throw new EOFException();
            long length = descriptor.getLength();
            // Without a declared length, the channel size minus the channel position after the
            // skip gives the bytes left.
            if (length == AssetFileDescriptor.UNKNOWN_LENGTH) {
                FileChannel channel = inputStream.getChannel();
                long channelSize = channel.size();
                if (channelSize == 0) {
                    remaining = AssetFileDescriptor.UNKNOWN_LENGTH;
                } else {
                    remaining = channelSize - channel.position();
                }
            } else {
                remaining = length - skippedOffset;
            }
        }

        position = range;
        if (remaining < 0) {
            throw new EOFException();
        }

        Log.d(TAG, "seek range=" + range + " bytesRemaining=" + remaining);
        return position;
    }

    @Override
    public int read(byte[] byteSource, int offset, int readLength) throws IOException {
        if (readLength == 0) return 0;
        if (remaining == 0) return -1;

        int _read;
        if (encryptInfo != null) {
            if (encrypted) {
                _read = inputStream.read(byteSource, offset, (int) Math.min(remaining, readLength));
            } else {
                _read = readEncrypted(byteSource, offset, readLength);
            }
        } else {
            _read = inputStream.read(byteSource, offset, (int) Math.min(remaining, readLength));
        }

        long position = this.position;
        this.position = position + _read;
        if (_read > 0) remaining -= _read;
        return _read;
    }

    @Override
    public long available() {
        Log.d(TAG, "available bytesRemaining=" + remaining);
        return remaining;
    }

    /**
     * A null Uri throws before any field changes; a null descriptor is stored and then throws
     * FileNotFoundException, leaving inputStream as it was.
     */
    public final void openDescriptor(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("Uri is null...");
        }

        descriptor = resolver.openAssetFileDescriptor(uri, "r");
        if (descriptor == null) {
            throw new FileNotFoundException("Could not open file descriptor for: " + uri);
        }
        inputStream = new FileInputStream(descriptor.getFileDescriptor());
    }

    /**
     * 重新打开这个文件
     *
     * @throws IOException e
     */
    public final void reopen() throws IOException {
        // Closes and opens the same Uri again to get a fresh stream, which lets readEncrypted skip
        // forward to welvaLinLen from the beginning.
        close();
        openDescriptor(uri);
    }

    /**
     * 视频开始的 encryptInfo.getWelvaLinLen() 个字节经过加密，读取后需要解密，其余部分直接读取
     *
     * @param byteSource 字节
     * @param readLength 长度
     */
    public final int readEncrypted(byte[] byteSource, int offset, int readLength) {
        int readWelvaLin = 0;
        if (byteSource != null && inputStream != null) {
            try {
                // 文件指针在开始的加密部分
                if (position < encryptInfo.getWelvaLinLen()) {
                    if (position + readLength <= encryptInfo.getWelvaLinLen()) {
                        // 要读的数据全部在加密部分
                        readWelvaLin = inputStream.read(byteSource, offset, (int) Math.min(remaining, readLength));
                        XorCipher.xorCopy(byteSource, offset, readLength);
                    } else {
                        // 这里数据分段了：一段加密，一段不加密，所以要记录
                        // 加密部分剩余的长度
                        int remaining_begin_len = (int) (encryptInfo.getWelvaLinLen() - position);
                        // 先读加密的那段
                        readWelvaLin = inputStream.read(byteSource, offset, (int) Math.min(remaining, remaining_begin_len));
                        // 解密（copy）
                        XorCipher.xorCopy(byteSource, offset, remaining_begin_len);
                        // 再读剩下的部分
                        reopen();
                        // After reopening, skipping welvaLinLen lands on the first stream byte
                        // that maps one to one onto the content, and the rest of the request goes
                        // to offset + remaining_begin_len.
                        inputStream.skip(encryptInfo.getWelvaLinLen());
                        readWelvaLin += inputStream.read(byteSource, offset + remaining_begin_len, (int) Math.min(remaining, readLength - remaining_begin_len));// 注意偏移量和长度变化
                    }
                } else {
                    //现在的文件指针在视频的未加密部分
                    readWelvaLin = inputStream.read(byteSource, offset, (int) Math.min(remaining, readLength));
                }
            } catch (IOException e) {
                // An IOException is printed and not rethrown, so the caller receives the count
                // gathered before the failure, possibly 0.
                e.printStackTrace();
            }
        }
        return readWelvaLin;
    }
}
