/*
 * Encrypts UTF-8 text and decrypts raw bytes with AES in CBC mode and PKCS5 padding. Both public
 * calls share one routine that builds a fresh cipher on each call and returns null on any failure,
 * after logging it.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JFTAESUtil {

    public static byte[] encrypt(String content, String key, String vector) {
        return crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key, vector);
    }

    public static byte[] decrypt(byte[] content, String key, String vector) {
        return crypt(Cipher.DECRYPT_MODE, content, key, vector);
    }

    private static byte[] crypt(int mode, byte[] content, String key, String vector) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the strings' UTF-8 bytes, so the key must be 16, 24 or 32 bytes and
            // the vector 16 bytes. Any other length throws and ends in null.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(content);
        } catch (Exception e) {
            JFTLogUtil.log("aes exception " + e);
            return null;
        }
    }
}
