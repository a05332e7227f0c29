/*
 * Drops the response's first character and AES-decrypts the rest with a fixed key and IV.
 */
package com.garteno.jxqz.utils;

public class ResponseUtils {
    //  解析返回数据工具类
    public static String decrypt(String response) {
        return AesEncryptionUtil.decrypt(response.substring(1), "YOUR_AES_KEY", "YOUR_AES_IV");
    }
}
