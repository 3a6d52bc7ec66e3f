package app.media.source;

import java.nio.charset.Charset;

/**
 * Uses an underlying byte array to read Java primitives.
 */
public final class ByteReader {

	public int limit;
	public int pos;
	public byte[] data;

	/**
	 * Creates a new instance that uses `data` as its underlying data.
	 */
	public ByteReader(byte[] data) {
		this.data = data;
		this.limit = data.length;
	}

	public int readInt() {
		return ((data[pos++] & 0xFF) << 24) |
				((data[pos++] & 0xFF) << 16) |
				((data[pos++] & 0xFF) << 8) |
				(data[pos++] & 0xFF);
	}
	
	/**
	 * Sets the reading offset in the input stream.
	 * @param position The byte offset from the beginning of the data.
	 */
	public void seek(int position) {
		if (position < 0 || position > limit) {
			return;
		}
		pos = position;
	}
	
	/**
	 * Skips bytes in the input stream.
	 *
	 * @param bytes The number of bytes to skip.
	 */
	public void skip(int bytes) {
		seek(pos + bytes);
	}
	
	public String readString(int length) {
		return readString(length, Charset.forName("UTF-8"));
	}

	/**
	 * Reads a string with the given length from the current position using the given charset.
	 *
	 * @param length The length of the string in bytes.
	 * @param charset The charset.
	 * @return The string.
	 */
	public String readString(int length, Charset charset) {
		String s = new String(data, pos, length, charset);
		pos += length;
		return s;
	}

	/**
	 * Reads a signed 64-bit integer from the current position in big-endian order. 
	 * Increments position by eight.
	 *
	 * @return The read value.
	 */
	public long readLong() {
		return ((long) data[pos++] & 0xFF) << 56 |
				((long) data[pos++] & 0xFF) << 48 |
				((long) data[pos++] & 0xFF) << 40 |
				((long) data[pos++] & 0xFF) << 32 |
				((long) data[pos++] & 0xFF) << 24 |
				((long) data[pos++] & 0xFF) << 16 |
				((long) data[pos++] & 0xFF) << 8 |
				data[pos++] & 0xFF;
	}

}
