/*
 * Encrypts a string with AES in CBC mode and returns it as Base64, using the SDK app key bytes as
 * both the key and the IV.
 */
package ad.crypto;

import android.text.TextUtils;
import android.util.Base64;

import ad.sdk.core.SdkConfig;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {


    public static String encrypt(String content) {

        // Null or empty input returns null without touching the cipher.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int size = cipher.getBlockSize();
            byte[] srcBytes = content.getBytes();
            int len1 = srcBytes.length;
            // NoPadding needs whole blocks, so the length is rounded up and the tail left as zero
            // bytes: with 16-byte blocks, 20 bytes become 32 and 16 stay 16.
            int len2 = len1 / size * size + (len1 % size != 0 ? size : 0);
            byte[] dataBytes = new byte[len2];
            System.arraycopy(srcBytes, 0, dataBytes, 0, srcBytes.length);

            // The app key bytes must form a valid AES key and a 16-byte IV; otherwise init throws,
            // and the catch turns that into a null result.
            Key keySpec = new SecretKeySpec(SdkConfig.getAppKey().getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(SdkConfig.getAppKey().getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);

            byte[] finalBytes = cipher.doFinal(dataBytes);

            // Base64.DEFAULT wraps long output onto several lines and ends it with a newline.
            return Base64.encodeToString(finalBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
