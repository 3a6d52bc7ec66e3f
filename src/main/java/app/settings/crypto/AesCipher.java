/*
 * Encrypts and decrypts short strings with AES in CBC mode without padding, using keys from
 * CryptoTables. Encryption zero-fills the content to whole blocks and tags the Base64 output with
 * the hex digit of the key index used. Decryption reads that tag back to pick the key, then trims
 * the zero fill. getCipher separately hands out the app-wide TextCipher, preferring the host's
 * cipher and falling back to these routines.
 */
package app.settings.crypto;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import app.settings.api.AppHost;
import app.settings.api.TextCipher;
import app.settings.provider.ServiceResolver;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Set once by getCipher and reused from then on; the host is not asked again.
     */
    public static TextCipher cachedCipher;

    public static synchronized TextCipher getCipher() {
        if (cachedCipher != null) {
            return cachedCipher;
        }
        // resolve throws IllegalStateException when no AppHost is registered, so that case never
        // reaches the fallback below.
        cachedCipher = ServiceResolver.resolve(AppHost.class).getCipher();
        if (cachedCipher == null) {
            cachedCipher = new DefaultTextCipher();
        }
        return cachedCipher;
    }

    public static String encryptWithRandomKey(String content) {
        int randomIndex = CryptoTables.randomIndex();
        return encryptWithKey(randomIndex, CryptoTables.getKeyForIndex(randomIndex), content);
    }

    public static String decryptWithDefaultKey(String content) {
        return decryptWithTable(CryptoTables.getKeyTable(), content);
    }

    // Zero-pads the content to the block size and appends the key's hex digit after the ciphertext.
    public static String encryptWithKey(int extra, String key, String content) {
        // A null key, which getKeyForIndex returns for an out-of-range index, makes the method
        // return the content unencrypted.
        if (key == null) {
            return content;
        }
        try {
            // Both this method and decryptWithTable use the default charset for key and text
            // bytes, so both sides must share it.
            byte[] bytes = key.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] bytes2 = content.getBytes();
            int length = bytes2.length;
            // Example: with 20 content bytes and a 16-byte block, 20 % 16 = 4, so 12 zero bytes
            // are added for a length of 32. An exact multiple of the block size is left as is.
            if (length % blockSize != 0) {
                length += blockSize - (length % blockSize);
            }
            byte[] bytes3 = new byte[length];
            System.arraycopy(bytes2, 0, bytes3, 0, bytes2.length);
            // Mode 1 is encrypt. The key bytes also serve as the IV, so decryptWithTable can
            // rebuild both from the table entry alone.
            cipher.init(1, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
            byte[] doFinal = cipher.doFinal(bytes3);
            // The output is one byte longer than the ciphertext, to hold the tag for the key
            // index; 32 ciphertext bytes become 33 before Base64.
            byte[] newBytes = new byte[doFinal.length + 1];
            System.arraycopy(doFinal, 0, newBytes, 0, doFinal.length);
            System.arraycopy(new byte[]{(byte) CryptoTables.hexDigitAt(extra)}, 0, newBytes, doFinal.length, 1);
            return Base64.encodeToString(newBytes, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any cipher or encoding failure yields null, not the original content.
            return null;
        }
    }

    /**
     * Reverses encryptWithKey. The table maps each trailing tag byte to the key that produced it.
     */
    public static String decryptWithTable(SparseArray<String> sparseArray, String str) {
        // An empty or missing table returns the input undecrypted.
        if (sparseArray == null || sparseArray.size() == 0) {
            return str;
        }
        if (str == null) {
            return str;
        }
        try {
            byte[] decode = Base64.decode(str, 0);
            // The last decoded byte is the tag appended by encryptWithKey. It is stripped only
            // when the table has a key for it.
            String str2 = sparseArray.get(Integer.valueOf(decode[decode.length - 1]).intValue());
            if (!TextUtils.isEmpty(str2)) {
                byte[] bytes = new byte[(decode.length - 1)];
                System.arraycopy(decode, 0, bytes, 0, decode.length - 1);
                decode = bytes;
            }
            Cipher instance = Cipher.getInstance("AES/CBC/NoPadding");
            // Mode 2 is decrypt.
            instance.init(2, new SecretKeySpec(str2.getBytes(), "AES"), new IvParameterSpec(str2.getBytes()));
            byte[] doFinal = instance.doFinal(decode);
            int length = doFinal.length;
            int i2 = 0;
            // Counts bytes up to the first zero, which drops the zero fill. For example, "hello"
            // decrypts to 5 text bytes plus 11 zeros and yields 5 characters. Content that itself
            // holds a zero byte is cut short at that byte.
            for (int i3 = 0; i3 < length && doFinal[i3] != 0; i3++) {
                i2++;
            }
            return new String(doFinal, 0, i2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
