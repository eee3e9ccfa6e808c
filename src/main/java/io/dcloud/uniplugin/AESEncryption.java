/*
 * Static helpers that share no state: a random AES key, AES encryption of text to Base64, the
 * key's Base64 form, and an MD5 hex digest.
 */
package io.dcloud.uniplugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESEncryption {

    public static SecretKey generateKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // 128 bits is 16 key bytes, so keyToString gives 24 Base64 characters.
        generator.init(128);
        return generator.generateKey();
    }

    /**
     * @return Base64 of AES/ECB/PKCS5Padding over the UTF-8 text
     */
    public static String encrypt(String plain, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String keyToString(SecretKey key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    /**
     * @return 32 lowercase hex digits
     */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x on a negative byte adds 256 first, so -1 becomes ff, and every byte gives
            // exactly two digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
