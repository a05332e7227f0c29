/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode using PKCS5 padding. The key and the IV
 * are each fitted to exactly 16 bytes, which makes this AES-128, and the ciphertext is passed
 * around as Base64 text.
 */
package com.garteno.jxqz.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密。密钥与向量取 UTF-8 字节，不足 16 字节补 0，超过则截断；
 * 密文为不换行的 Base64。
 */
public class AesEncryptionUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 加密，失败返回 null
     */
    public static String encrypt(String plain, String key, String iv) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The same to16Bytes fitting is used for encrypting and decrypting, so both sides must
            // pass the same key and IV strings.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(to16Bytes(key), "AES"), new IvParameterSpec(to16Bytes(iv)));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，失败返回 null
     */
    public static String decrypt(String cipherBase64, String key, String iv) {
        if (cipherBase64 == null) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed before decoding. Bad Base64, a wrong key or IV,
            // and a padding failure all end up in the catch and return null.
            byte[] encrypted = Base64.getDecoder().decode(cipherBase64.trim());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(to16Bytes(key), "AES"), new IvParameterSpec(to16Bytes(iv)));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies up to 16 UTF-8 bytes and leaves the rest zero. For example, "abc" gives its 3 bytes
     * followed by 13 zeros, and a 20-byte string keeps only its first 16 bytes. A multi-byte
     * character can be cut at the 16-byte boundary.
     */
    private static byte[] to16Bytes(String value) {
        byte[] result = new byte[16];
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, 16));
        }
        return result;
    }
}
