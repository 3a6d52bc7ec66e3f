/*
 * Implements TextCipher by delegating to AesCipher. Encryption uses a randomly chosen table key,
 * and decryption finds the key from the ciphertext's trailing tag.
 */
package app.settings.crypto;

import app.settings.api.TextCipher;

public class DefaultTextCipher implements TextCipher {

    @Override
    public String decrypt(String str) {
        return AesCipher.decryptWithDefaultKey(str);
    }

    @Override
    public String encrypt(String str) {
        return AesCipher.encryptWithRandomKey(str);
    }
}
