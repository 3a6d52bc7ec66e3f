/*
 * Encrypts and decrypts strings; DefaultTextCipher implements it on top of AesCipher.
 */
package app.settings.api;

public interface TextCipher {

    String decrypt(String encrypted);

	String encrypt(String plain);
}
