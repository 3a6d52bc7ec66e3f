/*
 * Produces lowercase hex SHA-1 signatures over an app id, key and timestamp joined in that order
 * with no separator.
 */
package ad.util;

import java.security.MessageDigest;
import java.util.Formatter;

public class DigestUtil {

    public static String toHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            // Each byte becomes two hex digits, so a 20-byte digest gives 40 characters; a
            // negative byte such as -1 prints as "ff".
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }


    public static String sha1(String appId, String appKey, String timestamp) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.reset();
            digest.update((appId + appKey + timestamp).getBytes("UTF-8"));
            result = toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when hashing or encoding fails.
        return result;
    }

}
