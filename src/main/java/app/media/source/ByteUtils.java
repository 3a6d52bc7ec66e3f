package app.media.source;

import java.nio.charset.Charset;

/**
 * 按照大端序处理
 */
public class ByteUtils {

    /**
     * 把4个字节转成整数
     * @param data_ bytes
     * @return int
     */
    public static int readBigEndianInt(final byte[] data_) {
        return (data_[0] & 255) << 24 |
               (data_[1] & 255) << 16 |
               (data_[2] & 255) << 8  |
               (data_[3] & 255);
    }

    /**
     * 按照 UTF-8 进行编码转换
     * @param byte_ bytes
     * @return String
     */
    public static String decodeUtf8(final byte[] byte_) {
        return decodeUtf8Range(byte_, 0, byte_.length);
    }

    /**
     * 按照 UTF-8 编码进行转换
     * @param byte_ byteSource
     * @param offset offset
     * @param length length
     * @return String
     */
    public static String decodeUtf8Range(final byte[] byte_, final int offset, final int length) {
        if (byte_ == null || byte_.length < offset + length) {
            return null;
        } else {
            return new String(byte_, offset, length, Charset.forName("UTF-8"));
        }
    }

    public static byte[] copyRange(byte[] byte_, int offset, int length) {
        if (byte_ == null || offset < 0 || length <= 0 || offset > byte_.length || offset + length > byte_.length) {
            return null;
        } else {
            final byte[] buffer = new byte[length];
            System.arraycopy(byte_, offset, buffer, 0, length);
            return buffer;
        }
    }
}
