/*
 * Encrypts text with a caller-given AES key; any failure, such as a key of unsupported length, is
 * printed and turned into a null result instead of an exception.
 */
package com.braviza.apartmentengineering.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class AESUtils {

    /**
     * AES/ECB/PKCS5Padding 加密（无向量），结果 Base64 不换行
     */
    public static String encryptStringWithoutVectors(String data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Padding always adds at least one byte up to a multiple of 16, so a 5-byte string
            // gives 16 bytes (24 Base64 characters) and a 16-byte one gives 32.
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
