package app.media.source;

public class IntParser {

    public int parseNumber(String lenizeString, int defaultValue) {
        if (lenizeString == null || lenizeString.length() == 0) {
            return defaultValue;
        }
        boolean isHex = lenizeString.startsWith("0x");
        if (isHex) {
            lenizeString = lenizeString.substring(2);
        }
        int imageLenize = defaultValue;
        try {
            if (isHex) {
                // Hex is parsed through Long so values up to 0xFFFFFFFF are accepted; the cast
                // keeps the low 32 bits, so "0xFFFFFFFF" gives -1. A parse failure leaves
                // defaultValue.
                imageLenize = (int) Long.parseLong(lenizeString, 16);
            } else {
                imageLenize = Integer.parseInt(lenizeString);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return imageLenize;
    }

    public int toInt(byte[] bytes) {
        if (bytes != null && bytes.length == 4) {
            return ByteUtils.readBigEndianInt(bytes);
        }
        return -1;
    }

}
