package app.media.source;

public class XorCipher {

    // 异或密钥
    public static byte[] KEY = new byte[]{0x00};

    /**
     * 异或算法
     *
     * @param source 源数据
     * @param offset 异或的起始位置
     * @param length 异或的长度
     */
    public static byte[] xor(byte[] source, int offset, int length) {
        if (source == null || (offset + length) > source.length || KEY == null) {
            return null;
        }
        for (int index = offset; index < length + offset; index++) {
            source[index] = (byte) (source[index] ^ KEY[0]);
        }
        return source;
    }

    /**
     * 异或算法
     *
     * @param source 源数据
     * @param offset 异或的起始位置
     * @param length 异或的长度
     */
    public static byte[] xorCopy(byte[] source, int offset, int length) {
        return xor(source, offset, length);
    }
}
