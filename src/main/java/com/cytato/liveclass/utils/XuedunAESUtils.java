/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of a fixed key,
 * and returns the ciphertext as single-line Base64.
 */
package com.cytato.liveclass.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 学盾上报数据加密: AES/ECB/PKCS5Padding, Base64
 */
public class XuedunAESUtils {
    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output free of line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including null input or a key of unusable length, is logged and returns
            // "".
            e.printStackTrace();
            return "";
        }
    }
}
