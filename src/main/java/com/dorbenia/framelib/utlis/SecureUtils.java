/*
 * Hashing and symmetric-cipher helpers over UTF-8 text and byte arrays. Both DES methods share one
 * routine that builds the key from the string and runs a single doFinal.
 */
package com.dorbenia.framelib.utlis;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecureUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String md5Encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff lifts the signed byte to 0..255 before formatting, so -1 prints as ff;
                // the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Reached only if the platform has no MD5 digest.
            throw new IllegalStateException(e);
        }
    }

    /**
     * DES (ECB, PKCS5 padding); the first 8 bytes of key are the DES key.
     */
    public static byte[] encryptDES(byte[] data, String key) throws Exception {
        return des(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptDES(byte[] data, String key) throws Exception {
        return des(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] des(int mode, byte[] data, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(UTF8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        // PKCS5 padding always adds 1 to 8 bytes, so 5 bytes encrypt to 8 and 8 bytes to 16.
        // Decrypting data whose length is not a multiple of 8 throws.
        return cipher.doFinal(data);
    }
}
