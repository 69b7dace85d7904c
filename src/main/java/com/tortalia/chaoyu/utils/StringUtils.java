/*
 * Symmetric DES helpers for request and reply bodies: encoding turns UTF-8 text into cipher bytes
 * and then single-line Base64, and decoding reverses that. Both return null for null input and for
 * any failure, so a null result does not tell the two apart.
 */
package com.tortalia.chaoyu.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 直播接口的报文编码：请求体 UTF-8 文本先 DES(ECB/PKCS5Padding) 加密再 Base64，返回报文反之。
 */
public class StringUtils {

    private static final String CIPHER = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * DES 加密后 Base64 编码；失败返回 null。
     */
    public static String encode_des_base64(String data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
            byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
            // Padding rounds the cipher text up to a multiple of 8 bytes: 5 bytes of text give 8
            // bytes and 8 bytes give 16, which Base64 turns into 12 and 24 characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 解码后 DES 解密；失败返回 null。
     */
    public static String decode_base64_des(String data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // trim drops surrounding whitespace, such as a trailing newline in the reply, before
            // decoding.
            byte[] encrypted = Base64.decode(data.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, desKey(key));
            return new String(cipher.doFinal(encrypted), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecretKey desKey(byte[] key) throws Exception {
        // DESKeySpec reads the first 8 bytes of key and throws if fewer are given; that failure
        // reaches callers as a null result.
        DESKeySpec spec = new DESKeySpec(key);
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }
}
