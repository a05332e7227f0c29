/*
 * Turns a password into a one-way PBKDF2 digest with a random salt, and joins the Base64 salt and
 * the Base64 hash with a colon.
 */
package com.garteno.jxqz.utils;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 本地保存登录密码用的单向摘要（随机盐加 PBKDF2，结果为 Base64 的 "盐:摘要"），
 * 不能还原出密码。
 */
public class PasswordDigest {

    /**
     * 计算摘要，失败返回 null
     */
    public static String digest(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] salt = new byte[16];
            // A new 16-byte salt is drawn on every call, so the same password gives a different
            // string each time.
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // The 256-bit key gives 32 hash bytes, so the result is 24 Base64 characters for the
            // salt, a colon, then 44 for the hash.
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
