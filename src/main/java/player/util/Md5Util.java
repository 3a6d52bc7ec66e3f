/*
 * MD5 helpers that HeaderDecoderFactory uses to check a payload: md5 hashes a byte array, and
 * equalDigests compares two digests byte by byte.
 */
package player.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static byte[] md5(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return digest.digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 比较两个md5结果是否相等
	 */
	public static boolean equalDigests(byte[] left, byte[] right) {
		if (null == left || null == right) {
			return false;
		}

		// Both arrays must be exactly 16 bytes, the MD5 digest size.
		if (left.length != 16 || right.length != 16) {
			return false;
		}

		if (left.length != right.length) {
			return false;
		}

		for (int i = 0; i < left.length; i++) {
			if (left[i] != right[i]) {
				return false;
			}
		}

		return true;
	}
}
