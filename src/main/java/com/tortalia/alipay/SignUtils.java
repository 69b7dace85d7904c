/*
 * Builds an RSA private key from Base64 text of PKCS8 bytes, signs the UTF-8 bytes of the content
 * with it, and returns the signature as Base64.
 */
package com.tortalia.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单 RSA 签名：SHA1withRSA，私钥为 Base64 编码的 PKCS8，结果为 Base64。
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * @param content    待签名订单信息
     * @param privateKey 商户私钥（PKCS8，Base64）
     * @return 签名（Base64），失败返回 null
     */
    public static String sign(String content, String privateKey) {
        // Null input returns null, the same result as any later failure, so callers need only one
        // check.
        if (content == null || privateKey == null) {
            return null;
        }
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(DEFAULT_CHARSET));
            // NO_WRAP keeps the result on a single line with no trailing newline.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
