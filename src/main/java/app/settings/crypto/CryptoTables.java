/*
 * Holds sixteen hex-digit tags and the AES key bound to each. It also offers helpers that pick a
 * random tag index and map an index to its tag or key; AesCipher uses the tag and key to encrypt,
 * and the tag byte to find the key again when decrypting.
 */
package app.settings.crypto;

import android.util.SparseArray;

import java.util.Random;

public class CryptoTables {

    /**
     * Array order fixes the tag for each index: index 0 maps to 'a' and index 6 maps to '0'.
     */
    public static final char[] sHexDigits = {'a', 'b', 'c', 'd', 'e', 'f', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    // AES keys looked up by the hex digit stored at the end of the ciphertext.
    public static SparseArray<String> sKeyTable = new SparseArray<>(16);

    static {
        // The char keys widen to int, so each entry sits at the char's code. That is the same
        // value the tag byte carries at the end of the ciphertext.
        sKeyTable.put('a', "rz18efAXUbdiaO7k");
        sKeyTable.put('b', "rz18efAXUbdiaE7k");
        sKeyTable.put('c', "rz28efAXUbdiaO7k");
        sKeyTable.put('d', "rz38efAXUbdiaE7k");
        sKeyTable.put('e', "rU18efAXUbdiaE7k");
        sKeyTable.put('f', "Rz18efAXybdiaE7k");
        sKeyTable.put('0', "Rz18efBXUbdia07k");
        sKeyTable.put('1', "Rz18efBXUbdiaE7k");
        sKeyTable.put('2', "Rz18efBXUbdiaE8k");
        sKeyTable.put('3', "Rz18efBXGbdiaE8k");
        sKeyTable.put('4', "Rz19efBXGbdiaE8k");
        sKeyTable.put('5', "Rz16efBXGbdiaE8k");
        sKeyTable.put('6', "Rz12efBXGbdiaE8k");
        sKeyTable.put('7', "Rz16efBXGEdiaE8k");
        sKeyTable.put('8', "Rz16efBXGEdiaE9k");
        sKeyTable.put('9', "Rz16efBXGEdiaZ9k");
    }

    public static SparseArray<String> getKeyTable() {
        return sKeyTable;
    }

    public static String getKeyForIndex(int index) {
        // The table holds 16 entries, so indexes 0 to 15 find a key and larger ones give null.
        if (index < sKeyTable.size()) {
            return sKeyTable.get(sHexDigits[index]);
        }
        return null;
    }

    public static char hexDigitAt(int index) {
        // Negative indexes pass this check; the array access then throws for them.
        if (index >= sHexDigits.length) {
            throw new IllegalArgumentException("ContentPrivateKey: out of index");
        }
        return sHexDigits[index];
    }

    public static int randomIndex() {
        // nextInt(16) gives 0 to 15, matching the table size. Each call seeds a new Random from
        // the clock, so calls within the same millisecond return the same index.
        return new Random(System.currentTimeMillis()).nextInt(16);
    }
}
