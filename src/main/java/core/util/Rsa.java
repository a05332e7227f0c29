/*
 * Encrypts short text with a fixed, embedded RSA public key using PKCS#1 v1.5 padding and returns
 * the ciphertext as Base64. It returns null when content is null or when any step fails.
 */
package core.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Description:RSA 公钥加密（RSA/ECB/PKCS1Padding，结果为 Base64）。
 * 公钥是为本地服务端生成的开发用密钥，服务端持有对应的私钥（stubs/server/seed-wallet.json 的 config.rsa_private_key）。
 */
public class Rsa {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCjyw0TG7RlF95c20uVSWxTZqeHZ3YnULTplqpvqp7j7V6YLI0Kc/jParMMnibLFRnKk9BhBsHCD1Fk7O3SIxSCjtyz+NJyaRQIMBGsb0W96OqxeEu7DhZkbH65CQN75gQ5pkeQR3k6bkmf43E+bHgDxnmqGMwMJJnFAFZrOiwaQQIDAQAB";

    /**
     * 用公钥加密，失败返回 null
     */
    public static String encryptByPublic(String content) {
        if (content == null) {
            return null;
        }
        try {
            // The key string is decoded and parsed as an X.509 public key on every call; nothing
            // is cached between calls.
            byte[] keyBytes = Base64.getDecoder().decode(PUBLIC_KEY);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The plaintext is encoded as UTF-8. One PKCS#1 block holds at most the modulus size
            // minus 11 bytes, so longer input makes doFinal throw and the method return null.
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
